/*
 * Last wizard page: it collects a full photo and a teeth photo, each from the camera or the
 * gallery, and uploads them. Once both are stored on the server, it asks the QuoteWizard activity
 * to send the quote. A tap on either photo runs a permission check, then an options dialog, then
 * an activity launched for a result. onActivityResult maps the request code to a photo type, and
 * getBitmap resolves a file path off the main thread, previews it and starts an ImageUploader. The
 * shared listener clears that type's uploading flag and either records the server path or resets
 * the slot. Next checks these flags and then the paths.
 */
package com.obvidor.mandi.ui.wizard;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.ImageUploadListener;
import com.obvidor.mandi.communication.ImageUploader;
import com.obvidor.mandi.data.AttachmentResponse;
import com.obvidor.mandi.utility.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class PhotoFragment extends Fragment {

    /**
     * The four result codes keep camera and gallery results for each photo apart, so
     * onActivityResult knows both the source and the slot.
     */
    private static final int REQUEST_FULL_CAMERA = 100;
    private static final int SELECT_FULL_PHOTO = 101;
    private static final int REQUEST_TEETH_CAMERA = 102;
    private static final int SELECT_TEETH_PHOTO = 103;
    /**
     * Permission request codes, separate from the result codes, tell onRequestPermissionsResult
     * which chooser to rerun.
     */
    private static final int REQUEST_FULL_PERMISSION = 1;
    private static final int REQUEST_TEETH_PERMISSION = 2;
    @BindView(R.id.circle_full_progress)
    CircleProgress circleFullProgress;
    @BindView(R.id.circle_teeth_progress)
    CircleProgress circleTeethProgress;
    @BindView(R.id.full_photo)
    CircleImageView fullPhoto;
    @BindView(R.id.teeth_photo)
    CircleImageView teethPhoto;
    @BindView(R.id.full_add_icon)
    ImageView fullAddIcon;
    @BindView(R.id.teeth_add_icon)
    ImageView teethAddIcon;
    /**
     * Hold the camera target reserved before launch, or the picked gallery URI once a result
     * arrives. The camera result path reads these fields rather than the returned intent.
     */
    private Uri fullPhotoUri;
    private Uri teethPhotoUri;
    /**
     * Each flag is set when an upload starts and cleared when the listener reports for that type;
     * Next waits while either is true.
     */
    private boolean isFullPhotoUploading;
    private boolean isTeethPhotoUploading;
    /**
     * Each path is null until the server reports status 100 for that photo, and again after a
     * failed upload. Next requires both to be non-null.
     */
    private String fullPhotoPath = null;
    private String teethPhotoPath = null;
    /**
     * Receives results for both uploads. The type argument decides which flag, views and path
     * change, and a type that is neither photo changes nothing.
     */
    ImageUploadListener listener = new ImageUploadListener() {
        @Override
        public void success(AttachmentResponse result, int type) {
            // The type here is the one getBitmap passed to upload.
            if (type == APIConstant.FULL_PHOTO) {
                isFullPhotoUploading = false;
                // Only a status equal to APIConstant.SUCCESS records the path, both in this field
                // and in the activity through setFullPhoto.
                if (result.getStatus() == APIConstant.SUCCESS) {
                    fullPhotoPath = result.getPath();
                    ((QuoteWizard) getActivity()).setFullPhoto(fullPhotoPath);
                } else {
                    // On a failed upload the placeholder and add icon come back, an earlier photo
                    // is dropped, and the server's message is shown.
                    fullPhotoPath = null;
                    fullPhoto.setImageResource(R.drawable.select_photo_placeholder);
                    fullAddIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (type == APIConstant.TEETH_PHOTO) {
                // Same handling as the full photo, applied to the teeth slot and its own views.
                isTeethPhotoUploading = false;
                if (result.getStatus() == APIConstant.SUCCESS) {
                    teethPhotoPath = result.getPath();
                    ((QuoteWizard) getActivity()).setTeethPhoto(teethPhotoPath);
                } else {
                    teethPhotoPath = null;
                    teethPhoto.setImageResource(R.drawable.select_photo_placeholder);
                    teethAddIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        ButterKnife.bind(this, view);
        // Only the URIs are restored; in a new instance the paths start as null and the upload
        // flags as false.
        if (savedInstanceState != null) {
            fullPhotoUri = savedInstanceState.getParcelable("fullPhotoUri");
            teethPhotoUri = savedInstanceState.getParcelable("teethPhotoUri");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this page, so its reserved URIs are kept for the result.
        outState.putParcelable("fullPhotoUri", fullPhotoUri);
        outState.putParcelable("teethPhotoUri", teethPhotoUri);
    }

    @OnClick(R.id.next)
    public void onNextClick() {
        // An upload in progress is checked first, so a missing path is not reported while its
        // upload may still fill it.
        if (isTeethPhotoUploading || isFullPhotoUploading) {
            Toast.makeText(getActivity(), getString(R.string.photo_upload_wait_message), Toast.LENGTH_SHORT).show();
        } else {
            // The full photo is checked before the teeth photo, so at most one error shows per
            // tap; the quote is sent only when both paths are set.
            if (fullPhotoPath == null) {
                Toast.makeText(getActivity(), getString(R.string.error_full_photo), Toast.LENGTH_SHORT).show();
            } else if (teethPhotoPath == null) {
                Toast.makeText(getActivity(), getString(R.string.error_teeth_photo), Toast.LENGTH_SHORT).show();
            } else {
                ((QuoteWizard) getActivity()).sendQuote();
            }
        }
    }

    @OnClick({R.id.full_photo, R.id.teeth_photo})
    public void onClick(View view) {
        // Both photo views share this handler, and the view id picks the slot.
        switch (view.getId()) {
            case R.id.full_photo:
                fullPhotoChooser();
                break;
            case R.id.teeth_photo:
                teethPhotoChooser();
                break;
        }
    }

    private void fullPhotoChooser() {
        // From Android 6.0 (API 23) these permissions are granted at run time and must be checked
        // here; on older versions they are granted at install, so the options open directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three must be granted. If any one is missing, all three are requested together
            // under the full-photo code.
            if ((getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                showFullPhotoOption();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, REQUEST_FULL_PERMISSION);
            }
        } else {
            showFullPhotoOption();
        }
    }

    private void showFullPhotoOption() {
        // The tapped entry is matched by comparing its text with the same string resources, not by
        // its index.
        final CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel_marathi_english)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.full_photo_marathi));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.camera))) {
                    // An empty MediaStore image row is inserted first to obtain a content URI. The
                    // camera writes its picture there through EXTRA_OUTPUT, and the URI is kept in
                    // fullPhotoUri for the result.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

                    fullPhotoUri = getActivity().getApplicationContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fullPhotoUri);
                    startActivityForResult(intent, REQUEST_FULL_CAMERA);
                } else if (items[item].equals(getString(R.string.gallery))) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_FULL_PHOTO);
                } else if (items[item].equals(getString(R.string.cancel_marathi_english))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same check as fullPhotoChooser, but any request is made under the teeth code so that a grant
     * reruns this method.
     */
    private void teethPhotoChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                showTeethPhotoOption();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, REQUEST_TEETH_PERMISSION);
            }
        } else {
            showTeethPhotoOption();
        }
    }

    private void showTeethPhotoOption() {
        // Mirror of the full-photo options, writing teethPhotoUri and using the teeth request
        // codes.
        final CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel_marathi_english)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.teeth_photo_marathi));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.camera))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

                    teethPhotoUri = getActivity().getApplicationContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, teethPhotoUri);
                    startActivityForResult(intent, REQUEST_TEETH_CAMERA);
                } else if (items[item].equals(getString(R.string.gallery))) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_TEETH_PHOTO);
                } else if (items[item].equals(getString(R.string.cancel_marathi_english))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_FULL_PERMISSION: {
                // Only a grant of all three reruns the chooser, which then opens.
                if (Util.isGranted(grantResults)) {
                    fullPhotoChooser();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Same handling for the teeth chooser; a denial shows the same storage message.
            case REQUEST_TEETH_PERMISSION: {
                if (Util.isGranted(grantResults)) {
                    teethPhotoChooser();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled or failed results are dropped without touching the current photo, path or
        // flags.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera result uses the URI reserved before launch rather than anything in
                // the returned intent.
                case REQUEST_FULL_CAMERA:
                    getBitmap(fullPhotoUri, APIConstant.FULL_PHOTO);
                    break;
                case SELECT_FULL_PHOTO:
                    // For a gallery pick, the returned data URI replaces the stored one before it
                    // is resolved.
                    fullPhotoUri = imageReturnedIntent.getData();
                    getBitmap(fullPhotoUri, APIConstant.FULL_PHOTO);
                    break;
                case REQUEST_TEETH_CAMERA:
                    getBitmap(teethPhotoUri, APIConstant.TEETH_PHOTO);
                    break;
                case SELECT_TEETH_PHOTO:
                    teethPhotoUri = imageReturnedIntent.getData();
                    getBitmap(teethPhotoUri, APIConstant.TEETH_PHOTO);
                    break;
            }
        }
    }

    /**
     * Despite its name, this resolves the URI to a file path rather than decoding a bitmap; that
     * path is what gets previewed and uploaded.
     */
    private void getBitmap(final Uri imageUri, final int type) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // A progress indicator covers the lookup and is hidden in onPostExecute whether or
                // not a path was found.
                Util.showProgress(getActivity());
                super.onPreExecute();
            }

            protected String doInBackground(Void... unused) {
                String imagePath = null;
                // Any exception from the lookup is printed and leaves the path null, which is then
                // passed on to onPostExecute.
                try {
                    imagePath = Util.getImagePath(imageUri, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return imagePath;
            }

            protected void onPostExecute(String path) {
                Util.hideProgress();
                // When the path fails Util.isValid, nothing changes: no flag is set, no upload
                // starts, and the slot keeps its previous preview and path.
                if (Util.isValid(path)) {
                    if (type == APIConstant.FULL_PHOTO) {
                        // The flag is raised before the upload starts, so Next stays blocked until
                        // the listener clears it. The preview is shown from the local file right
                        // away.
                        isFullPhotoUploading = true;
                        fullPhoto.setImageURI(Uri.parse(path));
                        fullAddIcon.setVisibility(View.GONE);
                        // Each upload gets its own ImageUploader and progress circle, so the two
                        // slots report progress separately.
                        new ImageUploader(listener, getActivity()).upload(path, circleFullProgress, type);
                    } else if (type == APIConstant.TEETH_PHOTO) {
                        isTeethPhotoUploading = true;
                        teethPhoto.setImageURI(Uri.parse(path));
                        teethAddIcon.setVisibility(View.GONE);
                        new ImageUploader(listener, getActivity()).upload(path, circleTeethProgress, type);
                    }
                }
                super.onPostExecute(path);
            }
        }.execute();
    }

}
