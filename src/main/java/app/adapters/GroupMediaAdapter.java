/*
 * Fills a media library grid with one cell per MediaItem. Images and videos that already carry
 * encoded thumbnail bytes are decoded straight into the cell. Items without them start an
 * ImageLoadTask against the stored base URL. When the task returns a bitmap, it is encoded onto
 * the item and saved through AudioFileManager, so the next bind takes the decode path. Types other
 * than IMG and VID show only an icon glyph.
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
import com.quabenix.mobile.R;
import storage.AudioFileManager;
import conversation.MediaItem;
import callbacks.UpdateCallback;
import app.util.AppHelper;
import app.util.PrefsManager;

import java.util.ArrayList;

public class GroupMediaAdapter extends BaseAdapter {
    public final ArrayList<MediaItem> mediaList;
    public final Context context;

    public GroupMediaAdapter(ArrayList<MediaItem> mediaList, Context context) {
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
        // A new cell is inflated on every call; convertView is not reused.
        View view = View.inflate(context, R.layout.item_group_media_library, null);

        TextView mediaIcon = view.findViewById(R.id.txt_group_media_icon);
        final ImageView mediaImage = view.findViewById(R.id.img_group_media);

        // Type matching ignores case; getMediaType must not be null.
        if (mediaList.get(position).getMediaType().equalsIgnoreCase("IMG")) {
            mediaIcon.setVisibility(View.GONE);
            if (mediaList.get(position).getThumbnailData() == null) {

                // Images are fetched from the file path, not the thumbnail path, and that bitmap
                // is what gets stored as the item's thumbnail data. Videos below use the thumbnail
                // path.
                ImageLoadTask asyncLoader = new ImageLoadTask(PrefsManager.getInstance().getString("baseurl") + mediaList.get(position).getFilePath(), mediaImage) {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        // A null result stores nothing, so the next bind of this item downloads
                        // again.
                        if (result != null) {
                            // position is read again when the task finishes, so the list must
                            // still hold the same item at that index.
                            mediaList.get(position).setThumbnailData(new AppHelper().encodeBitmap(result));
                            // The callback is empty; saving only matters for later binds, which
                            // then decode locally.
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
            mediaIcon.setVisibility(View.VISIBLE);
            if (mediaList.get(position).getMediaType().equalsIgnoreCase("VID")) {
                // Video cells show the glyph for this character entity, set as spannable text.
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
