/*
 * Exercises the My Orders tab, an order's details, repeat and track against the test backend. Most
 * tests log in a new customer, place orders through Backend.placeOrder and then call openMyOrders,
 * which launches the activity into the nav field that openDetails and the Backend.started checks
 * read, so openDetails has to run after it. openMyOrders returns only after getCanLoadMore turns
 * true, and openDetails only once the items list has an adapter, so assertions run after the
 * server replies are bound. Fragments are looked up by the tags my_orders, generatebatch and
 * confirmation.
 */
package app.address;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import app.prefs.PrefsHelper;
import app.view.ids.ViewIds;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.GetShortageDao;
import com.evritia.consumerapp.ui.activities.LoginActivity;
import com.evritia.consumerapp.ui.activities.NavigationActivity;
import com.evritia.consumerapp.ui.activities.SignupActivity;
import com.evritia.consumerapp.ui.activities.StartActivity;
import com.evritia.consumerapp.utility.GlobalFlags;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Backend;

import static testing.Backend.medicine;
import static testing.Backend.placeOrder;
import static testing.Views.idle;
import static testing.Views.launchNavigation;
import static testing.Views.row;
import static testing.Views.text;

/** My Orders (bottom tab), an order's details, repeat and track, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMyOrders or directly by the logged-out test; null until one of them runs.
     */
    private NavigationActivity nav;

    @Test
    public void myOrdersListsTheCustomersOrdersNewestFirst() throws Exception {
        Backend.logInNewCustomer();
        String first = placeOrder(medicine("101", 2));
        // Two orders, so the list must put the second (newer) one at row 0.
        String second = placeOrder(medicine("102", 1), medicine("103", 3));
        OrdersFragment orders = openMyOrders();

        assertEquals("Your Orders", NavigationActivity.ViewRefs.getTitleTextView().getText().toString());
        assertEquals(2, orders.getRecyclerView().getAdapter().getItemCount());
        assertEquals(second, rowText(orders, 0, R.id.order_no));
        // The amount is shown with a leading space, the rupee sign and two decimals.
        assertEquals(" ₹ 84.00", rowText(orders, 0, R.id.amount));
        assertEquals("Sharma Medical Store", rowText(orders, 0, R.id.chemistname));
        assertEquals("Placed", rowText(orders, 0, R.id.status));
        assertEquals("Delivery", rowText(orders, 0, R.id.type));
        assertEquals(first, rowText(orders, 1, R.id.order_no));
        assertEquals(GONE, orders.getEmptyLayout().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        Backend.logInNewCustomer();
        OrdersFragment orders = openMyOrders();

        // With no orders, only the empty layout stays visible.
        assertEquals(VISIBLE, orders.getEmptyLayout().getVisibility());
        assertEquals(GONE, orders.getRecyclerView().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
    }

    @Test
    public void loggedOutShowsTheLoginPromptInstead() throws Exception {
        Backend.start();
        new PrefsHelper().putBoolean(app, "mySavedAddress", true);   // as the address screen leaves it
        nav = launchNavigation();
        // Logged out, getCanLoadMore cannot be awaited, so the tab is tapped directly and found by
        // its tag.
        nav.findViewById(R.id.navigation_myorders).performClick();
        idle(500);
        OrdersFragment orders = (OrdersFragment) nav.getSupportFragmentManager().findFragmentByTag("my_orders");
        View screen = orders.getView();

        assertEquals(VISIBLE, screen.findViewById(R.id.loginsignup_layout).getVisibility());
        assertEquals(GONE, orders.getRecyclerView().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
        screen.findViewById(R.id.login).performClick();
        Backend.started(nav, LoginActivity.class);
        assertTrue(GlobalFlags.finishOnLogin);   // once logged in, back to this screen
        screen.findViewById(R.id.signup).performClick();
        Backend.started(nav, SignupActivity.class);
        // The flag is static, so it is reset here to keep it from leaking into later tests in the
        // same run.
        GlobalFlags.finishOnLogin = false;
    }

    @Test
    public void anEndedSessionLogsOutInsteadOfListing() throws Exception {
        Backend.logInNewCustomer();
        Backend.postAsCustomer("delete_fcm_token", "fcmToken", "");   // the server forgets the token
        OrdersFragment orders = openMyOrders();

        assertEquals(VISIBLE, orders.getEmptyLayout().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
        // The server refuses the list for the dropped token, so the app logs out and opens the
        // start screen instead of listing.
        assertFalse(new PrefsHelper().getBoolean(app, "Loggedin", false));
        Backend.started(nav, StartActivity.class);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Backend.logInNewCustomer();
        String oldest = placeOrder(medicine("101", 1));
        // 21 orders in all; the first page holds 20, so the oldest is left for the second page.
        for (int i = 0; i < 20; i++) {
            placeOrder(medicine("103", 1));
        }
        OrdersFragment orders = openMyOrders();
        assertEquals(20, orders.getOrders().size());
        assertTrue(orders.getHasMore());   // a full page: there may be more

        // Scrolling to the last loaded row triggers the next page; the long idle lets the smooth
        // scroll run.
        orders.getRecyclerView().smoothScrollToPosition(19);
        idle(5000);
        // canLoadMore turning true again marks the end of the second load.
        Backend.waitFor(() -> orders.getOrders().size() == 21 && orders.getCanLoadMore());
        idle(500);

        assertFalse(orders.getHasMore());   // a short page is the last one
        // The oldest order ends up last, at index 20.
        assertEquals(oldest, orders.getOrders().get(20).getId());
        assertEquals(GONE, orders.getLoadingLayout().getVisibility());
    }

    @Test
    public void anOrderOpensItsItemsAndPrescriptions() throws Exception {
        Backend.logInNewCustomer();
        String id = placeOrder(medicine("101", 2), Backend.prescription("Twice a day"));
        OrderDetailsFragment details = openDetails(openMyOrders());
        View screen = details.getView();

        assertEquals("Order Details", NavigationActivity.ViewRefs.getTitleTextView().getText().toString());
        assertEquals("#" + id, text(screen, R.id.orderID));
        assertEquals("Chemist: Sharma Medical Store", text(screen, R.id.chemist));
        assertEquals("Status: Placed", text(screen, R.id.status));
        assertEquals("Consumer: Ravi Kumar", text(screen, R.id.ditributor));
        // Two units at 30.50 give 2 × 30.50 = 61.00; the item total below shows the same sum as
        // "61.0", with one decimal.
        assertEquals("Total : ₹ 61.00", text(screen, R.id.total));
        View item = row(details.getOrderItemsList(), 0);
        assertEquals(1, details.getOrderItemsList().getAdapter().getItemCount());
        assertEquals("Crocin 500mg Tablet", text(item, R.id.medicinename));
        assertEquals("₹ 30.50", text(item, R.id.ptr));
        assertEquals("Quantity:2", text(item, R.id.qtyText));
        assertEquals("₹ 61.0", text(item, R.id.itemtotal));
        assertEquals(1, details.getPresItemsList().getAdapter().getItemCount());
        // The attached prescription is served from an uploads path.
        assertTrue(details.getPresItems().get(0).getPrescriptionUrl().contains("/uploads/"));
        assertEquals(GONE, screen.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void anOrderOfMoreThanFiftyItemsShowsTheLastOnes() throws Exception {
        Backend.logInNewCustomer();
        okhttp3.RequestBody[] rows = new okhttp3.RequestBody[52];
        for (int i = 0; i < rows.length; i++) {
            // i % 26 cycles the drug ids 101 to 126, so each id is placed twice with quantity 1,
            // e.g. i = 0 and i = 26 both give "101".
            rows[i] = medicine(String.valueOf(101 + i % 26), 1);
        }
        placeOrder(rows);
        OrderDetailsFragment details = openDetails(openMyOrders());

        assertEquals(52, details.getOrderItemsList().getAdapter().getItemCount());
        // Scrolling first lets row 51 be laid out before it is read.
        details.getOrderItemsList().scrollToPosition(51);
        View last = row(details.getOrderItemsList(), 51);
        // Row 51 (id 126, placed at i = 25 and i = 51) is expected to show Quantity:2.
        assertEquals("Quantity:2", text(last, R.id.qtyText));
        assertEquals(GONE, details.getView().findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void detailsThatCannotBeFetchedStopTheProgressBar() throws Exception {
        Backend.logInNewCustomer();
        placeOrder(medicine("101", 1));
        OrdersFragment orders = openMyOrders();
        // With the server stopped the details fetch fails; the finally block restarts it for the
        // tests that follow.
        Backend.stop();
        try {
            row(orders.getRecyclerView(), 0).performClick();
            idle(500);
            OrderDetailsFragment details = (OrderDetailsFragment) nav.getSupportFragmentManager().findFragmentByTag("generatebatch");
            // The progress bar must hide even when the fetch fails, leaving an empty items list.
            Backend.waitFor(() -> details.getView().findViewById(R.id.progressbar).getVisibility() == GONE);
            assertEquals(0, details.getOrderItemsList().getAdapter().getItemCount());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void repeatOrderAsksThenFillsTheCartWithTheOrdersItems() throws Exception {
        Backend.logInNewCustomer();
        placeOrder(medicine("102", 3));
        OrderDetailsFragment details = openDetails(openMyOrders());

        details.getRepeatButton().performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to repeat this Order?", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the dialog without touching the server cart.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals(0, cart().length());   // "No" sends nothing

        details.getRepeatButton().performClick();
        // The positive button fills the cart and moves to the order summary, which is awaited
        // because the requests are asynchronous.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FragmentManager fm = nav.getSupportFragmentManager();
        Backend.waitFor(() -> fm.findFragmentById(R.id.frame) instanceof OrderSummaryFragment);

        JSONArray cart = cart();
        assertEquals(1, cart.length());
        // The server cart holds the repeated item with its drug id and quantity as strings.
        assertEquals("102", cart.getJSONObject(0).getString("drug_id"));
        assertEquals("3", cart.getJSONObject(0).getString("qty"));
        GetShortageDao shown = Backend.database().getShortageDao();   // the cart screen's rows
        Backend.waitFor(() -> shown.loadAll().size() == 1);
        // The drug id lands in the shortage row's batch number field.
        assertEquals("102", shown.loadAll().get(0).getBatchNumber());
        assertEquals("3", shown.loadAll().get(0).getQuantity());
    }

    @Test
    public void trackOpensTheOrderStatusScreen() throws Exception {
        Backend.logInNewCustomer();
        String id = placeOrder(medicine("104", 1));
        OrderDetailsFragment details = openDetails(openMyOrders());

        details.getView().findViewById(R.id.track).performClick();
        idle(500);
        ConfirmationFragment status = (ConfirmationFragment) nav.getSupportFragmentManager().findFragmentByTag("confirmation");
        // The status screen receives the order id as its order_id argument.
        assertEquals(id, status.getArguments().getString("order_id"));
        // The number view is filled asynchronously, so the test waits for "#" plus the id.
        Backend.waitFor(() -> ("#" + id).equals(text(status.getView(), ViewIds.number)));
        assertEquals("Order Status", NavigationActivity.ViewRefs.getTitleTextView().getText().toString());
        // Call dials the chemist of the order rather than placing a call.
        status.getView().findViewById(R.id.call).performClick();
        Intent dial = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());   // the order's chemist
    }

    // ------------------------------------------------------------------ the way there

    /** Launches the main screen with the prefs the login left, taps My Orders and waits for its first reply. */
    private OrdersFragment openMyOrders() throws Exception {
        // Storing the activity in nav is what the other helpers and the tests' started checks rely
        // on.
        nav = launchNavigation();
        nav.findViewById(R.id.navigation_myorders).performClick();
        idle(500);
        OrdersFragment orders = (OrdersFragment) nav.getSupportFragmentManager().findFragmentByTag("my_orders");
        // getCanLoadMore turning true is the signal that the first page has arrived; the idle
        // after it lets the rows bind.
        Backend.waitFor(orders::getCanLoadMore);
        idle(500);
        return orders;
    }

    /** Taps the first order of the list and waits for its items. */
    private OrderDetailsFragment openDetails(OrdersFragment orders) throws Exception {
        row(orders.getRecyclerView(), 0).performClick();
        idle(500);
        OrderDetailsFragment details = (OrderDetailsFragment) nav.getSupportFragmentManager().findFragmentByTag("generatebatch");
        // The items adapter is only set once the details reply arrives.
        Backend.waitFor(() -> details.getOrderItemsList().getAdapter() != null);
        idle(500);
        return details;
    }

    private static String rowText(OrdersFragment orders, int position, int id) {
        return text(row(orders.getRecyclerView(), position), id);
    }

    /** The server's cart of the logged-in customer. */
    private static JSONArray cart() throws Exception {
        // Posts get_shortage_url as the customer and returns its data array.
        return Backend.postAsCustomer("get_shortage_url").getJSONArray("data");
    }
}
