/*
 * Checks Home under Robolectric: the stored user's name and mobile, and the profile photo taken by
 * camera or picked from the gallery and uploaded to the Backend test server. It also covers the
 * permission prompts and refusals, and the three buttons that open Sell, Previous Quote and Banks.
 * Each test stores a user first and starts Home through Steps.start. Photo tests grant permissions
 * beforehand unless the refusal path itself is under test.
 */
package com.obvidor.mandi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvidor.mandi.communication.db.UserDAOManager;
import com.obvidor.mandi.ui.Banks;
import com.obvidor.mandi.ui.Home;
import com.obvidor.mandi.ui.Location;
import com.obvidor.mandi.ui.PreviousQuote;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obvidor.mandi.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private static int photoWidth(Home home) {
        // Reads the pixel width of the bitmap in the photo view; the casts throw if the view holds
        // anything other than a BitmapDrawable. Tests tell the placeholder (96 wide) from the
        // downloaded photo (48 wide) by this width.
        return ((BitmapDrawable) ((ImageView) home.findViewById(R.id.user_photo)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void cameraPhotoIsUploadedAndStoredWithTheUserAndShownOnTheNextStart() throws Exception {
        // register creates the user on the server and returns its id, which storeUser then records
        // with the name and mobile.
        Backend.storeUser(Backend.register("Ganesh", "9811111111"), "Ganesh", "9811111111");
        Steps.grantPhotoPermissions();
        final Home home = Steps.start(Home.class);
        assertEquals("Ganesh", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals("9811111111", ((TextView) home.findViewById(R.id.mobile_number)).getText().toString());

        click(home.findViewById(R.id.user_photo));
        // Chooser option 0 is the camera.
        Steps.choose(0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the URI named in EXTRA_OUTPUT, so registering the photo file's
        // stream there lets Home read a picture as if the camera had saved it.
        shadowOf(home.getContentResolver()).registerInputStream(output, new FileInputStream(Steps.photo()));
        // Returning RESULT_OK sets off the upload; Backend.storedPic() becomes non-null once the
        // server holds the picture.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Backend.waitFor(() -> Backend.storedPic() != null);
        assertEquals(View.GONE, home.findViewById(R.id.add_photo_label).getVisibility());

        // Home is started a second time after Backend.reset(), and it must still show the photo
        // stored with the user.
        Backend.reset();
        final Home again = Steps.start(Home.class);
        assertEquals(View.GONE, again.findViewById(R.id.add_photo_label).getVisibility());
        // The wait is needed because the picture is fetched in the background after start.
        Backend.waitFor(() -> photoWidth(again) == 48);
    }

    @Test
    public void cameraPhotoIsUploadedWhenHomeIsRecreatedMeanwhile() throws Exception {
        Backend.storeUser(Backend.register("Ganesh", "9811111116"), "Ganesh", "9811111116");
        Steps.grantPhotoPermissions();
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.user_photo));
        Steps.choose(0);
        // Steps.recreateForCamera replaces the activity while the camera is open, and the upload
        // must still reach the server from the new instance.
        Steps.recreateForCamera(home);
        Backend.waitFor(() -> Backend.storedPic() != null);
    }

    @Test
    public void withoutPhotoThePlaceholderAndLabelStay() throws Exception {
        Backend.storeUser("1", "Ganesh", "9811111112");
        Home home = Steps.start(Home.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_photo_label).getVisibility());
        // With no stored photo, the 96-pixel placeholder stays.
        assertEquals(96, photoWidth(home));
    }

    @Test
    public void missingPermissionsAreAskedAndARefusalIsShown() throws Exception {
        Backend.storeUser("1", "Ganesh", "9811111113");
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.user_photo));
        // Without granted permissions, tapping the photo asks for them instead of opening the
        // chooser.
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        // Request code 1 with refusal results must raise the storage_permission_denied alert.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, Steps.CAMERA_REFUSED);
        assertEquals(home.getString(R.string.storage_permission_denied), Steps.alert());
    }

    @Test
    public void refusedUploadPutsThePlaceholderBackAndRefusedUpdateShowsTheMessage() throws Exception {
        // An id the server does not know lets the upload go through but makes the profile update
        // fail.
        Backend.storeUser("unknown", "Ganesh", "9811111114");
        Steps.grantPhotoPermissions();
        final Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.user_photo));
        // A missing file makes the upload fail with network_error, and the add-photo label comes
        // back.
        Steps.pickFromGallery(home, new File("/nonexistent/photo.jpg"));
        Backend.waitFor(() -> home.getString(R.string.network_error).equals(Steps.toast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_photo_label).getVisibility());

        click(home.findViewById(R.id.user_photo));
        Steps.pickFromGallery(home, Steps.photo());
        Backend.waitFor(() -> "Unknown user".equals(Steps.alert()));
        // After the refused update, the logged-in user's stored pic stays null.
        assertEquals(null, UserDAOManager.getInstance().getLoginUser().getPic());
    }

    @Test
    public void buttonsOpenSellPreviousQuotesAndBanks() throws Exception {
        Backend.storeUser("1", "Ganesh", "9811111115");
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.sell));
        assertEquals(Location.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.previous_quote));
        assertEquals(PreviousQuote.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.bank_details));
        assertEquals(Banks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
