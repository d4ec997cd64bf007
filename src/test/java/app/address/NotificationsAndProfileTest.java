/*
 * Runs the app under Robolectric against the local test backend: each test starts the server, logs
 * in through the backend helpers, launches the navigation screen and acts on its views. Pushes go
 * through deliver, which checks that the manifest routes a messaging-event intent to the service,
 * runs one start command and waits until the service stops itself. Tests then read rows through
 * the backend's database session and posted notifications through the NotificationManager shadow.
 * Requests are checked by noting requests().size() before an action and then waiting on sentSince
 * from that mark.
 */
package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.prefs.PrefsHelper;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.broadcast_reciever.Mymessangingservice;
import com.evritia.consumerapp.db.DaoSession;
import com.evritia.consumerapp.db.Notification;
import com.evritia.consumerapp.ui.activities.LoginActivity;
import com.evritia.consumerapp.ui.activities.NavigationActivity;
import com.evritia.consumerapp.ui.activities.SignupActivity;
import com.evritia.consumerapp.ui.activities.StartActivity;
import com.evritia.consumerapp.ui.activities.Term_Condition_Activity;
import com.evritia.consumerapp.ui.activities.WebActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;

import testing.Backend;

import static testing.Backend.database;
import static testing.Backend.requests;
import static testing.Backend.sentSince;
import static testing.Backend.started;
import static testing.Backend.storeNotification;
import static testing.Views.idle;
import static testing.Views.launchNavigation;
import static testing.Views.shownFragment;

