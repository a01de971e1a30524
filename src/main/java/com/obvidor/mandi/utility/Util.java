/*
 * Static helpers for the screens: a single app-wide progress dialog, permission and text checks,
 * loading images from the server, turning a picked image into a local file, date formatting and
 * toasts. The progress dialog is the one piece of shared state. showProgress hides any earlier
 * dialog before making a new one, and hideProgress may be called when none is shown.
 */
package com.obvidor.mandi.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.AliasConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Util {

    /**
     * The one progress dialog of the app; showProgress replaces an earlier one.
     */
    private static SweetAlertDialog progressDialog;

    private Util() {
    }

    /**
     * Takes everything after the last dot, so "photo.jpg" gives "jpg". With no dot, lastIndexOf
     * gives -1 and the whole path comes back. A dot in a folder name counts too: "a.b/c" gives
     * "b/c".
     */
    public static String getFileExt(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * Must run on the main thread with a context that can show a dialog. The dialog cannot be
     * cancelled, so each showProgress needs a later hideProgress.
     */
    public static void showProgress(Context context) {
        hideProgress();
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already gone, so the next call starts clean and no old
        // context is held.
        progressDialog = null;
    }

    /**
     * Whether every permission asked for was granted; a cancelled request has no results.
     */
    public static boolean isGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // The loop returns false at the first denial, so reaching here means none was denied. An
        // empty array, as from a cancelled request, still gives false.
        return grantResults.length > 0;
    }

    public static boolean isValid(String value) {
        // A null, empty or whitespace-only value is invalid; "  a " is valid.
        return value != null && value.trim().length() > 0;
    }

    /**
     * Shows the placeholder, then the image that the server keeps under path once it is loaded.
     */
    public static void loadImage(Context context, final ImageView imageView, final String path, int placeholder) {
        // Set first so the view never keeps an older image while this one loads or when the path
        // is invalid.
        imageView.setImageResource(placeholder);
        if (!isValid(path)) {
            return;
        }
        // Download and decode run off the main thread, and onPostExecute applies the result on it.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // The path is form-encoded, so "/" becomes %2F and a space becomes "+", and it is
                // appended after SERVER_URL and DOWNLOAD.
                try (InputStream in = new URL(APIConstant.SERVER_URL + AliasConstants.DOWNLOAD
                        + URLEncoder.encode(path, "UTF-8")).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // A failed download leaves the placeholder; decodeStream returns null for data
                    // that is not an image, with the same result.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /**
     * A readable local file for a picked or captured image: a file Uri's own path, else a copy of
     * the content in the app's cache.
     */
    public static String getImagePath(Uri uri, Context context) throws IOException {
        // A file Uri already names a readable path, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The timestamp keeps copies apart. The file lives in the cache directory, which the
        // system may clear.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        // Both streams close even if the copy fails, and the IOException goes to the caller.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }

    public static String getTime(long time) {
        // Turns epoch milliseconds into a two-digit day, a three-letter English month and a
        // four-digit year in the device's time zone, with English month names whatever the device
        // language.
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(time));
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
