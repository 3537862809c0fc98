/*
 * doInBackground opens the URL's stream off the main thread and decodes it into a bitmap.
 * onPostExecute then runs on the main thread and sets the bitmap only if decoding worked.
 */
package bm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Loads an image from a URL in the background and shows it in the image view (null on failure). */
@SuppressWarnings("deprecation")
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public final String url;
    public final ImageView imageView;

    public ImageLoadTask(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        // A bad URL, an I/O failure or a stream that is not an image all give null, which leaves
        // the view unchanged.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) imageView.setImageBitmap(result);
    }
}
