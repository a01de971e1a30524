/*
 * Runs sign-up in two stages. First the user enters a name, a mobile number and an optional photo,
 * and a registration request is sent. After a successful reply the OTP panel opens, and a
 * confirmed code clears stored users, saves this one locally and opens Home. A photo from the
 * camera or gallery is resolved to a file path on a background thread and uploaded, and the server
 * path it gets back goes into the registration request. Replies reach handleMessage, and while the
 * screen is started an SMS receiver watches for the code text so it can fill in and submit the
 * code automatically.
 */
package com.obvidor.mandi.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.ImageUploadListener;
import com.obvidor.mandi.communication.ImageUploader;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.communication.db.UserDAOManager;
import com.obvidor.mandi.custom.KEditText;
import com.obvidor.mandi.custom.KTextView;
import com.obvidor.mandi.data.AttachmentResponse;
import com.obvidor.mandi.data.BaseResponse;
import com.obvidor.mandi.data.UserPojo;
import com.obvidor.mandi.data.UserResponse;
import com.obvidor.mandi.data.UserVerification;
import com.obvidor.mandi.utility.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;

public class Registration extends AbstractUIActivity {


    /**
     * Request codes: 100 and 101 are matched in onActivityResult, and 1 and 2 in
     * onRequestPermissionsResult.
     */
    private static final int SELECT_PHOTO = 100;
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_SMS_PERMISSION = 1;
    private static final int REQUEST_PERMISSION = 2;
    /**
     * Set from a successful registration reply. Resend and confirm read its user id, and this
     * object is what gets saved locally after verification.
     */
    private UserPojo userPojo;
    /**
     * Either the MediaStore entry reserved for a camera shot or the URI the gallery returned. It
     * survives recreation through onSaveInstanceState.
     */
    private Uri imageUri;
    /**
     * Server path of the uploaded photo. It stays null until an upload succeeds and is sent as the
     * user's pic.
     */
    private String user_photo;
    /**
     * Each call is kept so that a repeated tap cancels the earlier in-flight request before
     * starting a new one.
     */
    private Call registrationCall, confirmCall, resendCall;
    /**
     * True from the start of an upload until the listener reports back; doRegistration refuses to
     * submit in the meantime.
     */
    private boolean isUserPhotoUploading;
    private SmsReceiver smsReceiver;
    /**
     * Mirrors whether the OTP panel is showing. It decides what Back does and whether an incoming
     * SMS may fill in the code.
     */
    private boolean isOTPShown = false;

