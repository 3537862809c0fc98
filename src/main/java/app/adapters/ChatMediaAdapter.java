/*
 * Builds one chat row per MediaItem in a shared list. Each row shows the item's date and time, a
 * type glyph, a selection highlight and an image fetched from the stored base URL. When an item
 * has no stored thumbnail, an ImageLoadTask downloads it. On success the bitmap is encoded onto
 * the item, saved through AudioFileManager.updateMedia, and Glide loads the full file into the
 * same ImageView. Taps and long presses pass the row position to two hook methods that are empty
 * here.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bm.ImageLoadTask;
import com.bumptech.glide.Glide;
import com.quabenix.mobile.R;
import storage.AudioFileManager;
import conversation.MediaItem;
import callbacks.UpdateCallback;
import app.util.AppHelper;
import app.util.PrefsManager;

import java.util.ArrayList;

public class ChatMediaAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list reference, so thumbnails written in getView land on
     * the caller's own items.
     */
    public final ArrayList<MediaItem> mediaList;
    public final Context context;

    public ChatMediaAdapter(ArrayList<MediaItem> mediaList, Context context) {
        this.mediaList = mediaList;
        this.context = context;

    }


    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and never reuses convertView, so both the visibility and
        // the background are set explicitly below.
        View view = View.inflate(context, R.layout.item_group_media_list_chat, null);

        TextView mediaIcon = view.findViewById(R.id.txt_group_media_icon_list_chat);
        TextView mediaTime = view.findViewById(R.id.txt_image_time_group_media);
        final ImageView mediaImage = view.findViewById(R.id.img_group_media_list_chat);

        mediaTime.setText(mediaList.get(position).getDateTime());

        // Type matching ignores case, so "img" and "IMG" both count as images; getMediaType must
        // not be null.
        if (mediaList.get(position).getMediaType().equalsIgnoreCase("IMG")) {
            mediaIcon.setVisibility(View.GONE);
            if (mediaList.get(position).getThumbnailData() == null) {


                // The URL is the base URL joined directly to the item's relative thumbnail path,
                // with no separator added between them.
                ImageLoadTask asyncLoader = new ImageLoadTask(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getThumbnailPath(), mediaImage) {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        // Only a non-null result is stored, so after a failed download the
                        // thumbnail data stays null and the next getView for this item starts
                        // another download.
                        if (result != null) {
                            // position is read again when the task finishes, so the list must
                            // still hold the same item at that index.
                            mediaList.get(position).setThumbnailData(new AppHelper().encodeBitmap(result));
                            Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getFilePath()).into(mediaImage);
                            // The completion callback is empty. Saving the item only makes later
                            // getView calls take the else branch and skip the thumbnail download.
                            AudioFileManager.getInstance().updateMedia(mediaList.get(position), new UpdateCallback() {
                                @Override
                                public void onComplete(Class classname) {

                                }
                            });
                        }
                    }
                };
                asyncLoader.execute();
            } else {
                // With a thumbnail already stored, only the full file is loaded through Glide; the
                // stored bytes are not decoded here.
                Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getFilePath()).into(mediaImage);
            }
        } else {
            mediaIcon.setVisibility(View.VISIBLE);
            if (mediaList.get(position).getMediaType().equalsIgnoreCase("VID")) {
                // Video items show the glyph for this character entity, set as spannable text.
                mediaIcon.setText(Html.fromHtml("&#xe009;"), TextView.BufferType.SPANNABLE);
                if (mediaList.get(position).getThumbnailData() == null) {
                    ImageLoadTask asyncLoader = new ImageLoadTask(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getThumbnailPath(), mediaImage) {
                        @Override
                        public void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                mediaList.get(position).setThumbnailData(new AppHelper().encodeBitmap(result));
                                AudioFileManager.getInstance().updateMedia(mediaList.get(position), new UpdateCallback() {
                                    @Override
                                    public void onComplete(Class classname) {
                                        // For video, the full file is loaded only after
                                        // updateMedia reports completion, while the image branch
                                        // loads it right after encoding.
                                        Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getFilePath()).into(mediaImage);
                                    }
                                });
                            }
                        }
                    };
                    asyncLoader.execute();
                } else {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getFilePath()).into(mediaImage);
                }
            } else {
                // Any type other than IMG or VID gets a different glyph and no image load.
                mediaIcon.setText(Html.fromHtml("&#xe005;"), TextView.BufferType.SPANNABLE);
            }
        }
        mediaImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onMediaLongClick(position);
                // Returning false leaves the long press unconsumed, so the view may also handle
                // the release as a click.
                return false;
            }
        });

        mediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMediaClick(position);
            }
        });

        // Selected rows get a light blue tint, and every other row is set to transparent.
        if (mediaList.get(position).isSelected()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.blue_transparent_thin));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        return view;


    }

    /**
     * Called with the row position on a long press; it has no body here.
     */
    public void onMediaLongClick(int position) {

    }

    public void onMediaClick(int position) {
    }
}
