package tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one URL into the app's files, under a folder named by the tag, and hands the local
 * path to onPostExecute (null when the download failed).
 */
@SuppressWarnings("deprecation")
public class BaseDownloadTask extends AsyncTask<String, Void, String> {
    public final Context context;
    public final String tag;

    public BaseDownloadTask(Context context, String tag) {
        this.context = context.getApplicationContext();
        this.tag = tag;
    }

    @Override
    public String doInBackground(String... urls) {
        File folder = new File(context.getFilesDir(), tag);
        folder.mkdirs();
        String url = urls[0];
        File file = new File(folder, url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_"));
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String localPath) {
        super.onPostExecute(localPath);
    }
}
