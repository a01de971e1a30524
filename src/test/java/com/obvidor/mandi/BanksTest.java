/*
 * Drives the bank-account screens end to end under Robolectric against the Backend test server,
 * which each test starts and resets first. Tests reach Banks as a user does: a stored user opens
 * Home, then taps the Bank details button. From there they add, edit and reload accounts through
 * BankDetails and check the rows, the add layout and the floating button. Some accounts are put on
 * the server directly with ADD_BANK, so listing and editing can be tested without filling the
 * form. The userId field is shared state: addBankOnServer reads it, so it must be set before that
 * helper runs.
 */
package com.obvidor.mandi;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvidor.mandi.communication.AliasConstants;
import com.obvidor.mandi.ui.BankDetails;
import com.obvidor.mandi.ui.Banks;
import com.obvidor.mandi.ui.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.obvidor.mandi.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BanksTest {

    /**
     * Id of the current test's user, written by openBanks and read by addBankOnServer when it
     * builds the request body.
     */
    private String userId;
    /**
     * Controller of the Banks activity under test, kept so tests can pause and resume it and so
     * list() reads the live activity.
     */
    private ActivityController<Banks> banks;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    /** Starts from Splash with a stored user and opens Banks from Home's Bank details. */
    private Banks openBanks(String userId) throws Exception {
        // Saved first so that addBankOnServer, later in the same test, posts for this user.
        this.userId = userId;
        Backend.storeUser(userId, "Mahesh", "9822222222");
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.bank_details));
        // Banks is built from the intent Home really started, so this fails if the button launched
        // nothing; setup() takes the activity through create, start and resume.
        banks = Robolectric.buildActivity(Banks.class, shadowOf(home).getNextStartedActivity()).setup();
        return banks.get();
    }

    private ListView list() {
        return banks.get().findViewById(R.id.list_view);
    }

    private static void type(BankDetails details, int id, String text) {
        ((EditText) details.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The body is joined by plain concatenation with no escaping, so name and account must contain
     * no quotes or backslashes, and type goes in as a bare JSON number; in editsAListedBank, type
     * 2 shows up as the Current radio button checked.
     */
    private void addBankOnServer(String name, String account, int type) throws Exception {
        Backend.post(AliasConstants.ADD_BANK, "{\"userId\":\"" + userId + "\",\"name\":\"" + name + "\",\"accountNumber\":\""
                + account + "\",\"type\":" + type + ",\"branch\":\"Pune\",\"ifsc\":\"SBIN0001\",\"bankAddress\":\"MG Road\",\"yourAddress\":\"Baner\"}");
    }

    @Test
    public void addsABankAndSeesItListed() throws Exception {
        Banks screen = openBanks(Backend.register("Mahesh", "9822222221"));
        // The visible add layout is the empty-list state; the wait is needed because the list
        // loads in the background.
        Backend.waitFor(() -> screen.findViewById(R.id.add_bank_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fab).getVisibility());

        click(screen.findViewById(R.id.add_bank));
        BankDetails details = Steps.next(screen, BankDetails.class);
        type(details, R.id.name, "State Bank");
        type(details, R.id.account_number, "1234567890");
        click(details.findViewById(R.id.saving));
        type(details, R.id.branch, "Pune");
        type(details, R.id.ifsc, "SBIN0001");
        type(details, R.id.bank_address, "MG Road");
        type(details, R.id.your_address, "Baner");
        click(details.findViewById(R.id.save_bank));
        Backend.waitFor(details::isFinishing);
        assertEquals(details.getString(R.string.success), Steps.toast());

        // Pausing and resuming the Banks controller is what brings the new account in; the next
        // wait expects it to appear after the resume.
        banks.pause().resume();
        Backend.waitFor(() -> list().getAdapter().getCount() == 1);
        View row = list().getAdapter().getView(0, null, list());
        // The header shows the name upper-cased: "State Bank" becomes "STATE BANK".
        assertEquals("STATE BANK", text(row, R.id.header));
        assertEquals("1234567890", text(row, R.id.sub_header));
        // Once there is one account, the floating add button replaces the empty-state add layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.add_bank_layout).getVisibility());
    }

    @Test
    public void editsAListedBank() throws Exception {
        String id = Backend.register("Mahesh", "9822222223");
        // Set before openBanks because addBankOnServer, just below, needs the id to build its
        // request.
        this.userId = id;
        addBankOnServer("Bank of India", "555", 2);
        Banks screen = openBanks(id);
        Backend.waitFor(() -> list().getAdapter().getCount() == 1);

        // Tapping a row opens BankDetails filled in from that account.
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        BankDetails details = Steps.next(screen, BankDetails.class);
        assertEquals("Bank of India", ((EditText) details.findViewById(R.id.name)).getText().toString());
        assertTrue(((RadioButton) details.findViewById(R.id.current)).isChecked());
        assertFalse(((RadioButton) details.findViewById(R.id.saving)).isChecked());
        type(details, R.id.name, "Bank of Maharashtra");
        click(details.findViewById(R.id.save_bank));
        Backend.waitFor(details::isFinishing);

        banks.pause().resume();
        // The reload counts as finished once the latest dialog is no longer showing.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("BANK OF MAHARASHTRA", text(list().getAdapter().getView(0, null, list()), R.id.header));
        // Still one row, so saving an existing account changed it rather than adding a second one.
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void pullToRefreshReloadsAndStopsTheSpinner() throws Exception {
        String id = Backend.register("Mahesh", "9822222224");
        Banks screen = openBanks(id);
        Backend.waitFor(() -> screen.findViewById(R.id.add_bank_layout).getVisibility() == View.VISIBLE);
        // Added on the server after the first, empty load, so only the refresh can bring it in.
        addBankOnServer("Canara Bank", "777", 1);
        ((android.support.v4.widget.SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh)).setRefreshing(true);
        // The spinner is switched on by hand first, so the check below proves that onRefresh's
        // reload turns it off.
        screen.onRefresh();
        Backend.waitFor(() -> list().getAdapter().getCount() == 1);
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh)).isRefreshing());

        click(screen.findViewById(R.id.fab));
        BankDetails empty = Steps.next(screen, BankDetails.class);
        // When opened from the floating button, BankDetails starts with empty fields.
        assertEquals("", ((EditText) empty.findViewById(R.id.name)).getText().toString());

        // The toolbar's Up arrow leads to the parent the manifest names.
        assertEquals(Home.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void detailsReportTheFirstMissingFieldInOrder() throws Exception {
        // Uses id "1"; the loop never completes a save, so the id only matters for opening the
        // screen.
        Banks screen = openBanks("1");
        click(screen.findViewById(R.id.add_bank));
        BankDetails details = Steps.next(screen, BankDetails.class);
        int[] fields = {R.id.name, R.id.account_number, 0, R.id.branch, R.id.ifsc, R.id.bank_address, R.id.your_address};
        int[] errors = {R.string.error_name, R.string.error_account_number, R.string.error_account_type, R.string.error_branch,
                R.string.error_ifsc, R.string.error_bank_address, R.string.error_your_address};
        // Each pass saves with fields 0 to i-1 filled, expects the error for field i, then fills
        // that field. A zero in fields marks the account type, a radio choice that is clicked
        // instead of typed. Example: on pass 2, name and account number are set, so the toast must
        // be error_account_type, and then Current is clicked.
        for (int i = 0; i < fields.length; i++) {
            click(details.findViewById(R.id.save_bank));
            assertEquals(details.getString(errors[i]), Steps.toast());
            if (fields[i] == 0) {
                click(details.findViewById(R.id.current));
            } else {
                type(details, fields[i], "x");
            }
        }
    }

    @Test
    public void refusedListAndRefusedSaveShowTheErrorDialog() throws Exception {
        // An empty user id makes the server refuse, so loading the list ends in the error dialog
        // containing "userId is missing".
        Banks screen = openBanks("");
        Backend.waitFor(() -> Steps.alert() != null && Steps.alert().contains("userId is missing"));
        // Dismissed so the later wait sees the dialog raised by the refused save, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        click(screen.findViewById(R.id.fab));
        BankDetails details = Steps.next(screen, BankDetails.class);
        for (int id : new int[]{R.id.name, R.id.account_number, R.id.branch, R.id.ifsc, R.id.bank_address, R.id.your_address}) {
            type(details, id, "x");
        }
        click(details.findViewById(R.id.saving));
        click(details.findViewById(R.id.save_bank));
        Backend.waitFor(() -> Steps.alert() != null && Steps.alert().contains("userId is missing"));
        // A refused save keeps BankDetails open.
        assertFalse(details.isFinishing());
    }
}
