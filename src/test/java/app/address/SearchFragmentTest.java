/*
 * Robolectric tests of the medicine search screen opened from the main screen's search button, run
 * against the testing backend. They cover typing with a pause, submitting with paging, voice
 * input, guest use, leaving the screen, and adding a result to the cart through the quantity
 * dialog, including refusals and an unreachable server. openSearch logs in and returns the shown
 * SearchFragment. waitForRows waits until a load has finished with the expected count. Cart
 * contents are read back from the server as the logged-in customer.
 */
package app.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import app.prefs.PrefsHelper;
import com.evritia.consumerapp.R;
import com.evritia.consumerapp.ui.activities.NavigationActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import testing.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.idle;
import static testing.Views.launchNavigation;
import static testing.Views.shownFragment;
import static testing.Views.text;

/** Medicine search (SearchFragment) and adding a search row to the cart (MedicineSearchAdapter). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /** Logs in, starts the main screen and taps the action bar's search button. */
    static SearchFragment openSearch(String mobile) throws Exception {
        // The login happens before the activity is launched, so the main screen starts logged in.
        Backend.logIn(mobile, Backend.PASSWORD);
        NavigationActivity nav = launchNavigation();
        nav.findViewById(R.id.search).performClick();
        // Idles so the fragment switch from the click is committed before the shown fragment is
        // read.
        idle(100);
        return (SearchFragment) shownFragment(nav);
    }

    static SearchView searchView(SearchFragment search) {
        return search.getView().findViewById(R.id.search_ch);
    }

    /** The row on screen at position i of the result list. */
    static View row(SearchFragment search, int i) {
        // Delegates to the shared Views.row on the fragment's result list.
        return testing.Views.row(search.getView().findViewById(R.id.recyclerview), i);
    }

    static String name(View row) {
        return text(row, R.id.medicinename);
    }

    static void waitForRows(SearchFragment search, int count) throws Exception {
        // A count alone is not enough: the spinner and the loading layout must both be gone, so a
        // zero count means an empty result, not a load that has not started.
        Backend.waitFor(() -> search.getItems().size() == count
                && search.getProgressBar().getVisibility() == View.GONE && search.getLoadingLayout().getVisibility() == View.GONE);
    }

    @Test
    public void backLeavesTheSearchForHome() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        NavigationActivity nav = (NavigationActivity) search.getActivity();
        search.getView().findViewById(R.id.bak).performClick();
        idle(100);
        // Back from the search shows HomeFragment.
        assertTrue(shownFragment(nav) instanceof HomeFragment);
    }

    @Test
    public void typingListsTheMatchesOnceTheTextRestsForASecond() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        // Submit false only types the query; the search has to start by itself.
        searchView(search).setQuery("dolo", false);
        // idle(900) and then idle(200) bracket the one-second pause named in the test: nothing is
        // listed after the first and the row appears after the second.
        idle(900);
        assertTrue("searched before the pause", search.getItems().isEmpty());
        idle(200);
        waitForRows(search, 1);
        View row = row(search, 0);
        assertEquals("Dolo 650mg Tablet", name(row));
        assertEquals("Micro Labs", text(row, R.id.company));
        // The price shows the rupee sign with two decimals.
        assertEquals("\u20B933.60", text(row, R.id.mrp));
    }

    @Test
    public void aGuestSearchesTooAndStaysOnTheMainScreen() throws Exception {
        // The backend starts without a login; only the saved-address flag is set.
        Backend.start();
        new PrefsHelper().putBoolean(RuntimeEnvironment.getApplication(), "mySavedAddress", true);   // not logged in
        NavigationActivity nav = launchNavigation();
        nav.findViewById(R.id.search).performClick();
        idle(100);
        SearchFragment search = (SearchFragment) shownFragment(nav);
        searchView(search).setQuery("dolo", true);
        waitForRows(search, 1);
        // A guest search keeps the saved-address flag.
        assertTrue(new PrefsHelper().getBoolean(nav, "mySavedAddress", false));
    }

    @Test
    public void submitListsAPageAndTheEndOfTheListLoadsTheNextUntilAShortPage() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        // "zzz" matches nothing: the list stays empty, a toast says so, and loading more is
        // switched off.
        searchView(search).setQuery("zzz", true);
        waitForRows(search, 0);
        Backend.waitFor(() -> "No medicines found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("an empty result stops paging", search.getLoadEnabled());

        searchView(search).setQuery("tablet", true);
        // 20 rows are treated as a full page, so loading more stays on.
        waitForRows(search, 20);
        assertTrue(search.getLoadEnabled());
        RecyclerView list = search.getView().findViewById(R.id.recyclerview);
        // Scrolling to the last row asks for the next page. The loop idles at most 200 times while
        // the count is still 20.
        list.smoothScrollToPosition(19);
        for (int i = 0; i < 200 && search.getItems().size() == 20; i++) {
            idle(20);
            Thread.sleep(5);
        }
        // The next page adds one row, 21 in all. Being shorter than 20, it switches loading off.
        waitForRows(search, 21);
        assertEquals("Crocin 500mg Tablet", search.getItems().get(0).getBrand());
        assertEquals("Limcee 500mg Chewable Tablet", search.getItems().get(20).getBrand());
        assertFalse("a short page is the last", search.getLoadEnabled());
    }

    @Test
    public void aVoiceResultSearchesTheSpokenText() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        Activity nav = search.getActivity();
        search.getView().findViewById(R.id.speakbutton).performClick();
        // The speak button starts a speech-recognizer intent for a result.
        Intent asked = shadowOf(nav).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        ArrayList<String> spoken = new ArrayList<>();
        spoken.add("calpol");
        spoken.add("cal pole");
        // Two alternatives are returned; only the first becomes the query and is searched.
        shadowOf(nav).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        waitForRows(search, 1);
        assertEquals("calpol", searchView(search).getQuery().toString());
        assertEquals("Calpol 500mg Tablet", name(row(search, 0)));
    }

    /** Opens the quantity dialog of the first row of a search for query. */
    static Dialog quantityDialog(SearchFragment search, String query) throws Exception {
        // Submits the query and taps add on row 0; the dialog must open with quantity 1.
        searchView(search).setQuery(query, true);
        waitForRows(search, 1);
        row(search, 0).findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.qty));
        return dialog;
    }

    @Test
    public void confirmingTheQuantityDialogAddsTheMedicineToTheCart() throws Exception {
        SearchFragment search = openSearch(Backend.newCustomer());
        Dialog dialog = quantityDialog(search, "crocin");
        // Plus, plus, minus takes the quantity from 1 to 3 and back to 2, which the cart must
        // show.
        dialog.findViewById(R.id.plus).performClick();
        dialog.findViewById(R.id.plus).performClick();
        dialog.findViewById(R.id.minus).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        View row = row(search, 0);
        Backend.waitFor(() -> row.findViewById(R.id.successicon).getVisibility() == View.VISIBLE);
        assertFalse(dialog.isShowing());
        // On success the dialog closes, the add button hides and the success icon shows.
        assertEquals(View.GONE, row.findViewById(R.id.btn_add).getVisibility());

        JSONArray cart = Backend.postAsCustomer("get_shortage_url").getJSONArray("items");
        assertEquals(1, cart.length());
        assertEquals("Crocin 500mg Tablet", cart.getJSONObject(0).getString("drug_name"));
        assertEquals(2, cart.getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void aRefusedAddBringsTheButtonBackWithTryAgain() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        // The server is expected to refuse this medicine, so the row's add button comes back with
        // a "Try Again" error.
        Dialog dialog = quantityDialog(search, "volini");
        dialog.findViewById(R.id.minus).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        TextView add = row(search, 0).findViewById(R.id.btn_add);
        Backend.waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals("Try Again", add.getError().toString());
        assertEquals(View.GONE, row(search, 0).findViewById(R.id.successicon).getVisibility());
    }

    @Test
    public void aSearchReplyAfterLeavingTheSearchIsDropped() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        search.getView().findViewById(R.id.bak).performClick();
        idle(100);
        // Builds a callback for a search whose fragment is no longer shown and delivers a failure
        // and then a success; the test passes if neither call throws.
        MedicineSearchCallback reply = new MedicineSearchCallback(search.new MedicineSearchTask(0, "dolo"));
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://localhost/").build());
        reply.onFailure(call, new IOException("offline"));
        reply.onResponse(call, new Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"status\":\"true\",\"data\":[]}")).build());
    }

    @Test
    public void anAddThatCannotReachTheServerBringsTheButtonBackWithTryAgain() throws Exception {
        SearchFragment search = openSearch(Backend.SEED_MOBILE);
        Dialog dialog = quantityDialog(search, "crocin");
        // The backend stops after the dialog is open, so only the add request fails; finally
        // restarts it.
        Backend.stop();
        try {
            dialog.findViewById(R.id.confirm).performClick();
            TextView add = row(search, 0).findViewById(R.id.btn_add);
            Backend.waitFor(() -> add.getVisibility() == View.VISIBLE);
            assertEquals("Try Again", add.getError().toString());
            // After the failure, the processing indicator is hidden again.
            assertEquals(View.GONE, row(search, 0).findViewById(R.id.processing).getVisibility());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void confirmAddsTheRowTappedEvenWhenOtherRowsWereBoundSince() throws Exception {
        SearchFragment search = openSearch(Backend.newCustomer());
        searchView(search).setQuery("tablet", true);
        waitForRows(search, 20);
        assertEquals("Crocin 500mg Tablet", name(row(search, 0)));
        row(search, 0).findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = search.getView().findViewById(R.id.recyclerview);
        list.getAdapter().notifyDataSetChanged();   // the list is refreshed while the dialog is open
        idle(100);
        // After the rebind, the adapter's selected medicine is no longer the row that was tapped.
        // Confirm must still add Crocin, so the dialog has to keep its own row.
        assertNotEquals("Crocin 500mg Tablet", ((app.cart.MedicineSearchAdapter) list.getAdapter()).getSelectedMedicine().getBrand());
        dialog.findViewById(R.id.confirm).performClick();
        View row = row(search, 0);
        Backend.waitFor(() -> row.findViewById(R.id.successicon).getVisibility() == View.VISIBLE);

        JSONArray cart = Backend.postAsCustomer("get_shortage_url").getJSONArray("items");
        assertEquals(1, cart.length());
        assertEquals("Crocin 500mg Tablet", cart.getJSONObject(0).getString("drug_name"));
    }
}
