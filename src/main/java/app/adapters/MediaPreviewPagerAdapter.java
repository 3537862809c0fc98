package app.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages a list of media path strings. Entries containing .mp4 play in a VideoView; all others are
 * shown as image URIs.
 */
public class MediaPreviewPagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<String> images;

    public MediaPreviewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by j and is cast to RelativeLayout, so the item layout
        // root must be one. releaseResources runs before the page leaves the container.
        releaseResources();
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.item_media_preview_pager, container, false);
        ImageView img_media_preview = (ImageView) itemView.findViewById(R.id.img_mediapreview);
        VideoView video_view_preview = (VideoView) itemView.findViewById(R.id.video_mediapreview);

        // The check is case-sensitive and matches .mp4 anywhere in the string. The context must be
        // an ActivityHome here, or the cast below fails.
        if (images.get(position).contains(".mp4")) {
            img_media_preview.setVisibility(View.GONE);
            video_view_preview.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            ((ActivityHome) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_view_preview.getLayoutParams();
            // The video is sized to the screen width and the full height, for example 1080 x 1920
            // px on a 1080 x 1920 screen. The params cast needs a RelativeLayout parent.
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            lp.leftMargin = 0;
            video_view_preview.setLayoutParams(lp);


            //Creating MediaController
            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(video_view_preview);

//set the media controller in the VideoView
            video_view_preview.setMediaController(mediaController);
            video_view_preview.setKeepScreenOn(true);
            video_view_preview.setVideoPath("file://" + images.get(position));
            video_view_preview.start();
            video_view_preview.requestFocus();

            video_view_preview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });


        } else {
            img_media_preview.setVisibility(View.VISIBLE);
            video_view_preview.setVisibility(View.GONE);
            img_media_preview.setImageURI(Uri.parse(images.get(position)));
        }

        // The view was inflated without attaching, so it is added here; k compares against this
        // same returned view.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void releaseResources() {

    }
}
