/*
 * Robolectric tests of the cart screen, placing an order and the order status screen, run against
 * the test backend. A typical test logs in a new customer, seeds the server cart, and opens the
 * cart tab through openCart, which waits for the loading spinner to go. It then compares three
 * things: the list and total views, the local shortage tables, and the server's own view of the
 * cart or orders through postAsCustomer. Several tests stop the backend to check rollback, then
 * restart it in a finally block so later tests have a server. The totals follow from the prices
 * the asserts imply: 30.5 for medicine 101 and 33.6 for 102.
 */
package app.address;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.prefs.PrefsHelper;
import com.evritia.consumerapp.R;
import com.evritia.consumerapp.ui.activities.LoginActivity;
import com.evritia.consumerapp.ui.activities.NavigationActivity;
import com.evritia.consumerapp.ui.activities.SignupActivity;
import com.evritia.consumerapp.utility.AppUtils;
import com.evritia.consumerapp.utility.GlobalFlags;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Backend.database;
import static testing.Backend.medicine;
import static testing.Backend.postAsCustomer;
import static testing.Views.idle;
import static testing.Views.launchNavigation;
import static testing.Views.row;
import static testing.Views.shownFragment;
import static testing.Views.text;

/** The cart (OrderSummaryFragment, CartAdapter), placing an order and the order status screen (ConfirmationFragment). */
@RunWith(RobolectricTestRunner.class)
public class CartAndOrderTest {

    /** Puts a medicine (catalogue id) in the server cart and returns its sid. */
    static String add(String drugId, int qty) throws Exception {
        // The returned sid lets a test delete the line on the server behind the screen's back, so
        // the screen's own request is then refused.
        return Backend.addToCart(medicine(drugId, qty));
    }

    static NavigationActivity logInAndStart() throws Exception {
        Backend.logInNewCustomer();
        return launchNavigation();
    }

    /** Taps the cart tab and waits for the server cart to load. */
    static OrderSummaryFragment openCart(NavigationActivity nav) throws Exception {
        nav.getBottomNavigation().setSelectedItemId(R.id.navigation_shortage);
        idle(100);
        OrderSummaryFragment cart = (OrderSummaryFragment) shownFragment(nav);
        // The cart loads from the server asynchronously; once the spinner is GONE, a short idle
        // lets the list bind its rows.
        Backend.waitFor(() -> cart.getProgressBar().getVisibility() == View.GONE);
        idle(100);
        return cart;
    }

    static RecyclerView lines(OrderSummaryFragment cart) {
        return cart.getView().findViewById(R.id.cart_view);
    }

    static View line(OrderSummaryFragment cart, int i) {
        return row(lines(cart), i);
    }

    /**
     * Reads the quantity of the i-th line straight from the server cart, bypassing the local
     * tables.
     */
    static int serverQty(int i) throws Exception {
        return postAsCustomer("get_shortage_url").getJSONArray("items").getJSONObject(i).getInt("quantity");
    }

    /**
     * The two medicines are stored as two local shortage rows and the prescription as one
     * prescription row. The list shows only the medicines. The total is 2 × 30.5 + 33.6 = 94.6.
     */
    @Test
    public void theCartLoadsTheServerCartAndShowsLinesPrescriptionsTotalAddressAndChemist() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("101", 2);
        add("102", 1);
        Backend.addToCart(Backend.prescription("fever"));
        OrderSummaryFragment cart = openCart(nav);

