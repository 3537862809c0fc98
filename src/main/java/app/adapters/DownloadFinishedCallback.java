/*
 * Resumes playback once AudioFileManager reports a finished download, using the row state saved in
 * the AudioDownloadTask.
 */
package app.adapters;

import callbacks.UpdateCallback;

public class DownloadFinishedCallback implements UpdateCallback {
    public final AudioDownloadTask task;
    public final String path;

    public DownloadFinishedCallback(AudioDownloadTask task, String localPath) {
        this.task = task;
        this.path = localPath;
    }

    @Override
    public void onComplete(Class className) {
        // The row is looked up by the saved position at completion time. Only a "single" row with
        // a media item plays, from the local path; other rows do nothing.
        if (task.adapter.messages.get(task.position).getType().equalsIgnoreCase("single") && task.adapter.messages.get(task.position).getMediaItem() != null) {
            if (task.adapter.messages.get(task.position).getMediaItem().getThumbnailUrl() != null) {
                task.adapter.playAudio(path, task.seekBar, task.playView, task.pauseView, task.position, task.holder);
            } else {
                task.adapter.playAudio(path, task.seekBar, task.playView, task.pauseView, task.position, task.holder);
            }
        }
    }
}