    @BindView(R.id.user_photo)
    CircleImageView userPhoto;
    @BindView(R.id.add_photo_label)
    KTextView addPhotoLabel;
    @BindView(R.id.name)
    KEditText name;
    @BindView(R.id.mobile_number)
    KEditText mobileNumber;
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText txtPinEntry;
    @BindView(R.id.otp_layout)
    LinearLayout otpLayout;
    @BindView(R.id.circle_progress)
    CircleProgress circleProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Created here but registered only in onStart.
        smsReceiver = new SmsReceiver();
        // Restoring the URI lets a camera result that arrives after recreation still find the
        // entry the picture was written to.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // The OTP panel stays hidden until a registration reply succeeds.
        otpLayout.setVisibility(View.GONE);
        // Runtime permissions exist only from API 23 (M). If either SMS permission is missing,
        // both are requested, and the answer comes back under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int accessSMSPermission = checkSelfPermission(Manifest.permission.READ_SMS);
            int receiveSMSPermission = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            if (accessSMSPermission == PackageManager.PERMISSION_GRANTED && receiveSMSPermission == PackageManager.PERMISSION_GRANTED) {
                //do nothing
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS}, REQUEST_SMS_PERMISSION);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so codes are read from SMS only while the screen is started.
        registerReceiver(smsReceiver, new IntentFilter(APIConstant.SMS_INTENT));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen, so its reserved URI is kept for the result.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onBackPressed() {
        // The first Back only hides the OTP panel and returns to the details form; a Back press
        // with the panel hidden leaves the screen.
        if (isOTPShown) {
            isOTPShown = false;
            otpLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_registration;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_SMS_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (Util.isGranted(grantResults)) {
                } else {
                    // Refusing SMS access only shows an error; registration can still go on with
                    // the code typed by hand.
                    makeToast(getString(R.string.sms_storage_permission_denied), SweetAlertDialog.ERROR_TYPE);
                }
                break;
            }
            case REQUEST_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (Util.isGranted(grantResults)) {
                    // Granting the photo permissions opens the chooser straight away, so the user
                    // does not have to tap the photo again.
                    showPhotoOption();
                } else {
                    makeToast(getString(R.string.storage_permission_denied), SweetAlertDialog.ERROR_TYPE);
                }
                break;
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj is cast to SyncUpdateMessage, and its payload is the parsed reply.
        SyncUpdateMessage msg = (SyncUpdateMessage) message.obj;
        // UserResponse is tested first, so only other BaseResponse types reach the verify and
        // resend branch.
        if (msg.getObj() instanceof UserResponse) {
            UserResponse response = (UserResponse) msg.getObj();
            if (response.getStatus() == APIConstant.SUCCESS) {
                // The returned user is kept for later resend and confirm calls.
                userPojo = response.getUser();
                isOTPShown = true;
                otpLayout.setVisibility(View.VISIBLE);
            } else {
                makeToast(response.getMessage(), SweetAlertDialog.ERROR_TYPE);
            }
        } else if (msg.getObj() instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) msg.getObj();
            if (response.getStatus() == APIConstant.SUCCESS) {
                // Verification succeeded: stored users are deleted and this user is saved with its
                // id set to 0 before Home opens.
                UserDAOManager.getInstance().deleteAll();
                userPojo.setId(0L);
                UserDAOManager.getInstance().save(userPojo);
                navigateUI(Home.class, true);
            } else if (response.getStatus() == APIConstant.VERIFICATION_CODE_RESENT) {
                makeToast(getString(R.string.otp_sent));
            } else {
                makeToast(response.getMessage(), SweetAlertDialog.ERROR_TYPE);
            }
        }
    }


    @OnClick({R.id.user_photo, R.id.create_account})
    public void onRegistrationClick(View view) {
        switch (view.getId()) {
            case R.id.user_photo:
                photoOptionChooser();
                break;
            case R.id.create_account:
                doRegistration();
                break;
        }
    }

    /**
     * On API 23 and above the chooser opens only when storage read, storage write and camera are
     * all granted. Otherwise all three are requested, and a grant reopens the chooser from
     * onRequestPermissionsResult. Below API 23 it opens at once.
     */
    private void photoOptionChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int externalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                    && externalStoragePermission == PackageManager.PERMISSION_GRANTED
                    && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                showPhotoOption();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            showPhotoOption();
        }

    }

    private void showPhotoOption() {
        final CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel_marathi_english)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt_photo_marathi));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped item is matched by comparing its label with the string resources, so
                // the three labels must differ.
                if (items[item].equals(getString(R.string.camera))) {
                    // For the camera, an empty MediaStore image entry is inserted first and its
                    // URI is passed as EXTRA_OUTPUT. The camera writes the picture there, which is
                    // why onActivityResult reuses imageUri instead of reading the result intent.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getApplicationContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals(getString(R.string.gallery))) {
                    final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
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

        // A cancelled or failed pick or capture changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO:
                    // The gallery returns the picked image's URI in the result intent.
                    imageUri = imageReturnedIntent.getData();
                    getBitmap(imageUri, APIConstant.USER_PHOTO);
                    break;
                case REQUEST_CAMERA:
                    getBitmap(imageUri, APIConstant.USER_PHOTO);
                    break;
            }
        }
    }


    /**
     * Resolves the URI to a file path off the main thread, with a progress dialog shown around the
     * work. On the main thread it then shows the image and starts the upload. type is passed to
     * the uploader and comes back in the listener.
     */
    private void getBitmap(final Uri imageUri, final int type) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                Util.showProgress(Registration.this);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... objects) {
                String imagePath = null;
                try {
                    // Any failure here is printed and leaves the path null.
                    imagePath = Util.getImagePath(imageUri, Registration.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return imagePath;
            }

            @Override
            protected void onPostExecute(String result) {
                Util.hideProgress();
                // If Util.isValid rejects the path, the photo view stays as it was and no upload
                // starts.
                if (Util.isValid(result)) {
                    // Set before the upload starts so that a registration tap made during the
                    // upload is held back.
                    isUserPhotoUploading = true;
                    userPhoto.setImageURI(Uri.parse(result));
                    addPhotoLabel.setVisibility(View.GONE);
                    new ImageUploader(listener, Registration.this).upload(result, circleProgress, type);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Runs when the upload finishes. It clears the uploading flag in every case, keeps the server
     * path on success, and on failure restores the placeholder image and the add-photo label.
     */
    ImageUploadListener listener = new ImageUploadListener() {
        @Override
        public void success(AttachmentResponse result, int type) {
            isUserPhotoUploading = false;
            if (result.getStatus() == APIConstant.SUCCESS) {
                user_photo = result.getPath();
            } else {
                userPhoto.setImageResource(R.drawable.photo_placeholder);
                addPhotoLabel.setVisibility(View.VISIBLE);
                makeToast(result.getMessage());
            }
        }
    };

    private void doRegistration() {
        // Cleared so that SMS auto-fill stays off until this new registration succeeds.
        isOTPShown = false;
        // Checks run in order: a non-empty name, then a mobile number of at least 10 characters,
        // then no upload pending. For example, "98765" has length 5 and shows the mobile-number
        // error.
        if (name.getText().length() == 0) {
            makeToast(getString(R.string.error_name));
        } else if (mobileNumber.getText().length() < 10) {
            makeToast(getString(R.string.error_mobile_number));
        } else if (isUserPhotoUploading) {
            makeToast(getString(R.string.photo_upload_wait_message));
        } else {
            UserPojo pojo = new UserPojo();
            pojo.setName(name.getText().toString());
            pojo.setMobile(mobileNumber.getText().toString());
            // user_photo is null when no photo was uploaded.
            pojo.setPic(user_photo);
            if (registrationCall != null) {
                registrationCall.cancel();
            }
            registrationCall = communicator.registration(pojo);
            callService(registrationCall, true);
        }
    }

    @OnClick({R.id.submit_code, R.id.resend_code})
    public void onOtpClick(View v) {
        switch (v.getId()) {
            case R.id.submit_code:
                confirm();
                break;
            case R.id.resend_code:
                resend();
                break;
        }
    }

    private void resend() {
        if (resendCall != null) {
            resendCall.cancel();
        }
        // The user id comes from the registration reply stored in userPojo.
        resendCall = communicator.resendCode(userPojo.getUserId());
        callService(resendCall, true);

    }

    private void confirm() {
        // Nothing is sent while the PIN field is empty.
        if (txtPinEntry.getText().length() != 0) {
            if (confirmCall != null) {
                confirmCall.cancel();
            }
            UserVerification userVerification = new UserVerification();
            // The PIN text is parsed as an int, so "0427" is sent as 427.
            userVerification.setCode(Integer.parseInt(txtPinEntry.getText().toString()));
            userVerification.setUserId(userPojo.getUserId());
            confirmCall = communicator.validateCode(userVerification);
            callService(confirmCall, true);

        }
    }

    /**
     * Declared as an inner class so it can read userPojo, isOTPShown and the PIN field of the
     * activity.
     */
    public class SmsReceiver extends BroadcastReceiver {
        public SmsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            try {
                if (bundle != null) {
                    // The "pdus" extra holds the raw PDU byte arrays of the incoming SMS, and each
                    // one is decoded into a message.
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    if (pdusObj != null) {
                        for (int i = 0; i < pdusObj.length; i++) {
                            SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                            String senderNum = currentMessage.getDisplayOriginatingAddress();
                            // Removes every "+91" from the sender text, which is used only in the
                            // log line.
                            senderNum = senderNum.replace("+91", "");
                            String message = currentMessage.getMessageBody();
                            Log.i("SmsReceiver", "senderNum: " + senderNum);

                            // Auto-fill happens only when the body contains OTP_SMS_TEXT, a user
                            // has been registered and the OTP panel is showing.
                            if (message != null && message.contains(APIConstant.OTP_SMS_TEXT)
                                    && userPojo != null && isOTPShown) {

                                // Everything after the first OTP_SMS_TEXT.length() characters is
                                // taken as the code. For example, the marker followed by "4821"
                                // leaves "4821", which fills the PIN field and is submitted
                                // straight away.
                                message = message.substring(APIConstant.OTP_SMS_TEXT.length());
                                txtPinEntry.setText(message);
                                confirm();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while decoding is logged and shown as a short toast.
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
                Toast.makeText(Registration.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
