/*
 * Walks through sign-up on the Registration screen against the Backend test server. It covers the
 * name and mobile checks, the optional profile-photo upload, and the one-time code sent by SMS.
 * That code is entered by hand or taken from an incoming SMS; the tests also cover resending it
 * and opening Home once it is verified. setUp grants the SMS and photo permissions before the
 * screen starts, so refusals are only seen where a test calls onRequestPermissionsResult directly.
 * The screen field points at the live activity and is replaced when a test recreates it.
 */
package com.obvidor.mandi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Telephony;
import android.view.View;

import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.db.UserDAOManager;
import com.obvidor.mandi.data.UserPojo;
import com.obvidor.mandi.ui.Home;
import com.obvidor.mandi.ui.Registration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvidor.mandi.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The current Registration instance; view() looks up views in it, so it must be reassigned
     * after a recreate.
     */
    private Registration screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        // Granted up front so that starting the screen raises no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        Steps.grantPhotoPermissions();
        screen = Steps.start(Registration.class);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private void fill(String name, String mobile) {
        ((android.widget.EditText) view(R.id.name)).setText(name);
        ((android.widget.EditText) view(R.id.mobile_number)).setText(mobile);
    }

    /**
     * Submits the form and waits for the code panel. The returned code is the text of the SMS the
     * server sent to that number, with the OTP_SMS_TEXT prefix cut off.
     */
    private String register(String mobile) throws Exception {
        fill("Suresh", mobile);
        click(view(R.id.create_account));
        Backend.waitFor(() -> view(R.id.otp_layout).getVisibility() == View.VISIBLE);
        return Backend.sms(mobile).substring(APIConstant.OTP_SMS_TEXT.length());
    }

    private void submit(String code) throws Exception {
        ((android.widget.EditText) view(R.id.txt_pin_entry)).setText(code);
        click(view(R.id.submit_code));
    }

    @Test
    public void registersWithPhotoVerifiesTheCodeAndNextStartOpensHome() throws Exception {
        click(view(R.id.user_photo));
        Steps.pickFromGallery(screen, Steps.photo());
        // The label hidden and the spinner gone together mark a finished upload.
        Backend.waitFor(() -> view(R.id.add_photo_label).getVisibility() == View.GONE
                && view(R.id.circle_progress).getVisibility() == View.GONE);

        submit(register("9800000001"));
        // Home opens from a background callback after verification, so the test waits for a
        // started activity before taking it.
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Steps.next(screen, Home.class);
        UserPojo stored = UserDAOManager.getInstance().getLoginUser();
        assertEquals("9800000001", stored.getMobile());
        assertNotNull(stored.getUserId());
        // The uploaded picture is saved with the user in the local store.
        assertNotNull(stored.getPic());

        // A fresh start after a backend reset must still reach Home from the stored user.
        Backend.reset();
        Steps.start(Home.class);
    }

    @Test
    public void checksNameThenMobileThenPhotoUpload() throws Exception {
        // The checks run in order: an empty name is reported before the mobile is looked at.
        fill("", "9800000002");
        click(view(R.id.create_account));
        assertEquals(screen.getString(R.string.error_name), Steps.toast());

        // Nine digits are rejected with error_mobile_number.
        fill("Suresh", "980000000");
        click(view(R.id.create_account));
        assertEquals(screen.getString(R.string.error_mobile_number), Steps.toast());

        List<Runnable> held = Steps.holdBackgroundWork();
        click(view(R.id.user_photo));
        Steps.pickFromGallery(screen, Steps.photo());
        // After the held work runs once, the spinner is still visible, so the upload counts as
        // unfinished and create account must answer with photo_upload_wait_message.
        Steps.runHeld(held);
        assertEquals(View.VISIBLE, view(R.id.circle_progress).getVisibility());
        fill("Suresh", "9800000002");
        click(view(R.id.create_account));
        assertEquals(screen.getString(R.string.photo_upload_wait_message), Steps.toast());
    }

    @Test
    public void refusedUploadPutsThePlaceholderBack() throws Exception {
        click(view(R.id.user_photo));
        // A missing file fails the upload: a network_error toast, the label back, and the spinner
        // gone.
        Steps.pickFromGallery(screen, new File("/nonexistent/photo.jpg"));
        Backend.waitFor(() -> screen.getString(R.string.network_error).equals(Steps.toast()));
        assertEquals(View.VISIBLE, view(R.id.add_photo_label).getVisibility());
        assertEquals(View.GONE, view(R.id.circle_progress).getVisibility());
    }

    @Test
    public void wrongCodeShowsTheMessageResendSendsANewCodeAndBackClosesThePanel() throws Exception {
        String code = register("9800000003");
        // Picks whichever of "1000" and "1001" differs from the real code, so the submitted code
        // is always wrong.
        submit(code.equals("1000") ? "1001" : "1000");
        Backend.waitFor(() -> "The code does not match".equals(Steps.alert()));
        // A rejected code must not open Home.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        click(view(R.id.resend_code));
        Backend.waitFor(() -> screen.getString(R.string.otp_sent).equals(Steps.toast()));

        // Back while the code panel is open only closes the panel.
        screen.onBackPressed();
        assertEquals(View.GONE, view(R.id.otp_layout).getVisibility());
    }

    @Test
    public void smsWithTheCodeFillsItInAndVerifies() throws Exception {
        String code = register("9800000004");
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The broadcast carries one raw PDU from the user's number, with the same prefix-plus-code
        // text the server sends, so the screen's receiver can fill in the code and submit it.
        sms.putExtra("pdus", new Object[]{deliverPdu("+919800000004", APIConstant.OTP_SMS_TEXT + code)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(code, ((android.widget.EditText) view(R.id.txt_pin_entry)).getText().toString());
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createAccountWithABackendThatDoesNotAnswerShowsTheNetworkError() throws Exception {
        // The backend is held from answering, so create account must end in the network_error
        // alert.
        Backend.hold(true);
        try {
            fill("Suresh", "9800000005");
            click(view(R.id.create_account));
            Backend.waitFor(() -> screen.getString(R.string.network_error).equals(Steps.alert()));
        } finally {
            // Released in finally so that a failed wait still leaves the shared backend answering
            // for later tests.
            Backend.hold(false);
        }
    }

    @Test
    public void partlyRefusedPermissionsAreShown() throws Exception {
        // Request code 1 is the SMS pair; one denial in it is enough for
        // sms_storage_permission_denied.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.sms_storage_permission_denied), Steps.alert());
        // Request code 2 is the photo permission set, refused with Steps.CAMERA_REFUSED.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, Steps.CAMERA_REFUSED);
        assertEquals(screen.getString(R.string.storage_permission_denied), Steps.alert());
    }

    @Test
    public void cameraPhotoIsUploadedWhenTheScreenIsRecreatedMeanwhile() throws Exception {
        click(view(R.id.user_photo));
        Steps.choose(0);
        // The recreated activity replaces screen so that view() reads the new instance.
        screen = Steps.recreateForCamera(screen);
        Backend.waitFor(() -> view(R.id.add_photo_label).getVisibility() == View.GONE
                && view(R.id.circle_progress).getVisibility() == View.GONE);
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) with 7-bit text, as the radio hands it to the phone. */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // Drops the leading "+"; the byte written next is the digit count, not a byte count.
        String digits = sender.substring(1);
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits are written two per byte with each pair swapped, and an odd count is padded with
        // F. Example: "919800000004" gives "91" → "19" = 0x19, then "98" → "89" = 0x89, and so on.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x41, 0x00, 0x00, 0x00}, 0, 7);
        // The length is counted in 7-bit characters, not in bytes.
        pdu.write(text.length());
        int bits = 0;
        int buffer = 0;
        // Each character's low 7 bits go into a bit buffer above the bits already held, and every
        // full byte is flushed from the bottom. Eight characters fill exactly 56 bits, which is
        // seven bytes, leaving nothing behind.
        for (char c : text.toCharArray()) {
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xff);
                buffer >>>= 8;
                bits -= 8;
            }
        }
        // A partial last byte holds the remaining bits, with zeros above them.
        if (bits > 0) {
            pdu.write(buffer & 0xff);
        }
        return pdu.toByteArray();
    }
}
