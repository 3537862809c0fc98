/*
 * Pages through local media paths in a ViewPager, one page per string. A path containing ".mp4"
 * plays in a screen-sized VideoView with a MediaController, starting as soon as the page is built.
 * Any other path is shown as an image from its parsed URI. instantiateItem adds each page to the
 * container, and destroyItem removes it after calling the empty releaseResources hook.
 */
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

public class MediaPreviewPagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<String> images;

    public MediaPreviewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        releaseResources();
        // The cast requires the root of item_media_preview_pager to be a RelativeLayout, because
        // instantiateItem returns that root as the page key.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        // The pager calls the ViewGroup overload below; this one only passes the call to the base
        // class.
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.item_media_preview_pager, container, false);
        ImageView previewImage = itemView.findViewById(R.id.img_mediapreview);
        VideoView previewVideo = itemView.findViewById(R.id.video_mediapreview);

        // Any path containing ".mp4" anywhere counts as video. For example, "/storage/clip.mp4"
        // plays, while "/storage/photo.jpg" takes the image branch.
        if (images.get(position).contains(".mp4")) {
            previewImage.setVisibility(View.GONE);
            previewVideo.setVisibility(View.VISIBLE);
            // Screen size comes from the context cast to ActivityHome, so the adapter must be
            // built with that activity as its context.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((ActivityHome) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewVideo.getLayoutParams();
            // The video is sized to the screen width and the full height, for example 1080 x 1920
            // px on a 1080 x 1920 screen. The params cast needs a RelativeLayout parent.
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels;
            layoutParams.leftMargin = 0;
            previewVideo.setLayoutParams(layoutParams);


            //Creating MediaController
            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(previewVideo);

//set the media controller in the VideoView
            previewVideo.setMediaController(mediaController);
            previewVideo.setKeepScreenOn(true);
            previewVideo.setVideoPath("file://" + images.get(position));
            // Playback starts when the page is instantiated, which for a ViewPager also happens
            // for neighbouring off-screen pages.
            previewVideo.start();
            previewVideo.requestFocus();

            previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });


        } else {
            previewImage.setVisibility(View.VISIBLE);
            previewVideo.setVisibility(View.GONE);
            previewImage.setImageURI(Uri.parse(images.get(position)));
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }

    /**
     * destroyItem calls this before removing the page view; it has no body here.
     */
    public void releaseResources() {

    }
}
