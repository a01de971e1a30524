/*
 * Home screen: shows the cached user's name, mobile number and photo, and opens the sell,
 * previous-quote and bank screens. Tapping the photo checks permissions, then offers camera or
 * gallery. The chosen image's URI is resolved to a file path off the main thread, previewed, and
 * uploaded through ImageUploader. On upload success, `listener` stores the returned server path
 * and `doUpdate` sends the updated user. The reply reaches `handleMessage`, which rewrites the
 * local user record. `imageUri` is shared between launching the camera and reading its result, and
 * it is kept across activity recreation through the saved state.
 */
package com.obvidor.mandi.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.ImageUploadListener;
import com.obvidor.mandi.communication.ImageUploader;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.communication.db.UserDAOManager;
import com.obvidor.mandi.custom.KTextView;
import com.obvidor.mandi.data.AttachmentResponse;
import com.obvidor.mandi.data.BaseResponse;
import com.obvidor.mandi.data.UserPojo;
import com.obvidor.mandi.utility.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;

public class Home extends AbstractUIActivity {
    /**
     * Request codes that tell results apart in onActivityResult (SELECT_PHOTO, REQUEST_CAMERA) and
     * in onRequestPermissionsResult (REQUEST_PERMISSION).
     */
    private static final int SELECT_PHOTO = 100;
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_PERMISSION = 1;

    @BindView(R.id.circle_progress)
    CircleProgress circleProgress;
    @BindView(R.id.user_photo)
    CircleImageView userPhoto;
    @BindView(R.id.add_photo_label)
    KTextView addPhotoLabel;
    @BindView(R.id.name)
    KTextView name;
    @BindView(R.id.mobile_number)
    KTextView mobileNumber;

    /**
     * ImageUploader calls this when an upload finishes; `type` is not used here. A non-success
     * status undoes what getBitmap's onPostExecute did by restoring the placeholder and showing
     * the label again.
     */
    ImageUploadListener listener = new ImageUploadListener() {
        @Override
        public void success(AttachmentResponse result, int type) {
            if (result.getStatus() == APIConstant.SUCCESS) {
                // The server path, not the local file, becomes the user's pic in doUpdate.
                user_photo = result.getPath();
                doUpdate();
            } else {
                userPhoto.setImageResource(R.drawable.photo_placeholder);
                addPhotoLabel.setVisibility(View.VISIBLE);
                makeToast(result.getMessage());
            }
        }
    };

    /**
     * Held so that a newer update can cancel one still pending.
     */
    private Call updateCall;
    /**
     * Set by doUpdate and read later by handleMessage when the update reply arrives, so it
     * reflects the user as it was sent.
     */
    UserPojo userPojo;
    /**
     * Server path returned by the last successful upload.
     */
    private String user_photo;
    /**
     * For the camera this is the MediaStore entry reserved before launch, because the camera
     * result is read from here rather than from the returned intent; for the gallery it is the
     * picked URI.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Restores the reserved camera URI so a REQUEST_CAMERA result delivered after recreation
        // can still find the image.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // A cached user is required here; its fields are shown directly.
        UserPojo pojo = Cache.INSTANCE.getUserPojo();
        name.setText(pojo.getName());
        mobileNumber.setText(pojo.getMobile());

        // Without a valid pic, the layout's default image and the add-photo label stay as they
        // are.
        if (Util.isValid(pojo.getPic())) {
            Util.loadImage(this, userPhoto, pojo.getPic(), R.drawable.photo_placeholder);
            addPhotoLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen, so its reserved URI is kept for the result.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj is expected to be a SyncUpdateMessage; only BaseResponse payloads are acted
        // on, and other types are ignored.
        SyncUpdateMessage msg = (SyncUpdateMessage) message.obj;
        if (msg.getObj() instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) msg.getObj();
            if (response.getStatus() == APIConstant.SUCCESS) {
                // Replaces the stored user records with the updated one, with its id set to 0
                // before saving.
                UserDAOManager.getInstance().deleteAll();
                userPojo.setId(0L);
                UserDAOManager.getInstance().save(userPojo);
            } else {
                makeToast(response.getMessage(), SweetAlertDialog.ERROR_TYPE);

            }
        }
    }

    /**
     * One handler for all four views, wired by ButterKnife; the view id picks the action.
     */
    @OnClick({R.id.user_photo, R.id.sell, R.id.previous_quote, R.id.bank_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_photo:
                photoOptionChooser();
                break;
            case R.id.sell:
                startActivity(new Intent(this, Location.class));
                break;
            case R.id.previous_quote:
                startActivity(new Intent(this, PreviousQuote.class));
                break;
            case R.id.bank_details:
                startActivity(new Intent(this, Banks.class));
                break;
        }
    }

