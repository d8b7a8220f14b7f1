// Stand-in for the unserved ImageEditEngine library (see README): saves an edited bitmap to a file.
package com.droidninja.imageeditengine.filter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.droidninja.imageeditengine.utils.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Writes the bitmap to the path off the main thread, as PNG when the path ends in ".png" and as
 * JPEG otherwise, then calls back on the main thread with the path, or with null when it could not
 * be written. Run it with execute().
 */
@SuppressWarnings("deprecation")
public class ProcessingImage extends AsyncTask<Void, Void, String> {

    private static final int JPEG_QUALITY = 100;

    private final Bitmap bitmap;
    private final String path;
    private final TaskCallback<String> callback;

    public ProcessingImage(Bitmap bitmap, String path, TaskCallback<String> callback) {
        this.bitmap = bitmap;
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    JPEG_QUALITY, out)) {
                return path;
            }
        } catch (IOException e) {
            // Reported below as no output.
        }
        file.delete();
        return null;
    }

    @Override
    protected void onPostExecute(String output) {
        if (callback != null) {
            callback.onTaskDone(output);
        }
    }
}
