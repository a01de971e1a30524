/*
 * Covers the quote history: PreviousQuote listing the user's quotes from the Backend test server,
 * pull-to-refresh, and the refusal message. It also covers QuoteDetails for sent and answered
 * quotes, including the call-permission flow. Quotes are placed on the server with ADD_QUOTE.
 * details() instead starts QuoteDetails directly from a Quote parsed out of JSON, so the detail
 * screen can be checked for answered states that the server flow here does not produce.
 */
package com.obvidor.mandi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.GsonBuilder;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.AliasConstants;
import com.obvidor.mandi.data.Quote;
import com.obvidor.mandi.ui.Home;
import com.obvidor.mandi.ui.PreviousQuote;
import com.obvidor.mandi.ui.QuoteDetails;
import com.obvidor.mandi.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.obvidor.mandi.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Posts one quote for Nashik; the JSON is joined by concatenation, so userId must hold no
     * quote or backslash.
     */
    private static void addQuoteOnServer(String userId) throws Exception {
        Backend.post(AliasConstants.ADD_QUOTE, "{\"userId\":\"" + userId + "\",\"locationName\":\"Nashik\",\"gender\":1,\"year\":2,\"month\":3}");
    }

    private static QuoteDetails details(String quoteJson) {
        // With excludeFieldsWithoutExposeAnnotation, Gson fills only the Quote fields that carry
        // @Expose, and other keys in quoteJson are ignored.
        Quote quote = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(quoteJson, Quote.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetails.class).putExtra(APIConstant.QUOTE_INTENT, quote);
        // setup() runs create, start and resume, so the returned screen is already laid out from
        // the extra.
        return Robolectric.buildActivity(QuoteDetails.class, intent).setup().get();
    }

    @Test
    public void listsTheQuotesAndOpensTheDetailsOfOne() throws Exception {
        String userId = Backend.register("Dinesh", "9833333331");
        addQuoteOnServer(userId);
        Backend.storeUser(userId, "Dinesh", "9833333331");
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.previous_quote));
        final PreviousQuote quotes = Steps.next(home, PreviousQuote.class);
        // A progress dialog shows while the first load runs; getAlerType is the dialog library's
        // own method name.
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        final ListView list = quotes.findViewById(R.id.list_view);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        // The progress dialog is closed once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View row = list.getAdapter().getView(0, null, list);
        // The quote was created moments earlier in this test, so its header is the current time
        // formatted by Util.getTime.
        assertEquals("Date: " + Util.getTime(System.currentTimeMillis()), text(row, R.id.header));
        // A quote with no answer yet shows the bilingual sent label.
        assertEquals(quotes.getString(R.string.sent_marathi_english), text(row, R.id.sub_header));

        list.performItemClick(row, 0, 0);
        QuoteDetails details = Steps.next(quotes, QuoteDetails.class);
        assertEquals(details.getString(R.string.sent), text(details.getWindow().getDecorView(), R.id.status));
        // A sent quote hides both the price block and the call row.
        assertEquals(View.GONE, details.findViewById(R.id.quote_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.call_layout).getVisibility());
        click(details.findViewById(R.id.back));
        assertTrue(details.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsWithoutTheProgressDialog() throws Exception {
        String userId = Backend.register("Dinesh", "9833333332");
        Backend.storeUser(userId, "Dinesh", "9833333332");
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.previous_quote));
        final PreviousQuote quotes = Steps.next(home, PreviousQuote.class);
        // The first load must finish before the quote is added, so only the refresh can return it.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        addQuoteOnServer(userId);
        quotes.onRefresh();
        // Checked straight after onRefresh: a pull-to-refresh reload opens no progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        final ListView list = quotes.findViewById(R.id.list_view);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void refusedListShowsTheMessage() throws Exception {
        // An empty user id makes the server refuse the list, shown as an alert containing "userId
        // is missing".
        Backend.storeUser("", "Dinesh", "9833333333");
        Home home = Steps.start(Home.class);
        click(home.findViewById(R.id.previous_quote));
        Steps.next(home, PreviousQuote.class);
        Backend.waitFor(() -> Steps.alert() != null && Steps.alert().contains("userId is missing"));
    }

    @Test
    public void respondedQuoteShowsPriceMessageAndCallAsksForThePermission() throws Exception {
        // Status 1 is an answered quote, shown with its price, message and call row.
        QuoteDetails details = details("{\"status\":1,\"price\":1200,\"message\":\"Good buffalo\",\"time\":0}");
        View screen = details.getWindow().getDecorView();
        assertEquals(details.getString(R.string.responded), text(screen, R.id.status));
        // The price is followed by a space and the rupee word, in English here and in Marathi in
        // the next view.
        assertEquals("1200 " + details.getString(R.string.rupees), text(screen, R.id.price));
        assertEquals("1200 " + details.getString(R.string.rupees_marathi), text(screen, R.id.price_marathi));
        assertEquals("Good buffalo", text(screen, R.id.message));
        assertEquals(View.VISIBLE, details.findViewById(R.id.call_layout).getVisibility());

        click(details.findViewById(R.id.call));
        // Without CALL_PHONE granted, tapping call asks for the permission instead of dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // A denial shows call_permission_denied; the grant that follows on the same request code
        // then starts the ACTION_CALL intent.
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(details.getString(R.string.call_permission_denied), Steps.alert());

        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void callWithThePermissionDialsAtOnce() throws Exception {
        // Granted before the screen starts, so the tap dials with no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        QuoteDetails details = details("{\"status\":1,\"price\":900,\"time\":0}");
        click(details.findViewById(R.id.call));
        assertEquals(Intent.ACTION_CALL, shadowOf(details).getNextStartedActivity().getAction());
    }
}