    /**
     * On API 23 and above, all three permissions must already be granted. If any one is missing,
     * all three are requested and onRequestPermissionsResult opens the options on grant. Below 23,
     * permissions are granted at install, so the options open directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void photoOptionChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                showPhotoOption();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            showPhotoOption();
        }
    }

    private void showPhotoOption() {
        // Choices are matched by comparing label text with the string resources, so the three
        // labels must differ from each other.
        final CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel_marathi_english)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt_photo_marathi));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.camera))) {
                    // Inserts an empty MediaStore image row to get a URI that the camera writes
                    // the full image into. The URI is stored in imageUri before launch.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getApplicationContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals(getString(R.string.gallery))) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                } else if (items[item].equals(getString(R.string.cancel_marathi_english))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO:
                    // The gallery returns the picked URI in the intent's data.
                    imageUri = imageReturnedIntent.getData();
                    getBitmap(imageUri, APIConstant.USER_PHOTO);
                    break;
                case REQUEST_CAMERA:
                    // The camera returns nothing useful in the intent; the URI reserved before
                    // launch, or restored in onCreate, is used.
                    getBitmap(imageUri, APIConstant.USER_PHOTO);
                    break;
            }
        }
    }

    /**
     * Turns the URI into a file path off the main thread, then shows a preview and uploads it.
     * type is passed through to the uploader; callers here pass USER_PHOTO.
     */
    private void getBitmap(final Uri imageUri, final int type) {
        // Path resolution runs in the background; the progress indicator is shown before it and
        // hidden after, whether or not a path was found.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                Util.showProgress(Home.this);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String path = null;
                try {
                    // Any failure leaves path null, so onPostExecute shows nothing and uploads
                    // nothing.
                    path = Util.getImagePath(imageUri, Home.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return path;
            }

            @Override
            protected void onPostExecute(String filename) {
                Util.hideProgress();
                if (Util.isValid(filename)) {
                    // The local file is previewed at once; the listener reverts the preview if the
                    // upload fails.
                    userPhoto.setImageURI(Uri.parse(filename));
                    addPhotoLabel.setVisibility(View.GONE);
                    new ImageUploader(listener, Home.this).upload(filename, circleProgress, type);
                }
                super.onPostExecute(filename);
            }
        }.execute();
    }

    /**
     * Update API invocation
     */
    private void doUpdate() {
        // Re-reads the cached user on each call, so only the pic changes from what is cached.
        userPojo = Cache.INSTANCE.getUserPojo();
        userPojo.setPic(user_photo);
        // Cancels a still-pending earlier update before sending the new one.
        if (updateCall != null)
            updateCall.cancel();
        updateCall = communicator.update(userPojo);
        callService(updateCall, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Util.isGranted decides whether the result counts as granted; if it does not, an
                // error toast is shown instead of the options.
                if (Util.isGranted(grantResults)) {
                    showPhotoOption();
                } else {
                    makeToast(getString(R.string.storage_permission_denied), SweetAlertDialog.ERROR_TYPE);
                }
                break;
        }
    }
}