        assertEquals(2, database().getShortageDao().loadAll().size());
        assertEquals(1, database().getShortagePresDao().loadAll().size());
        assertEquals(2, lines(cart).getAdapter().getItemCount());
        assertEquals("Crocin 500mg Tablet", text(line(cart, 0), R.id.medicinename));
        assertEquals("2", text(line(cart, 0), R.id.qty));
        assertEquals("(1)", text(cart, R.id.prescriptioncount));
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.card).getVisibility());
        assertEquals("Total: \u20b9 94.6", text(cart, R.id.total));
        assertEquals("14 Patel Nagar", text(cart, R.id.address1));
        assertEquals("Sharma Medical Store", text(cart, R.id.chemist_name));

        View prescriptions = cart.getView().findViewById(R.id.pres_view);
        cart.getView().findViewById(R.id.liftup).performClick();              // the arrows fold the prescriptions away
        assertEquals(View.GONE, prescriptions.getVisibility());
        cart.getView().findViewById(R.id.dropdown).performClick();
        assertEquals(View.VISIBLE, prescriptions.getVisibility());
        // After the down arrow unfolds them, tapping the prescriptions card header folds them away
        // again.
        cart.getView().findViewById(R.id.linearcard).performClick();
        assertEquals(View.GONE, prescriptions.getVisibility());
    }

    /**
     * With no login, the cart starts no activity by itself and shows the login and sign-up
     * options. Login sets the static finishOnLogin flag, which is reset at the end because it
     * would otherwise carry over into later tests.
     */
    @Test
    public void loggedOutTheCartOffersLoginAndSignupWithoutForcingThem() throws Exception {
        Backend.start();
        new PrefsHelper().putBoolean(RuntimeEnvironment.getApplication(), "mySavedAddress", true);
        NavigationActivity nav = launchNavigation();
        nav.getBottomNavigation().setSelectedItemId(R.id.navigation_shortage);
        idle(100);
        OrderSummaryFragment cart = (OrderSummaryFragment) shownFragment(nav);
        Backend.waitFor(() -> cart.getProgressBar().getVisibility() == View.GONE);
        assertNull(shadowOf(nav).peekNextStartedActivity());
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.loginsignup_layout).getVisibility());
        cart.getView().findViewById(R.id.login).performClick();
        Backend.started(nav, LoginActivity.class);
        assertTrue(GlobalFlags.finishOnLogin);                                // once logged in, back to the cart
        cart.getView().findViewById(R.id.signup).performClick();
        Backend.started(nav, SignupActivity.class);
        GlobalFlags.finishOnLogin = false;
    }

    /**
     * An empty cart shows its empty view and hides the total bar. Add medicine opens the search
     * screen, back returns to the cart, and the address card opens the address screen.
     */
    @Test
    public void anEmptyCartSaysSoAndItsButtonsOpenTheSearchAndTheAddressScreen() throws Exception {
        NavigationActivity nav = logInAndStart();
        OrderSummaryFragment cart = openCart(nav);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, cart.getView().findViewById(R.id.laytotal).getVisibility());
        cart.getView().findViewById(R.id.addmedicine).performClick();
        idle(100);
        assertTrue(shownFragment(nav) instanceof SearchFragment);

        nav.onBackPressed();
        idle(100);
        OrderSummaryFragment back = (OrderSummaryFragment) shownFragment(nav);
        back.getView().findViewById(R.id.address).performClick();
        idle(100);
        assertTrue(shownFragment(nav) instanceof AddressFragment);
    }

    /**
     * Typing 4 and tapping plus gives 5. After the 1100 ms idle, the total is 5 × 33.6 = 168.0,
     * and the local row holds the quantity as the string 5. The server update is polled because it
     * completes asynchronously.
     */
    @Test
    public void aQuantityChangeRecomputesTheTotalAndIsSentOnceTheTextRests() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("102", 1);
        OrderSummaryFragment cart = openCart(nav);
        TextView qty = line(cart, 0).findViewById(R.id.qty);
        qty.setText("4");
        line(cart, 0).findViewById(R.id.plus).performClick();
        assertEquals("5", qty.getText().toString());
        idle(1100);
        assertEquals("Total: \u20b9 168.0", text(cart, R.id.total));
        assertEquals("5", database().getShortageDao().loadAll().get(0).getQuantity());
        Backend.waitFor(() -> {
            try {
                return serverQty(0) == 5;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Minus takes the only unit from 1 to 0, which the server refuses. The local row returns to 1,
     * and after another idle the line and total (33.6) show the old value again. The server still
     * has 1.
     */
    @Test
    public void aQuantityTheServerRefusesIsRolledBack() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("102", 1);
        OrderSummaryFragment cart = openCart(nav);
        line(cart, 0).findViewById(R.id.minus).performClick();
        idle(1100);
        Backend.waitFor(() -> "1".equals(database().getShortageDao().loadAll().get(0).getQuantity()));
        idle(1100);
        assertEquals("1", text(line(cart, 0), R.id.qty));
        assertEquals("Total: \u20b9 33.6", text(cart, R.id.total));
        assertEquals(1, serverQty(0));
    }

    /**
     * Deleting the first line removes it from the list and the local table at once. The remaining
     * row is the 102 line, so the total is 33.6. The server cart is polled until only that line is
     * left.
     */
    @Test
    public void deleteRemovesTheLineHereAndOnTheServer() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("101", 1);
        add("102", 1);
        OrderSummaryFragment cart = openCart(nav);
        line(cart, 0).findViewById(R.id.btn_del).performClick();
        assertEquals(1, lines(cart).getAdapter().getItemCount());
        assertEquals("Dolo 650mg Tablet", database().getShortageDao().loadAll().get(0).getRequestDate());
        assertEquals("Total: \u20b9 33.6", text(cart, R.id.total));
        Backend.waitFor(() -> {
            try {
                JSONArray items = postAsCustomer("get_shortage_url").getJSONArray("items");
                return items.length() == 1 && items.getJSONObject(0).getString("drug_name").startsWith("Dolo");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The line is already deleted on the server, so the screen's delete is refused. The list drops
     * to 0 rows at once, then gets the line back, with its local row and a total of 30.5.
     */
    @Test
    public void aDeleteTheServerRefusesPutsTheLineBack() throws Exception {
        NavigationActivity nav = logInAndStart();
        String sid = add("101", 1);
        OrderSummaryFragment cart = openCart(nav);
        postAsCustomer("deleteShortage", "sid[0]", sid);
        line(cart, 0).findViewById(R.id.btn_del).performClick();
        assertEquals(0, lines(cart).getAdapter().getItemCount());
        Backend.waitFor(() -> lines(cart).getAdapter().getItemCount() == 1);
        assertEquals(1, database().getShortageDao().loadAll().size());
        assertEquals("Total: \u20b9 30.5", text(cart, R.id.total));
    }

    /**
     * The same cart fragment instance is shown again after going to search and back, so the wait
     * also checks that its view exists before reading the spinner.
     */
    @Test
    public void placingTheOrderClearsTheCartAndOpensItsStatus() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("101", 2);
        OrderSummaryFragment cart = openCart(nav);
        // Away to the search and back: the same cart screen loads again.
        cart.getView().findViewById(R.id.addmedicine).performClick();
        idle(100);
        AppUtils.showCartOnBack = false;
        nav.onBackPressed();
        idle(100);
        Backend.waitFor(() -> cart.getView() != null && cart.getProgressBar().getVisibility() == View.GONE);
        idle(100);

        // Placing the order empties the local cart and opens the status screen for the new order
        // id. There the amount is 2 × 30.5 = 61.00, the first step reads Placed, and cancel is
        // still offered.
        cart.getView().findViewById(R.id.placeorder).performClick();
        Backend.waitFor(() -> shownFragment(nav) instanceof ConfirmationFragment);
        ConfirmationFragment status = (ConfirmationFragment) shownFragment(nav);
        assertEquals(0, database().getShortageDao().loadAll().size());
        Backend.waitFor(() -> status.getView().findViewById(R.id.progressbar).getVisibility() == View.INVISIBLE);
        assertEquals("#" + status.getArguments().getString("order_id"), text(status, R.id.number));
        assertEquals("Your Order was Placed Successfully for  \u20b961.00", text(status, R.id.success_message));
        assertTrue(text(status, R.id.status1).startsWith("Placed ("));
        assertEquals(View.VISIBLE, status.getView().findViewById(R.id.cancel).getVisibility());
    }

    /**
     * The cart's only line is deleted on the server first, so the order is refused. The button
     * reads Placing... while the request is out, then returns to Place Order, enabled. The cart
     * screen and its local row stay.
     */
    @Test
    public void aRefusedOrderLeavesTheCartAndEnablesTheButtonAgain() throws Exception {
        NavigationActivity nav = logInAndStart();
        String sid = add("101", 1);
        OrderSummaryFragment cart = openCart(nav);
        postAsCustomer("deleteShortage", "sid[0]", sid);
        TextView place = cart.getView().findViewById(R.id.placeorder);
        place.performClick();
        assertEquals("Placing...", place.getText().toString());
        Backend.waitFor(() -> place.isEnabled());
        assertEquals("Place Order", place.getText().toString());
        assertTrue(shownFragment(nav) instanceof OrderSummaryFragment);
        assertEquals(1, database().getShortageDao().loadAll().size());
    }

    /** Opens the status screen of an order over the current screen, as an order's Track button does. */
    static ConfirmationFragment openStatus(NavigationActivity nav, String orderId) throws Exception {
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        ConfirmationFragment status = new ConfirmationFragment();
        status.setArguments(args);
        // The status screen is added over the current one, not replacing it, and can be popped
        // with back.
        nav.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame, status).commit();
        idle(100);
        // Loading ends with the progress bar INVISIBLE, including when the server cannot be
        // reached, as the server-down test relies on.
        Backend.waitFor(() -> status.getView().findViewById(R.id.progressbar).getVisibility() == View.INVISIBLE);
        return status;
    }

    /**
     * A delivered order fills steps one to three with Placed, Accepted and Delivered, and hides
     * cancel. A cancelled order shows Cancelled as step two and nothing Delivered in step three.
     * One unit of 104 costs 119.50.
     */
    @Test
    public void theStatusScreenShowsTheStepsTheOrderReached() throws Exception {
        NavigationActivity nav = logInAndStart();
        String delivered = Backend.placeOrder(medicine("104", 1));
        Backend.server.advanceOrder(delivered, "Accepted");
        Backend.server.advanceOrder(delivered, "Delivered");
        ConfirmationFragment status = openStatus(nav, delivered);
        assertEquals("Your Order was Placed Successfully for  \u20b9119.50", text(status, R.id.success_message));
        assertEquals("Sharma Medical Store", text(status, R.id.chemistname));
        assertTrue(text(status, R.id.status1).startsWith("Placed ("));
        assertTrue(text(status, R.id.status2).startsWith("Accepted ("));
        assertTrue(text(status, R.id.status3).startsWith("Delivered ("));
        assertEquals(View.GONE, status.getView().findViewById(R.id.cancel).getVisibility());

        String cancelled = Backend.placeOrder(medicine("104", 1));
        Backend.server.advanceOrder(cancelled, "Cancelled");
        status = openStatus(nav, cancelled);
        assertTrue(text(status, R.id.status2).startsWith("Cancelled ("));
        assertTrue(!text(status, R.id.status3).startsWith("Delivered ("));
    }

    /**
     * Cancel first asks for confirmation. Yes must leave the status screen and record a time for
     * the Cancelled step on the server.
     */
    @Test
    public void cancelOrderCancelsItOnTheServerAndGoesBack() throws Exception {
        NavigationActivity nav = logInAndStart();
        String id = Backend.placeOrder(medicine("103", 1));
        ConfirmationFragment status = openStatus(nav, id);
        status.getView().findViewById(R.id.cancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();   // asks first
        assertEquals("Do you want to cancel this Order?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> !(shownFragment(nav) instanceof ConfirmationFragment));
        JSONObject steps = postAsCustomer("get_all_orders", "order_ids[0]", id).getJSONObject("data").getJSONArray("data")
                .getJSONObject(0).getJSONObject("status");
        assertTrue(steps.getJSONObject("Cancelled").has("time"));
    }

    /**
     * An empty quantity is read as 0: plus gives 1, and minus gives 0 rather than -1.
     */
    @Test
    public void anEmptyQuantityCountsAsZeroForPlusAndMinus() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("102", 3);
        OrderSummaryFragment cart = openCart(nav);
        TextView qty = line(cart, 0).findViewById(R.id.qty);
        qty.setText("");
        line(cart, 0).findViewById(R.id.plus).performClick();
        assertEquals("1", qty.getText().toString());
        qty.setText("");
        line(cart, 0).findViewById(R.id.minus).performClick();
        assertEquals("0", qty.getText().toString());
    }

    /**
     * With the server stopped, the quantity change rolls back to 1. The deleted second line is
     * removed at once and then restored, leaving 2 local rows and a total of 30.5 + 33.6 = 64.1.
     */
    @Test
    public void aQuantityChangeOrDeleteThatCannotReachTheServerIsUndone() throws Exception {
        NavigationActivity nav = logInAndStart();
        add("101", 1);
        add("102", 1);
        OrderSummaryFragment cart = openCart(nav);
        Backend.stop();
        try {
            line(cart, 0).findViewById(R.id.plus).performClick();
            idle(1100);
            Backend.waitFor(() -> "1".equals(database().getShortageDao().loadAll().get(0).getQuantity()));
            idle(1100);
            assertEquals("1", text(line(cart, 0), R.id.qty));

            line(cart, 1).findViewById(R.id.btn_del).performClick();
            assertEquals(1, lines(cart).getAdapter().getItemCount());
            Backend.waitFor(() -> lines(cart).getAdapter().getItemCount() == 2);
            assertEquals(2, database().getShortageDao().loadAll().size());
            assertEquals("Total: \u20b9 64.1", text(cart, R.id.total));
        } finally {
            Backend.start();
        }
    }

    /**
     * With the server down, the cart and the status screen both stop their spinners. A cancel
     * shows Cancelling... and then, with the progress bar GONE, returns to Cancel Order and stays
     * on the status screen.
     */
    @Test
    public void withTheServerDownTheCartAndTheStatusScreenStopWaitingAndCancelComesBack() throws Exception {
        NavigationActivity nav = logInAndStart();
        Backend.stop();
        try {
            openCart(nav);                                           // waits for the spinner to go
            ConfirmationFragment status = openStatus(nav, "1");      // likewise
            status.getView().findViewById(R.id.cancel).performClick();
            idle(100);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).runOneTask();           // the Yes click alone, not the reply
            assertEquals("Cancelling...", text(status, R.id.cancel));
            Backend.waitFor(() -> status.getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
            assertEquals("Cancel Order", text(status, R.id.cancel));
            assertTrue(shownFragment(nav) instanceof ConfirmationFragment);
        } finally {
            Backend.start();
        }
    }

    /**
     * The cancel still reaches the server after the status screen has lost its view. The
     * sleep-and-idle loop gives the late reply time to arrive and be handled, and the search
     * screen must remain shown afterwards.
     */
    @Test
    public void aCancelReplyAfterTheStatusScreenWasLeftIsIgnored() throws Exception {
        NavigationActivity nav = logInAndStart();
        String id = Backend.placeOrder(medicine("103", 1));
        ConfirmationFragment status = openStatus(nav, id);
        status.getView().findViewById(R.id.cancel).performClick();
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();               // the Yes click alone, not the reply
        // Off to another screen before the reply is handled: the status screen keeps no view.
        nav.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame, new SearchFragment()).commit();
        nav.getSupportFragmentManager().executePendingTransactions();
        assertNull(status.getView());
        Backend.waitFor(() -> {
            try {
                return postAsCustomer("get_all_orders", "order_ids[0]", id).getJSONObject("data").getJSONArray("data")
                        .getJSONObject(0).getJSONObject("status").getJSONObject("Cancelled").has("time");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue(shownFragment(nav) instanceof SearchFragment);
    }
}
