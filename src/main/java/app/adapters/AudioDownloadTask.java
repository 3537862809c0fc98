/*
 * Carries one audio play request from ChatMessageAdapter.onAudioPlayClick through a download,
 * keeping the row position, seek bar, play and pause views and holder that playback will need. The
 * adapter executes it with the base URL plus the item's file path. onPostExecute then stores the
 * returned local path on the item, sets its download status to 1 and hands the item to
 * AudioFileManager.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import storage.AudioFileManager;
import conversation.MediaItem;
import tasks.BaseDownloadTask;

public class AudioDownloadTask extends BaseDownloadTask {
    public final ChatMessageAdapter adapter;
    public final MediaItem mediaItem;
    public final int position;
    public final SeekBar seekBar;
    public final View playView;
    public final View pauseView;
    public final ChatMessageAdapter.MessageViewHolder holder;

    public AudioDownloadTask(ChatMessageAdapter adapter, Context context, String tag, MediaItem mediaItem, int position, SeekBar seekBar, View playView, View pauseView, ChatMessageAdapter.MessageViewHolder holder) {
        super(context, tag);
        this.adapter = adapter;
        this.mediaItem = mediaItem;
        this.position = position;
        this.seekBar = seekBar;
        this.playView = playView;
        this.pauseView = pauseView;
        this.holder = holder;
    }

    @Override
    public void onPostExecute(String localPath) {// Called when the execution is complete.
        super.onPostExecute(localPath);
        mediaItem.setLocalPath(localPath);
        mediaItem.setDownloadStatus(1);
        // DownloadFinishedCallback keeps this task and the local path, and may start playback
        // through the adapter once the manager reports completion.
        AudioFileManager.getInstance().download(mediaItem, new DownloadFinishedCallback(this, localPath));
    }

    @Override
    public void onPreExecute() {// Before the execution begins, it is called.
        super.onPreExecute();
    }
}
