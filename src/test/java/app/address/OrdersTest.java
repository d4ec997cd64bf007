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
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.network.AuthInterceptor;
import app.network.ChemistInterceptor;
import app.prefs.PrefsHelper;
import app.view.ids.ViewIds;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.GetShortageDao;
import com.evritia.consumerapp.ui.activities.LoginActivity;
import com.evritia.consumerapp.ui.activities.NavigationActivity;
import com.evritia.consumerapp.ui.activities.SignupActivity;
import com.evritia.consumerapp.ui.activities.StartActivity;
import com.evritia.consumerapp.utility.AppController;
import com.evritia.consumerapp.utility.GlobalFlags;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import testing.Backend;

/** My Orders (bottom tab), an order's details, repeat and track, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private NavigationActivity nav;

    @Test
    public void myOrdersListsTheCustomersOrdersNewestFirst() throws Exception {
        newCustomer("7000120001");
        String first = order(medicine("101", "2"));
        String second = order(medicine("102", "1"), medicine("103", "3"));
        OrdersFragment orders = openMyOrders();

        assertEquals("Your Orders", NavigationActivity.ViewRefs.getTitleTextView().getText().toString());
        assertEquals(2, orders.getRecyclerView().getAdapter().getItemCount());
        assertEquals(second, rowText(orders, 0, R.id.order_no));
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
        newCustomer("7000120002");
        OrdersFragment orders = openMyOrders();

        assertEquals(VISIBLE, orders.getEmptyLayout().getVisibility());
        assertEquals(GONE, orders.getRecyclerView().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
    }

    @Test
    public void loggedOutShowsTheLoginPromptInstead() throws Exception {
        Backend.start();
        new PrefsHelper().putBoolean(app, "mySavedAddress", true);   // as the address screen leaves it
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.navigation_myorders).performClick();
        settle();
        OrdersFragment orders = (OrdersFragment) nav.getSupportFragmentManager().findFragmentByTag("my_orders");
        View screen = orders.getView();

        assertEquals(VISIBLE, screen.findViewById(R.id.loginsignup_layout).getVisibility());
        assertEquals(GONE, orders.getRecyclerView().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
        screen.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GlobalFlags.finishOnLogin);   // once logged in, back to this screen
        screen.findViewById(R.id.signup).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        GlobalFlags.finishOnLogin = false;
    }

    @Test
    public void anEndedSessionLogsOutInsteadOfListing() throws Exception {
        newCustomer("7000120007");
        call(R.string.delete_fcm_token, form("fcmToken", ""), true);   // the server forgets the token
        OrdersFragment orders = openMyOrders();

        assertEquals(VISIBLE, orders.getEmptyLayout().getVisibility());
        assertEquals(GONE, orders.getProgressBar().getVisibility());
        assertFalse(new PrefsHelper().getBoolean(app, "Loggedin", false));
        assertEquals(StartActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        newCustomer("7000120003");
        String oldest = order(medicine("101", "1"));
        for (int i = 0; i < 20; i++) {
            order(medicine("103", "1"));
        }
        OrdersFragment orders = openMyOrders();
        assertEquals(20, orders.getOrders().size());
        assertTrue(orders.getHasMore());   // a full page: there may be more

        orders.getRecyclerView().smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.waitFor(() -> orders.getOrders().size() == 21 && orders.getCanLoadMore());
        settle();

        assertFalse(orders.getHasMore());   // a short page is the last one
        assertEquals(oldest, orders.getOrders().get(20).getId());
        assertEquals(GONE, orders.getLoadingLayout().getVisibility());
    }

    @Test
    public void anOrderOpensItsItemsAndPrescriptions() throws Exception {
        newCustomer("7000120004");
        String id = order(medicine("101", "2"), prescription());
        OrderDetailsFragment details = openDetails(openMyOrders());
        View screen = details.getView();

        assertEquals("Order Details", NavigationActivity.ViewRefs.getTitleTextView().getText().toString());
        assertEquals("#" + id, text(screen, R.id.orderID));
        assertEquals("Chemist: Sharma Medical Store", text(screen, R.id.chemist));
        assertEquals("Status: Placed", text(screen, R.id.status));
        assertEquals("Consumer: Ravi Kumar", text(screen, R.id.ditributor));
        assertEquals("Total : ₹ 61.00", text(screen, R.id.total));
        View item = row(details.getOrderItemsList(), 0);
        assertEquals(1, details.getOrderItemsList().getAdapter().getItemCount());
        assertEquals("Crocin 500mg Tablet", text(item, R.id.medicinename));
        assertEquals("₹ 30.50", text(item, R.id.ptr));
        assertEquals("Quantity:2", text(item, R.id.qtyText));
        assertEquals("₹ 61.0", text(item, R.id.itemtotal));
        assertEquals(1, details.getPresItemsList().getAdapter().getItemCount());
        assertTrue(details.getPresItems().get(0).getPrescriptionUrl().contains("/uploads/"));
        assertEquals(GONE, screen.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void repeatOrderAsksThenFillsTheCartWithTheOrdersItems() throws Exception {
        newCustomer("7000120005");
        order(medicine("102", "3"));
        OrderDetailsFragment details = openDetails(openMyOrders());

        details.getRepeatButton().performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to repeat this Order?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(0, cart().length());   // "No" sends nothing

        details.getRepeatButton().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FragmentManager fm = nav.getSupportFragmentManager();
        Backend.waitFor(() -> fm.findFragmentById(R.id.frame) instanceof OrderSummaryFragment);

        JSONArray cart = cart();
        assertEquals(1, cart.length());
        assertEquals("102", cart.getJSONObject(0).getString("drug_id"));
        assertEquals("3", cart.getJSONObject(0).getString("qty"));
        GetShortageDao shown = ((AppController) app).getDatabase().getShortageDao();   // the cart screen's rows
        Backend.waitFor(() -> shown.loadAll().size() == 1);
        assertEquals("102", shown.loadAll().get(0).getBatchNumber());
        assertEquals("3", shown.loadAll().get(0).getQuantity());
    }

    @Test
    public void trackOpensTheOrderStatusScreen() throws Exception {
        newCustomer("7000120006");
        String id = order(medicine("104", "1"));
        OrderDetailsFragment details = openDetails(openMyOrders());

        details.getView().findViewById(R.id.track).performClick();
        settle();
        ConfirmationFragment status = (ConfirmationFragment) nav.getSupportFragmentManager().findFragmentByTag("confirmation");
        assertEquals(id, status.getArguments().getString("order_id"));
        Backend.waitFor(() -> ("#" + id).equals(text(status.getView(), ViewIds.number)));
        assertEquals("Order Status", NavigationActivity.ViewRefs.getTitleTextView().getText().toString());
    }

    // ------------------------------------------------------------------ the way there

    /** Launches the main screen with the prefs the login left, taps My Orders and waits for its first reply. */
    private OrdersFragment openMyOrders() throws Exception {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.navigation_myorders).performClick();
        settle();
        OrdersFragment orders = (OrdersFragment) nav.getSupportFragmentManager().findFragmentByTag("my_orders");
        Backend.waitFor(orders::getCanLoadMore);
        settle();
        return orders;
    }

    /** Taps the first order of the list and waits for its items. */
    private OrderDetailsFragment openDetails(OrdersFragment orders) throws Exception {
        row(orders.getRecyclerView(), 0).performClick();
        settle();
        OrderDetailsFragment details = (OrderDetailsFragment) nav.getSupportFragmentManager().findFragmentByTag("generatebatch");
        Backend.waitFor(() -> details.getOrderItemsList().getAdapter() != null);
        settle();
        return details;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(OrdersFragment orders, int position, int id) {
        return text(row(orders.getRecyclerView(), position), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ orders placed through the server's API

    /** Signs a customer up through the server's API, logs in through the app, and saves a delivery address. */
    private void newCustomer(String mobile) throws Exception {
        Backend.start();
        call(R.string.send_signup_otp, form("mobile", mobile), false);
        call(R.string.verify_signup_otp, form("mobile", mobile, "otp", Backend.lastOtp(mobile)), false);
        call(R.string.url_signUp, form("mobile", mobile, "password", "pass1234", "password_confirmation", "pass1234",
                "first_name", "Ravi", "last_name", "Kumar", "refer_code", "SHARMA01"), false);
        Backend.logIn(mobile, "pass1234");
        call(R.string.address_update_url, form("address1", "12 MG Road", "pincode", "110001", "city", "New Delhi",
                "state", "Delhi", "phone", mobile), true);
    }

    /** Puts the rows in the cart and places an order of them, as the cart screen does; returns the order id. */
    private String order(RequestBody... cartRows) throws Exception {
        FormBody.Builder place = new FormBody.Builder();
        for (int i = 0; i < cartRows.length; i++) {
            JSONObject added = call(R.string.create_shoratge_url, cartRows[i], true);
            place.add("sid[" + i + "]", added.getJSONObject("data").getString("sid"));
        }
        JSONObject placed = call(R.string.order_place_url, place.build(), true);
        return placed.getJSONObject("data").getJSONObject("order_details").getString("order_id");
    }

    private static RequestBody medicine(String drugId, String qty) {
        return form("drug_id", drugId, "qty", qty);
    }

    private static RequestBody prescription() {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "rx.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .addFormDataPart("remarks", "Twice a day").build();
    }

    /** The server's cart of the logged-in customer. */
    private JSONArray cart() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(app)).build();
        try (Response r = client.newCall(new Request.Builder().url(app.getString(R.string.get_shortage_url)).build()).execute()) {
            return new JSONObject(r.body().string()).getJSONArray("data");
        }
    }

    /** POSTs to an endpoint; signed in, through the app's own interceptor with the token the login left. */
    private JSONObject call(int url, RequestBody body, boolean signedIn) throws Exception {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        Request.Builder request = new Request.Builder().url(app.getString(url));
        if (signedIn) {
            client.addInterceptor(new ChemistInterceptor(app, body));
        } else {
            request.post(body);
        }
        try (Response r = client.build().newCall(request.build()).execute()) {
            JSONObject reply = new JSONObject(r.body().string());
            assertEquals(reply.toString(), "true", reply.getString("status"));
            return reply;
        }
    }

    private static FormBody form(String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        return form.build();
    }
}