/** Push messages, the notification list, and the profile tab with its buttons and logout. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndProfileTest {
    /**
     * The seeded customer's number; the profile test expects it shown behind a "+91- " prefix.
     */
    private static final String MOBILE = Backend.SEED_MOBILE;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with a running server, including the logged-out
     * test that never calls a login helper.
     */
    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    // ---------------------------------------------------------------- push messages

    @Test
    public void pushIsStoredShownAndItsTapOpensTheMarkedList() throws Exception {
        NavigationActivity nav = loggedInApp();
        // Taken after login and before the push, so the later sentSince check matches only the
        // read request that opening the list sends.
        int mark = requests().size();
        // The stored row keeps the push title in type, the push id in title and customData's did
        // in category, as the asserts below read them.
        NotificationManager manager = deliver("{\"title\":\"Order accepted\",\"id\":\"n-501\",\"url\":\"\","
                + "\"text\":\"Your Order No 1201 has been accepted by Sharma Medicos and is on its way\","
                + "\"notificationCategory\":\"consumer_order_acceptance\",\"customData\":{\"did\":\"77\"}}");
        idle(200);

        Notification row = database().getNotificationDao().loadAll().get(0);
        assertEquals("Order accepted", row.getType());
        assertEquals("n-501", row.getTitle());
        assertEquals("77", row.getCategory());
        // The status is rebuilt from the push text: "Order No 1201 ... by Sharma Medicos and ..."
        // yields order 1201 and that chemist name, and the acceptance category adds "Accepted".
        assertEquals("Order No :  1201 \nChemist Name :  Sharma Medicos \nStatus : Accepted", row.getStatus());
        assertFalse(row.getRead());
        // With only this one unread row stored, the new-notification badge reads 1.
        assertEquals("1", nav.getNewNotiButton().getText().toString());

        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order accepted", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        // The shadow returns the intent that tapping the posted notification would launch.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NavigationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("Fragment"));

        // Building the activity from that intent stands in for the tap; its "notification"
        // Fragment extra is what should bring up the list.
        NavigationActivity opened = Robolectric.buildActivity(NavigationActivity.class, tap).setup().visible().get();
        idle(200);
        assertTrue(shownFragment(opened) instanceof NotificationFragment);
        // Opening the list marks the row read locally and sends Notification_read with the push
        // id; the request is awaited because it is sent asynchronously.
        assertTrue(database().getNotificationDao().loadAll().get(0).getRead());
        Backend.waitFor(() -> sentSince(mark, "Notification_read", "notification_id=n-501"));
        opened.getSupportFragmentManager().popBackStack();                // the list opens above Home
        idle(200);
        // Popping the list must reveal Home, which shows that the list was pushed on top of it.
        assertTrue(shownFragment(opened) instanceof HomeFragment);
    }

    @Test
    public void pushRulesHiddenParsedAndOrderLinks() throws Exception {
        // A push with hide set to true must leave no stored row and no posted notification.
        NotificationManager silent = deliver("{\"title\":\"Silent\",\"hide\":\"true\",\"text\":\"t\",\"notificationCategory\":\"c\"}");
        assertEquals(0, database().getNotificationDao().count());
        assertEquals(0, shadowOf(silent).size());

        // Only this cancellation carries an orders url; the loop below expects its tap to open
        // OrderManage, while every other push opens the notification list.
        NotificationManager manager = deliver("{\"title\":\"Order cancelled\",\"id\":\"n-502\","
                + "\"url\":\"https://x/chemist/orders/9\",\"notificationCategory\":\"consumer_order_rejection\","
                + "\"text\":\"Your Order No 9 has been cancelled by Gupta Pharma because it is out of stock\"}");
        // The completion status has no space between the chemist name and the newline, unlike the
        // acceptance and cancellation formats; the assert below pins that exact text.
        deliver("{\"title\":\"Delivered\",\"notificationCategory\":\"consumer_order_completion\","
                + "\"text\":\"Your Order No 10 has been completed by Gupta Pharma\"}");
        deliver("{\"title\":\"Offer\",\"text\":\"10% off this week\"}"); // no category: stored with the text as status

        List<Notification> rows = database().getNotificationDao().loadAll();
        assertEquals("Order No :  9 \nChemist Name :  Gupta Pharma \nStatus : Cancelled", rows.get(0).getStatus());
        assertEquals("Order No :  10 \nChemist Name :  Gupta Pharma\nStatus : Completed", rows.get(1).getStatus());
        assertEquals("10% off this week", rows.get(2).getStatus());
        // A push without a url is stored with an empty image url.
        assertEquals("", rows.get(2).getImageUrl());
        for (android.app.Notification shown : shadowOf(manager).getAllNotifications()) {
            boolean orders = "Order cancelled".equals(shown.extras.getString(android.app.Notification.EXTRA_TITLE));
            assertEquals(orders ? "OrderManage" : "notification",
                    shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("Fragment"));
        }
        // manager comes from the first posting deliver, and a count of 3 shows that the later
        // pushes were posted to the same manager.
        assertEquals(3, shadowOf(manager).size());
    }

    @Test
    public void aConnectivityChangeWithoutAMobileRadioIsHandled() throws Exception {
        loggedInApp();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported as disconnected and the mobile slot has no info at all; the test
        // passes as long as the broadcast is handled without throwing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(200);
    }

    // ---------------------------------------------------------------- notification list

    @Test
    public void listShowsNewestFirstAndMarksSeenUnseenAndClears() throws Exception {
        // Three rows, the last already read; the list must put the newest (n-603) on top and count
        // only the two unread ones.
        storeNotification("n-601", "Older", "", false);
        storeNotification("n-602", "Newer", "", false);
        storeNotification("n-603", "Read one", "", true);
        NavigationActivity nav = loggedInApp();
        NotificationFragment list = openList(nav);

        // "(2)" counts the unread rows n-601 and n-602.
        assertEquals("Notifications (2) ", list.headerView.getText().toString());
        View top = row(list, 0);
        assertEquals("Read one", ((TextView) top.findViewById(R.id.Title)).getText().toString());
        View newer = row(list, 1);
        assertEquals("Newer", ((TextView) newer.findViewById(R.id.Title)).getText().toString());

        int mark = requests().size();
        // Tapping the short text expands the row, hides its unseen dot, marks it read in the
        // database and sends Notification_read for n-602.
        newer.findViewById(R.id.textf).performClick();
        assertEquals(View.VISIBLE, newer.findViewById(R.id.parsedText).getVisibility());
        assertEquals(View.INVISIBLE, newer.findViewById(R.id.seen_status).getVisibility());
        assertTrue(database().getNotificationDao().load(list.getNotifications().get(1).getId()).getRead());
        Backend.waitFor(() -> sentSince(mark, "Notification_read", "notification_id=n-602"));

        // Tapping the expanded text collapses the row again and must not mark it deleted.
        newer.findViewById(R.id.parsedText).performClick();
        assertEquals(View.VISIBLE, newer.findViewById(R.id.textf).getVisibility());
        assertFalse(list.getNotifications().get(1).getDeleted());

        // Clear all empties both the table and the adapter, drops the count from the header and
        // shows the empty view.
        list.clearAllButton.performClick();
        idle(200);
        assertEquals(0, database().getNotificationDao().count());
        assertEquals(0, list.adapter.getItemCount());
        assertEquals("Notifications", list.headerView.getText().toString());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        deliver("{\"title\":\"Offer\",\"notificationCategory\":\"promo\",\"text\":\"New\"}");   // arrives while the list is open
        idle(200);
        // The open list picks up the newly stored push without being reopened.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.GONE, list.emptyView.getVisibility());
    }

    @Test
    public void tappingARowOpensItsOrdersOrClosesTheList() throws Exception {
        // The row with a non-order url sits at position 1 and the consumer-orders row at position
        // 0, because the list is newest first.
        storeNotification("n-701", "Other", "https://x/offers", false);
        storeNotification("n-702", "Order news", "https://x/consumer/orders/5", false);
        NavigationActivity nav = loggedInApp();

        NotificationFragment list = openList(nav);
        row(list, 1).performClick();
        idle(200);
        // Tapping a row whose url is not an orders link closes the list back to Home; loadAll
        // keeps insertion order, so get(0) is that row.
        assertTrue(shownFragment(nav) instanceof HomeFragment);
        assertTrue(database().getNotificationDao().loadAll().get(0).getRead());

        list = openList(nav);
        row(list, 0).performClick();
        idle(200);
        // Tapping the order row opens Orders and marks n-702 (loadAll index 1) read.
        assertTrue(shownFragment(nav) instanceof OrdersFragment);
        assertTrue(database().getNotificationDao().loadAll().get(1).getRead());
    }

    // ---------------------------------------------------------------- profile

    @Test
    public void profileShowsAndStoresTheServerDetails() throws Exception {
        ProfileFragment profile = openProfile(loggedInApp());
        // The profile is fetched from the server, so the test waits until the mobile view is
        // filled.
        Backend.waitFor(() -> profile.getMobileView().getText().toString().equals("+91- " + MOBILE));
        assertEquals("Asha Verma", profile.getNameView().getText().toString());
        assertEquals("asha@example.com", profile.getEmailView().getText().toString());
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.logged_in_lay).getVisibility());
        // The fetched details are also saved to the profile table.
        assertEquals("Asha Verma", database().getProfileDao().loadAll().get(0).getName());
    }

    @Test
    public void aProfileReplyOrFailureAfterTheTabWasLeftIsDropped() throws Exception {
        // Two passes: one with a status false body, one with null as the reply.
        for (String reply : new String[]{"{\"status\":\"false\"}", null}) {
            NavigationActivity nav = loggedInApp();
            // The profile_details request sent when the tab opens is held until answer, so the
            // user can leave for Home before it completes.
            try (Backend.HeldCall call = Backend.HeldCall.hold("profile_details", () -> openProfile(nav))) {
                nav.getBottomNavigation().setSelectedItemId(R.id.navigation_home);
                idle(200);
                assertTrue(shownFragment(nav) instanceof HomeFragment);
                // The test expects answer to return an empty list, with Home still shown after the
                // late reply or failure.
                assertEquals(Collections.emptyList(), call.answer(reply));
            }
        }
    }

    @Test
    public void loggedOutProfileButtonsOpenTheirScreens() throws Exception {
        // The saved-address flag is set while no one is logged in, so the profile tab shows its
        // login/signup layout.
        new PrefsHelper().putBoolean(app, "mySavedAddress", true);
        NavigationActivity nav = launchNavigation();
        ProfileFragment profile = openProfile(nav);
        View root = profile.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.loginsignup_layout).getVisibility());

        root.findViewById(R.id.terms).performClick();
        // Terms starts the terms activity with term=1, privacy starts it with privacy=2.
        assertEquals(1, started(nav, Term_Condition_Activity.class).getIntExtra("term", 0));
        root.findViewById(R.id.privacy).performClick();
        assertEquals(2, started(nav, Term_Condition_Activity.class).getIntExtra("privacy", 0));
        root.findViewById(R.id.contactus).performClick();
        // Contact opens WebActivity, whose web view must have loaded the contact page.
        WebActivity page = Backend.follow(nav, WebActivity.class);
        assertEquals("https://app.pharmacy.example", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        root.findViewById(R.id.signup).performClick();
        started(nav, SignupActivity.class);
        root.findViewById(R.id.login).performClick();
        started(nav, LoginActivity.class);
        // After the login tap, the navigation screen is expected to be back on Home.
        idle(200);
        assertTrue(shownFragment(nav) instanceof HomeFragment);
    }

    @Test
    public void logoutDropsTheTokenWipesDataAndReturnsToStartWhereTheNumberLogsInAgain() throws Exception {
        // A freshly created customer, whose number is typed in again on the start screen at the
        // end.
        String mobile = Backend.logInNewCustomer();
        NavigationActivity nav = launchNavigation();
        // A stored notification that logout has to wipe.
        storeNotification("n-801", "Kept?", "", false);
        ProfileFragment profile = openProfile(nav);
        // Waits for the profile row, so that the later zero count shows a real wipe rather than a
        // table that was never filled.
        Backend.waitFor(() -> database().getProfileDao().count() == 1);
        PrefsHelper prefs = new PrefsHelper();
        // Read before logout, to check that the referral chemist id survives the clearing.
        String chemist = prefs.getString(app, "myChemistId");

        int mark = requests().size();
        profile.getView().findViewById(R.id.logout).performClick();

        // Logout finishes the navigation activity at once and clears the login flag and token
        // synchronously.
        assertTrue(nav.isFinishing());
        // Checked before the start screen opens: its referral lookup may rewrite the chemist keys.
        assertFalse(prefs.getBoolean(app, "Loggedin", false));
        assertEquals("", prefs.getString(app, "token"));
        assertFalse(chemist.isEmpty());
        // The token-delete reply clears once more on its own thread; the referral keys stay through both.
        Backend.waitFor(() -> sentSince(mark, "delete_fcm_token", "fcmToken=")
                && chemist.equals(prefs.getString(app, "myChemistId")));
        // The start screen is only opened here, after the prefs checks above.
        StartActivity start = Backend.follow(nav, StartActivity.class);
        DaoSession db = database();
        // All seven local tables must be empty; a single sum checks them together.
        assertEquals(0, db.getNotificationDao().count() + db.getProfileDao().count() + db.getShortageDao().count()
                + db.getShortagePresDao().count() + db.getImagesUriDao().count() + db.getOldPresDao().count()
                + db.getOldPresListDao().count());
        // The delete request must carry the device's current messaging token, not just the empty
        // prefix awaited above.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Backend.waitFor(() -> sentSince(mark, "delete_fcm_token", "fcmToken=" + fcmToken));

        ((TextView) start.findViewById(R.id.phone)).setText(mobile);
        // The start screen's number check runs asynchronously, so the test waits for the next
        // activity before expecting the login screen for this known number.
        start.findViewById(R.id.getstarted).performClick();
        Backend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        started(start, LoginActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    private NavigationActivity loggedInApp() throws Exception {
        // Logs in the seeded customer, then launches the navigation screen.
        Backend.logIn();
        return launchNavigation();
    }

    /** Hands the app's messaging service one push with the given "default" payload; returns its NotificationManager. */
    private NotificationManager deliver(String json) throws Exception {
        // The payload goes in the "default" extra of a messaging-event intent limited to the app's
        // package.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtra("default", json);
        assertEquals(Mymessangingservice.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);
        // Create then startCommand with flags 0 and start id 1, as the system would for one
        // delivery.
        ServiceController<Mymessangingservice> service = Robolectric.buildService(Mymessangingservice.class, push)
                .create().startCommand(0, 1);
        // The service's work may finish off the main thread, so stopping itself is the signal that
        // the row is stored and the notification posted.
        Backend.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        return (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static NotificationFragment openList(NavigationActivity nav) {
        // The bell lives in the action bar's custom view, not in the activity layout.
        nav.getSupportActionBar().getCustomView().findViewById(R.id.noti).performClick();
        idle(200);
        return (NotificationFragment) shownFragment(nav);
    }

    private static View row(NotificationFragment list, int position) {
        // Finds the row view at position in the list's recycler view.
        return testing.Views.row(list.getView().findViewById(R.id.recyclerview), position);
    }

    private static ProfileFragment openProfile(NavigationActivity nav) {
        // Taps the profile tab, idles for the fragment transaction, and returns whatever fragment
        // is now shown.
        nav.findViewById(R.id.profile).performClick();
        idle(200);
        return (ProfileFragment) shownFragment(nav);
    }
}
