/*
 * A transcript row for the chat list. ChatDiffCallback matches rows by mediaItem's message id, or
 * by date when either row has no mediaItem, and it compares playing, highlighted, the mediaItems
 * count and the download status.
 */
package conversation;

import java.util.ArrayList;

/** One row of a chat transcript: a single message ("single") or a group of media ("multiple"). */
public class ConversationItem {
    public String type;
    public String date;
    public MediaItem mediaItem;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public boolean highlighted;
    public boolean playing;

    public String getType() { return type; }
    public String getDate() { return date; }
    public MediaItem getMediaItem() { return mediaItem; }
    public ArrayList<MediaItem> getMediaItems() { return mediaItems; }
    public boolean isHighlighted() { return highlighted; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
}
