/*
 * Uploads one local file to the server's upload endpoint as a multipart POST and reports the
 * result to an ImageUploadListener. upload stores the path, progress widget and type in fields,
 * derives the file extension and starts an AsyncTask. The task's background step builds the
 * multipart body, measures its length and publishes percent progress as bytes are written. Its
 * main-thread steps reset, update and hide the CircleProgress. HTTP errors and caught exceptions
 * are turned into an AttachmentResponse, which is passed to listener.success together with the
 * original type.
 */
package com.obvidor.mandi.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.data.AttachmentResponse;
import com.obvidor.mandi.utility.Util;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageUploader{
	private String extension;
	private int type;
    /**
     * Byte length of the whole multipart body, set just before sending; the progress callback
     * divides by it.
     */
    private long totalSize = 0;
    private ImageUploadListener listener;
    private String path;
    private Context context;
    private CircleProgress circleProgress;

    public ImageUploader() {
    }

    public ImageUploader(ImageUploadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

	/**
	 * Call on the main thread, since it changes a view and starts an AsyncTask. The task reads the
	 * fields set here, so a second upload started before the first finishes replaces the path,
	 * type and progress view the first one uses.
	 */
	public void upload(String path, CircleProgress circleProgress, int type) {
		this.type = type;
        this.path = path;
        this.circleProgress = circleProgress;
        circleProgress.setVisibility(View.VISIBLE);
        // The extension is sent as its own form field next to the file.
        this.extension = Util.getFileExt(path);
        new UploadFileToServer().execute();
    }

    private class UploadFileToServer extends AsyncTask<Void, Integer, AttachmentResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the widget starts at 0 for
            // each upload.
            circleProgress.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Receives on the main thread the percentages published by the transfer callback.
            circleProgress.setProgress(progress[0]);
        }

        @Override
        protected AttachmentResponse doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private AttachmentResponse uploadFile() {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(APIConstant.SERVER_URL + AliasConstants.UPLOAD);
            String responseString;
            AttachmentResponse attachmentResponse = new AttachmentResponse();

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Converts the bytes written so far into a whole percentage; for
                                // example, 512 of 2048 bytes gives 0.25 * 100, cast to 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                File sourceFile = new File(path);

                // Adding file data to http body
                entity.addPart("file", new FileBody(sourceFile));
                entity.addPart("extension", new StringBody(extension));
                // Sends an empty userId when no user is cached.
                entity.addPart("userId", new StringBody(Cache.INSTANCE.getUserPojo() == null ? "" : Cache.INSTANCE.getUserPojo().getUserId()));

                // Read after all three parts are added, so the length covers the file and both
                // text fields; it is set before execute, which is when the transfer callback
                // starts using it.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 is parsed; any other code becomes SERVER_ERROR with the
                // network_error string.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                    // Only fields marked @Expose in AttachmentResponse are read, matching the Gson
                    // setup in NetBuilder.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    attachmentResponse = gson.fromJson(responseString, AttachmentResponse.class);
                } else {
                    responseString = context.getResources().getString(R.string.network_error);
                    attachmentResponse.setStatus(APIConstant.SERVER_ERROR);
                    attachmentResponse.setMessage(responseString);
                }

            } catch (IOException e) {
                // I/O failures such as connection errors get the same network_error result as a
                // non-200 reply.
                responseString = context.getResources().getString(R.string.network_error);
                attachmentResponse.setStatus(APIConstant.SERVER_ERROR);
                attachmentResponse.setMessage(responseString);

            } catch(Exception e) {
                // Any other exception becomes SERVER_ERROR with a fixed "Upload canceled."
                // message.
                responseString = "Upload canceled.";
                attachmentResponse.setStatus(APIConstant.SERVER_ERROR);
                attachmentResponse.setMessage(responseString);

            }

            // The error paths fill the object created at the start; on status 200 the object Gson
            // parsed is returned instead.
            return attachmentResponse;
        }

        @Override
        protected void onPostExecute(AttachmentResponse result) {
            super.onPostExecute(result);
            // Hides the widget before notifying the listener, both on the main thread.
            circleProgress.setVisibility(View.GONE);
            Log.e(ImageUploader.class.getName(), "Response from server: " + result.getMessage());
            // type is passed back unchanged, so a single listener can handle uploads of different
            // photo kinds, such as APIConstant.FULL_PHOTO.
            listener.success(result, type);
        }

    }
}
