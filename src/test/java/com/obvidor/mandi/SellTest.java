/*
 * Exercises the sell flow from Home's Sell button through Location, where a place name is
 * required, into QuoteWizard. The wizard's pages ask for gender, then age in years and months,
 * then full and teeth photos uploaded to the Backend test server. After that the quote is sent and
 * later listed in PreviousQuote. The helpers share the home and wizard fields, so openWizard must
 * run before view(), text(), passGenderAndAge() or upload(). Photo permissions are granted in
 * setUp, and the photo page's refusal handling is driven by calling its onRequestPermissionsResult
 * directly.
 */
package com.obvidor.mandi;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.ui.Home;
import com.obvidor.mandi.ui.Location;
import com.obvidor.mandi.ui.PreviousQuote;
import com.obvidor.mandi.ui.wizard.QuoteWizard;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obvidor.mandi.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SellTest {

    /**
     * Home as started by openWizard; the first test goes back to it to open Previous Quote.
     */
    private Home home;
    /**
     * The wizard activity under test, reassigned after a recreate so the helpers read the live
     * instance.
     */
    private QuoteWizard wizard;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Steps.grantPhotoPermissions();
    }

    /** Starts from Splash with a stored user, taps Sell and gives the location. */
    private void openWizard(String userId) throws Exception {
        // Tests that send a quote pass an id returned by Backend.register; the others pass "1".
        Backend.storeUser(userId, "Ramesh", "9844444444");
        home = Steps.start(Home.class);
        click(home.findViewById(R.id.sell));
        Location location = Steps.next(home, Location.class);
        ((EditText) location.findViewById(R.id.location_name)).setText("Nashik");
        click(location.findViewById(R.id.next));
        wizard = Steps.next(location, QuoteWizard.class);
    }

    private View view(int id) {
        return wizard.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int background(int id) {
        // Returns the drawable resource the view's background was created from, which tells
        // selected from unselected.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Leaves the wizard on the photo page with male chosen, 2 years, and months left at zero.
     */
    private void passGenderAndAge() {
        click(view(R.id.male));
        click(view(R.id.next));
        click(view(R.id.year));
        // choose(n) picks the entry shown as n, as the "20" and "11" texts in the age test
        // confirm, so this sets 2 years.
        Steps.choose(2);
        click(view(R.id.next));
    }

    private void upload(int photo, File file) throws Exception {
        click(view(photo));
        Steps.pickFromGallery(wizard, file);
    }

    @Test
    public void sellsFromHomeAndTheQuoteIsListedAsSent() throws Exception {
        String userId = Backend.register("Ramesh", "9844444441");
        openWizard(userId);
        passGenderAndAge();
        upload(R.id.full_photo, Steps.photo());
        // The add icon and the spinner both gone mark a finished upload.
        Backend.waitFor(() -> view(R.id.full_add_icon).getVisibility() == View.GONE
                && view(R.id.circle_full_progress).getVisibility() == View.GONE);
        upload(R.id.teeth_photo, Steps.photo());
        Backend.waitFor(() -> view(R.id.teeth_add_icon).getVisibility() == View.GONE
                && view(R.id.circle_teeth_progress).getVisibility() == View.GONE);
        click(view(R.id.next));
        Backend.waitFor(wizard::isFinishing);
        // Sending closes the wizard with the success toast.
        assertEquals(wizard.getString(R.string.success), Steps.toast());

        click(home.findViewById(R.id.previous_quote));
        PreviousQuote quotes = Steps.next(home, PreviousQuote.class);
        final ListView list = quotes.findViewById(R.id.list_view);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(quotes.getString(R.string.sent_marathi_english),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sub_header)).getText().toString());
        String sent = new Gson().toJson(list.getAdapter().getItem(0));
        // The listed item, serialized back, must carry the user, the place, male as gender 1, 2
        // years, 0 months and a server-given photo name starting with "photo".
        assertTrue(sent, sent.contains("\"userId\":\"" + userId + "\",\"locationName\":\"Nashik\",\"gender\":1,\"year\":2,\"month\":0,\"fullPhoto\":\"photo"));
        assertTrue(sent, sent.contains("\"teethPhoto\":\"photo"));
    }

    @Test
    public void cameraPhotoTakenWhileTheWizardIsRecreatedIsUploadedAndEarlierPagesAreKept() throws Exception {
        openWizard("1");
        passGenderAndAge();
        click(view(R.id.full_photo));
        Steps.choose(0);
        // The wizard is recreated while the camera is open; the photo must still upload, and the
        // gender and year picked on earlier pages must survive.
        wizard = Steps.recreateForCamera(wizard);
        Backend.waitFor(() -> view(R.id.full_add_icon).getVisibility() == View.GONE
                && view(R.id.circle_full_progress).getVisibility() == View.GONE);
        assertEquals(APIConstant.MALE, wizard.getGender());
        assertEquals(2, wizard.getYear());
    }

    @Test
    public void locationIsNeededAndPassedOn() throws Exception {
        Backend.storeUser("1", "Ramesh", "9844444442");
        Home start = Steps.start(Home.class);
        click(start.findViewById(R.id.sell));
        Location location = Steps.next(start, Location.class);
        click(location.findViewById(R.id.next));
        // An empty place name is refused with error_location.
        assertEquals(location.getString(R.string.error_location), Steps.toast());
        ((EditText) location.findViewById(R.id.location_name)).setText("Satara");
        click(location.findViewById(R.id.next));
        Intent intent = shadowOf(location).getNextStartedActivity();
        // The entered name travels to the next screen as an intent extra.
        assertEquals("Satara", intent.getStringExtra(APIConstant.LOCATION_NAME_INTENT));
    }

    @Test
    public void genderMustBeChosenAndOnlyTheTappedOneIsMarked() throws Exception {
        openWizard("1");
        // Next with no gender chosen is refused.
        click(view(R.id.next));
        assertEquals(wizard.getString(R.string.error_gender), Steps.toast());
        click(view(R.id.male));
        // The tapped choice gets the selected background, and the other goes back to unselected.
        assertEquals(R.drawable.image_drawable, background(R.id.male));
        assertEquals(R.drawable.image_unselected_drawable, background(R.id.female));
        click(view(R.id.female));
        assertEquals(R.drawable.image_drawable, background(R.id.female));
        assertEquals(R.drawable.image_unselected_drawable, background(R.id.male));
        click(view(R.id.next));
        assertEquals(APIConstant.FEMALE, wizard.getGender());
        // The age page starts with the year shown as "00".
        assertEquals("00", text(R.id.year));
    }

    @Test
    public void ageNeedsYearsOrMonthsAndBackShowsTheEarlierPage() throws Exception {
        openWizard("1");
        click(view(R.id.male));
        click(view(R.id.next));
        // A second Next with neither years nor months chosen gives error_age.
        click(view(R.id.next));
        assertEquals(wizard.getString(R.string.error_age), Steps.toast());
        click(view(R.id.year));
        Steps.choose(20);
        click(view(R.id.month));
        Steps.choose(11);
        assertEquals("20", text(R.id.year));
        assertEquals("11", text(R.id.month));
        click(view(R.id.next));
        assertEquals(20, wizard.getYear());
        // Picking 11 months stores APIConstant.MAX_MONTH.
        assertEquals(APIConstant.MAX_MONTH, wizard.getMonth());

        wizard.onBackPressed();
        // Steps.idle() lets the back navigation finish before the page is read; each back shows
        // the earlier page with its choice kept.
        Steps.idle();
        assertEquals("20", text(R.id.year));
        wizard.onBackPressed();
        Steps.idle();
        assertEquals(R.drawable.image_drawable, background(R.id.male));
    }

    @Test
    public void photoPageShowsRefusedPermissionsWaitsForUploadsAndNeedsBothPhotos() throws Exception {
        openWizard("1");
        passGenderAndAge();
        // The page in the wizard container, which receives the permission results itself.
        Fragment page = wizard.getSupportFragmentManager().findFragmentById(R.id.wizard_container);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Request codes 1 and 2 must each add exactly one storage_permission_denied toast, so the
        // count is compared before and after.
        for (int request = 1; request <= 2; request++) {
            int shown = ShadowToast.shownToastCount();
            page.onRequestPermissionsResult(request, asked, Steps.CAMERA_REFUSED);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(wizard.getString(R.string.storage_permission_denied), Steps.toast());
        }
        click(view(R.id.next));
        assertEquals(wizard.getString(R.string.error_full_photo), Steps.toast());

        // A missing file fails the upload with network_error, and the add icon stays.
        upload(R.id.full_photo, new File("/nonexistent/full.jpg"));
        Backend.waitFor(() -> wizard.getString(R.string.network_error).equals(Steps.toast()));
        assertEquals(View.VISIBLE, view(R.id.full_add_icon).getVisibility());

        List<Runnable> held = Steps.holdBackgroundWork();
        upload(R.id.full_photo, Steps.photo());
        // With background work held, the first run leaves the upload in progress: the spinner
        // shows and Next gives photo_upload_wait_message. The second run finishes it.
        Steps.runHeld(held);
        assertEquals(View.VISIBLE, view(R.id.circle_full_progress).getVisibility());
        click(view(R.id.next));
        assertEquals(wizard.getString(R.string.photo_upload_wait_message), Steps.toast());
        Steps.runHeld(held);
        assertEquals(View.GONE, view(R.id.circle_full_progress).getVisibility());
        click(view(R.id.next));
        // With only the full photo in, Next asks for the teeth photo and the wizard stays open.
        assertEquals(wizard.getString(R.string.error_teeth_photo), Steps.toast());
        assertFalse(wizard.isFinishing());
    }
}
