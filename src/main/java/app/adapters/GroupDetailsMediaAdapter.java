/*
 * Shows a short preview grid of a group's media. When all items fit within columnCount, every item
 * is shown; otherwise columnCount - 1 cells are shown, and the trailing cell becomes a tile that
 * counts the items left out. A cell with stored thumbnail bytes decodes them locally. A cell
 * without them loads the thumbnail from the server with Glide while an ImageLoadTask fetches the
 * same URL. On success the task encodes the bitmap onto the item and saves it through
 * AudioFileManager. Types other than IMG and VID show only an icon glyph.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GroupDetailsMediaAdapter extends BaseAdapter {
    public int finalCount;
    /**
     * Grid width in cells; both getCount and the overflow tile are derived from it.
     */
    public int columnCount;
    public final ArrayList<MediaItem> mediaList;
    public final Context context;

    public GroupDetailsMediaAdapter(ArrayList<MediaItem> mediaList, Context context, int columns, int finalCount) {
        this.mediaList = mediaList;
        this.context = context;
        columnCount = columns;
        this.finalCount = finalCount;

    }

    @Override
    public int getCount() {
        // Example: with columnCount 5, a list of 4 items shows all 4, while a list of 8 returns 4,
        // so only positions 0 to 3 are built.
        if (mediaList.size() <= columnCount) {

            return mediaList.size();

        } else {

            return columnCount - 1;
        }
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
        View view = View.inflate(context, R.layout.item_group_details_media_library, null);

        TextView mediaIcon = view.findViewById(R.id.txt_group_detail_media_icon);
        final ImageView mediaImage = view.findViewById(R.id.img_group_detail_media);
        LinearLayout moreMedia = view.findViewById(R.id.linear_group_detail_extra_media);
        TextView extraMediaCount = view.findViewById(R.id.txt_group_detail_media_count);

        if (mediaList.size() > columnCount) {
            // With columnCount 5 and 8 items, only position 3 reaches this branch. It hides the
            // icon and image, shows the extra-media block, and sets its label to 8 - 3 = 5.
            if (position >= (columnCount - 2)) {
                mediaIcon.setVisibility(View.GONE);
                mediaImage.setVisibility(View.GONE);
                moreMedia.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the int into the label text.
                extraMediaCount.setText("" + (mediaList.size() - (columnCount - 2)));
            }
        }


        // Type matching ignores case; getMediaType must not be null.
        if (mediaList.get(position).getMediaType().equalsIgnoreCase("IMG")) {
            mediaIcon.setVisibility(View.GONE);
            if (mediaList.get(position).getThumbnailData() == null) {

                // Glide and the ImageLoadTask both target mediaImage with the same thumbnail URL.
                // Only the task's result gets encoded and stored.
                Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getThumbnailPath()).into(mediaImage);
                ImageLoadTask asyncLoader = new ImageLoadTask(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getThumbnailPath(), mediaImage) {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        // A failed download leaves the thumbnail data null, so the next getView
                        // repeats both loads.
                        if (result != null) {
                            mediaList.get(position).setThumbnailData(new AppHelper().encodeBitmap(result));
                            // Saving the item lets later getView calls take the decode branch with
                            // no network call; the completion callback does nothing.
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
                // Decodes the bytes that encodeBitmap stored on an earlier call.
                mediaImage.setImageBitmap(new AppHelper().decodeBitmap(mediaList.get(position).getThumbnailData()));
            }
        } else {
            mediaIcon.setVisibility(View.VISIBLE);
            if (mediaList.get(position).getMediaType().equalsIgnoreCase("VID")) {
                // Video cells show the glyph for this character entity, set as spannable text.
                mediaIcon.setText(Html.fromHtml("&#xe009;"), TextView.BufferType.SPANNABLE);
                if (mediaList.get(position).getThumbnailData() == null) {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getThumbnailPath()).into(mediaImage);
                    ImageLoadTask asyncLoader = new ImageLoadTask(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getThumbnailPath(), mediaImage) {
                        @Override
                        public void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                mediaList.get(position).setThumbnailData(new AppHelper().encodeBitmap(result));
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
                    mediaImage.setImageBitmap(new AppHelper().decodeBitmap(mediaList.get(position).getThumbnailData()));
                }
            } else {
                // Any other type shows a different glyph and loads no image.
                mediaIcon.setText(Html.fromHtml("&#xe005;"), TextView.BufferType.SPANNABLE);
            }
        }
        return view;
    }
}
