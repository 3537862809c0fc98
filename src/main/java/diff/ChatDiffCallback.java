/*
 * A DiffUtil callback over two transcript snapshots. Rows are the same item when both carry a
 * message with matching ids, or, when either has none, when their dates are equal. Contents are
 * equal when the flags, the media count and the download status agree. Both lists are held by
 * reference and read by index, so they must not change while a diff runs.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import conversation.ConversationItem;
import conversation.MediaItem;

/** Compares two chat transcripts: rows are the same message when their message ids match. */
public class ChatDiffCallback extends DiffUtil.Callback {
    public final List<ConversationItem> oldList;
    public final List<ConversationItem> newList;

    public ChatDiffCallback(List<ConversationItem> oldList, List<ConversationItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        MediaItem before = oldList.get(oldPosition).getMediaItem();
        MediaItem after = newList.get(newPosition).getMediaItem();
        // If only one side has a mediaItem, the dates decide; Objects.equals treats two null dates
        // as equal.
        return before != null && after != null ? before.getMessageId() == after.getMessageId()
                : Objects.equals(oldList.get(oldPosition).getDate(), newList.get(newPosition).getDate());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        ConversationItem before = oldList.get(oldPosition);
        ConversationItem after = newList.get(newPosition);
        // When either row lacks a mediaItem, the download status check is skipped and counts as a
        // match.
        return before.isPlaying() == after.isPlaying() && before.isHighlighted() == after.isHighlighted()
                && before.getMediaItems().size() == after.getMediaItems().size()
                && (before.getMediaItem() == null || after.getMediaItem() == null
                || before.getMediaItem().getDownloadStatus() == after.getMediaItem().getDownloadStatus());
    }
}
