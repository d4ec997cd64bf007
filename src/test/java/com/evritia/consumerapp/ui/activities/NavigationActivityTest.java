/*
 * Drives NavigationActivity and its Home screen for a logged-in customer: action bar title and
 * unread badge, bottom tabs and the upload button, Back and Up, keyboard handling, the daily token
 * and version check, chemist-change deep links, notification intents and Home's cards. setUp
 * starts the backend and resets AppUtils' static navigation state; launch builds, shows and idles
 * the activity, and the tab, bar and idle helpers wrap the clicks and looper runs the tests
 * repeat. Values written through PREFS before a launch set the session, chemist, day and version
 * that the screen acts on.
 */
package com.evritia.consumerapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.Notification;
import com.evritia.consumerapp.utility.AppUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.address.HomeFragment;
import app.address.NotificationFragment;
import app.address.OrderSummaryFragment;
import app.address.OrdersFragment;
import app.address.ProfileFragment;
import app.address.SearchFragment;
import app.address.UploadFragment;
import app.prefs.PrefsHelper;
import server.BackendServer;
import testing.Backend;

import static testing.Backend.database;
import static testing.Backend.started;
import static testing.Backend.storeNotification;
import static testing.Views.shows;
import static testing.Views.shownFragment;
import static testing.Views.text;

/** NavigationActivity (the shell a customer with a saved address lands in) and its Home screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private static final PrefsHelper PREFS = new PrefsHelper();
    /**
     * The mandatory-update message, checked both after a remote-config fetch and from stored
     * values.
     */
    private static final String EXPIRED = "This App Version has expired.\n Please Update to latest version.";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // These AppUtils fields are static, so each test starts at screen 0 with no pending
        // cart-on-Back or navigated-up state.
        AppUtils.currentScreen = 0;
        AppUtils.showCartOnBack = false;
        AppUtils.navigatedUp = false;
    }

    // ------------------------------------------------------------------ start and action bar

    @Test
    public void startWithSavedAddressOpensHomeWithChemistActionBar() throws Exception {
        // logIn leaves a stored session, so the splash screen leads straight to
        // NavigationActivity.
        Backend.logIn();
        NavigationActivity nav = Backend.follow(Robolectric.buildActivity(SpalshScreen.class).setup().get(),
                NavigationActivity.class);
        idle();
        assertTrue(shownFragment(nav) instanceof HomeFragment);
        assertEquals("Sharma Medical Store", text(bar(nav), R.id.titlehome));
        // No notifications are stored yet, so the badge is hidden.
        assertEquals(View.GONE, bar(nav).findViewById(R.id.new_noti).getVisibility());

        bar(nav).findViewById(R.id.search).performClick();
        idle();
        assertTrue(shownFragment(nav) instanceof SearchFragment);
        // Search also records screen 1 in AppUtils.currentScreen.
        assertEquals(1, AppUtils.currentScreen);
    }

    @Test
    public void actionBarFallsBackToAppNameAndBadgeCountsUnreadAndOpensNotifications() throws Exception {
        Backend.logIn();
        // With an empty chemist name the title falls back to the app name.
        PREFS.putString(app, "myChemistName", "");
        storeNotification("11", "Order", "", false);
        storeNotification("12", "Order", "", false);
        // The third notification is stored as read, so the badge counts two.
        storeNotification("13", "Order", "", true);
        NavigationActivity nav = launch(new Intent());
        assertEquals(app.getString(R.string.app_name), text(bar(nav), R.id.titlehome));
        TextView badge = bar(nav).findViewById(R.id.new_noti);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        storeNotification("14", "Order", "", false);   // as the messaging service stores one, then tells the screen
        // The broadcast makes the screen recount, giving three unread.
        LocalBroadcastManager.getInstance(nav).sendBroadcast(new Intent("com.evritia.consumerapp.newnoti"));
        idle();
        assertEquals("3", badge.getText().toString());

        badge.performClick();
        idle();
        assertTrue(shownFragment(nav) instanceof NotificationFragment);
        // Notifications open on top of Home as one back-stack entry.
        assertEquals(1, nav.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aClosedScreenNoLongerCountsNewNotifications() throws Exception {
        Backend.logIn();
        storeNotification("21", "Order", "", false);
        // The controller is kept so the activity can be driven through pause, stop and destroy.
        ActivityController<NavigationActivity> closed = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app, NavigationActivity.class)).setup().visible();
        idle();
        TextView badge = bar(closed.get()).findViewById(R.id.new_noti);
        assertEquals("1", badge.getText().toString());
        // After destroy the screen must stop counting: a new unread notification and its broadcast
        // leave the old badge at 1.
        closed.pause().stop().destroy();
        storeNotification("22", "Order", "", false);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.evritia.consumerapp.newnoti"));
        idle();
        assertEquals("1", badge.getText().toString());
    }

    // ------------------------------------------------------------------ tabs, FAB, Back, Up, keyboard

    @Test
    public void bottomTabsOpenTheirScreensAndSkipTheOneShown() throws Exception {
        Backend.logIn();
        NavigationActivity nav = launch(new Intent());
        Fragment home = shownFragment(nav);
        // Tapping the tab that is already shown keeps the same fragment instance.
        tab(nav, R.id.navigation_home);
        assertSame(home, shownFragment(nav));

        // Parallel arrays: index i pairs a tab with its fragment class and tag, and Home comes
        // last so the loop ends where it began.
        int[] tabs = {R.id.navigation_shortage, R.id.upload, R.id.navigation_myorders, R.id.profile, R.id.navigation_home};
        Class<?>[] screens = {OrderSummaryFragment.class, UploadFragment.class, OrdersFragment.class,
                ProfileFragment.class, HomeFragment.class};
        String[] tags = {"cart", "upload_pres", "my_orders", "profile", "home"};
        for (int i = 0; i < tabs.length; i++) {
            tab(nav, tabs[i]);
            assertTrue(tags[i], screens[i].isInstance(shownFragment(nav)));
            assertEquals(tags[i], shownFragment(nav).getTag());
            Fragment shown = shownFragment(nav);
            // A second tap on the tab just opened must keep the same instance, so a shown tab is
            // never replaced.
            tab(nav, tabs[i]);
            assertSame(tags[i], shown, shownFragment(nav));
        }
    }

    @Test
    public void uploadFabOpensUpload() throws Exception {
        Backend.logIn();
        NavigationActivity nav = launch(new Intent());
        // The upload button opens the upload screen and also checks the upload tab.
        nav.findViewById(R.id.upload_fab).performClick();
        idle();
        assertTrue(shownFragment(nav) instanceof UploadFragment);
        assertTrue(nav.getBottomNavigation().getMenu().findItem(R.id.upload).isChecked());
    }

    @Test
    public void backReturnsTabsToHomeSearchToItsCallerAndHomeCloses() throws Exception {
        Backend.logIn();
        NavigationActivity nav = launch(new Intent());
        // Back from a tab returns to Home.
        tab(nav, R.id.navigation_shortage);
        nav.onBackPressed();
        idle();
        assertTrue(shownFragment(nav) instanceof HomeFragment);

        bar(nav).findViewById(R.id.search).performClick();
        idle();
        nav.onBackPressed();
        idle();
        assertTrue(shownFragment(nav) instanceof HomeFragment);

        bar(nav).findViewById(R.id.search).performClick();
        idle();
        AppUtils.showCartOnBack = true;           // as an add-to-cart from search leaves it
        nav.onBackPressed();
        idle();
        // The fragment's text is the failure message, to show which screen appeared instead.
        assertTrue(String.valueOf(shownFragment(nav)), shownFragment(nav) instanceof OrderSummaryFragment);
        // The flag is consumed by the Back that acted on it.
        assertFalse(AppUtils.showCartOnBack);

        tab(nav, R.id.navigation_home);
        assertFalse(nav.isFinishing());
        // Back on Home finishes the activity.
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void upOpensProfileAtTopLevelAndActsAsBackBelow() throws Exception {
        Backend.logIn();
        NavigationActivity nav = launch(new Intent());
        // Up while at top level opens Profile.
        shadowOf(nav).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(shownFragment(nav) instanceof ProfileFragment);

        tab(nav, R.id.navigation_home);
        bar(nav).findViewById(R.id.noti).performClick();
        idle();
        AppUtils.isTopLevel = false;               // as a detail screen leaves it
        shadowOf(nav).clickMenuItem(android.R.id.home);
        idle();
        // Below top level, Up sets navigatedUp and acts as Back, returning to Home from
        // notifications.
        assertTrue(AppUtils.navigatedUp);
        assertTrue(shownFragment(nav) instanceof HomeFragment);
    }

    @Test
    public void keyboardHidesAndShowsTheBottomBar() throws Exception {
        Backend.logIn();
        NavigationActivity nav = launch(new Intent());
        // Dispatching a global layout on the content view's tree observer runs the listener the
        // activity registered for keyboard changes.
        View content = ((ViewGroup) nav.findViewById(android.R.id.content)).getChildAt(0);
        View bottom = nav.findViewById(R.id.navigation);
        View root = content.getRootView();
        root.layout(0, 0, root.getWidth(), root.getHeight() + 1000);   // the keyboard covers 1000 px
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // A second of looper time lets a delayed or animated move of the bar finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With the keyboard shown the bar is moved down by its own height, within half a pixel.
        assertEquals(bottom.getHeight(), bottom.getTranslationY(), 0.5f);
        // Restoring the height means the keyboard is gone, and the bar returns to no offset.
        root.layout(0, 0, root.getWidth(), root.getHeight() - 1000);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, bottom.getTranslationY(), 0.5f);
    }

    // ------------------------------------------------------------------ once a day: FCM token, remote config

    @Test
    public void firstLaunchOfTheDaySendsTokenAndShowsMandatoryUpdate() throws Exception {
        BackendServer server = Backend.server;
        String mobile = Backend.logInNewCustomer();
        String token = FirebaseInstanceId.getInstance().getToken();
        Backend.waitFor(() -> server.fcmTokens(mobile).contains(token));   // sent by the login: forgotten, so this screen must send it
        // Deleting the token on the server means only a fresh send by this screen can make it
        // reappear.
        Backend.post("delete_fcm_token", Backend.form("fcmToken", token), null);
        // Version code 2 marked mandatory makes the first launch of the day show the expired
        // dialog.
        server.setRemoteConfig("consumer_version_code", "2");
        server.setRemoteConfig("consumer_version_mandatory", "1");
        try {
            NavigationActivity nav = launch(new Intent());
            Backend.waitFor(() -> server.fcmTokens(mobile).contains(token));
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(EXPIRED, shadowOf(dialog).getMessage().toString());
            assertEquals("2", PREFS.getString(nav, "manda"));
            // The check records today's day of year in day, in the format produced by today().
            assertEquals(today(), PREFS.getString(nav, "day"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Update opens the store listing as a view intent and finishes the screen.
            Intent store = shadowOf(nav).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.evritia.consumerapp", store.getDataString());
            assertTrue(nav.isFinishing());
        } finally {
            // The remote config is restored so later tests see version 1 with no mandatory update.
            server.setRemoteConfig("consumer_version_code", "1");
            server.setRemoteConfig("consumer_version_mandatory", "0");
        }
    }

    @Test
    public void optionalUpdateCanBeCancelledAndSameVersionShowsNothing() throws Exception {
        BackendServer server = Backend.server;
        Backend.logIn();
        server.setRemoteConfig("consumer_version_code", "2");
        try {
            NavigationActivity nav = launch(new Intent());
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("A new App Update is available.\n Do you want to update?", shadowOf(dialog).getMessage().toString());
            // An optional update stores 1 in manda, unlike the 2 stored for a mandatory one.
            assertEquals("1", PREFS.getString(nav, "manda"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
        } finally {
            server.setRemoteConfig("consumer_version_code", "1");
        }
        // Clears the earlier dialog so the null check below can only pass if the new launch shows
        // none.
        ShadowAlertDialog.reset();
        PREFS.putString(app, "day", "");               // another day
        NavigationActivity nav = launch(new Intent());
        // Waiting until the fetched config reads version 1 makes sure a missing dialog means no
        // update, not a fetch still in flight.
        Backend.waitFor(() -> "1".equals(nav.getRemoteConfig().getString("consumer_version_code")));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onOtherDaysAStoredMandatoryVersionShowsExpiredDialog() throws Exception {
        Backend.logIn();
        // With today already stored the remote fetch is skipped and the stored manda decides;
        // there is no wait, since the dialog comes from stored values.
        PREFS.putString(app, "day", today());
        PREFS.putString(app, "manda", "5");
        NavigationActivity nav = launch(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(EXPIRED, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.evritia.consumerapp", shadowOf(nav).getNextStartedActivity().getDataString());

        ShadowAlertDialog.reset();
        // A stored manda of 1 shows no dialog at all.
        PREFS.putString(app, "manda", "1");
        launch(new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ------------------------------------------------------------------ deep link: change chemist

    @Test
    public void deepLinkChangesChemistAndReLogsIn() throws Exception {
        Backend.logInNewCustomer();
        PREFS.putString(app, "myReferralCode", "SHARMA01");     // as a login with that code leaves it
        // The link is handed to the splash screen, which passes it on to NavigationActivity.
        Intent link = link("APOLLO22", "Apollo Pharmacy").setClass(app, SpalshScreen.class);
        NavigationActivity nav = Backend.follow(Robolectric.buildActivity(SpalshScreen.class, link).setup().get(),
                NavigationActivity.class);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to change your chemist to Apollo Pharmacy?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming re-logs in under the new chemist, stores its id, number, code and name, and
        // restarts NavigationActivity.
        Backend.waitFor(nav::isFinishing);
        assertEquals("2", PREFS.getString(app, "myChemistId"));
        assertEquals("9810000002", PREFS.getString(app, "myChemistNumber"));
        assertEquals("APOLLO22", PREFS.getString(app, "myReferralCode"));
        assertEquals("Apollo Pharmacy", PREFS.getString(app, "myChemistName"));
        started(nav, NavigationActivity.class);
    }

    @Test
    public void deepLinkChangesTheChemistOfACustomerWithoutGroupAndLogsNoSession() throws Exception {
        Backend.logIn("9876500002", Backend.PASSWORD);                // a seed customer in no user group
        PREFS.putString(app, "myReferralCode", "SHARMA01");
        NavigationActivity nav = launch(link("APOLLO22", "Apollo Pharmacy"));
        // Logs are cleared just before the confirmation, so only the chemist-change flow's logs
        // are searched for the stored token.
        ShadowLog.clear();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(nav::isFinishing);
        assertEquals("2", PREFS.getString(app, "myChemistId"));
        // ugid stays empty for a customer in no group.
        assertEquals("", PREFS.getString(app, "ugid"));
        String token = PREFS.getString(app, "token");
        assertFalse(token.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
    }

    @Test
    public void deepLinkWithUnknownCodeSaysNotFoundAndSameCodeAsksNothing() throws Exception {
        Backend.logInNewCustomer();
        PREFS.putString(app, "myReferralCode", "SHARMA01");
        // An unknown code still asks first; confirming gives a not-found message and keeps the
        // chemist and the screen.
        NavigationActivity nav = launch(link("NOPE9999", "Nobody"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> shows(nav, "Refer code not found"));
        assertEquals("1", PREFS.getString(app, "myChemistId"));
        assertFalse(nav.isFinishing());

        ShadowAlertDialog.reset();
        // A link with the code already stored asks nothing.
        launch(link("SHARMA01", "Sharma Medical Store"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ------------------------------------------------------------------ opened from a system notification

    @Test
    public void orderNotificationIsCancelledMarkedReadAndOpensMyOrders() throws Exception {
        BackendServer server = Backend.server;
        String mobile = Backend.logInNewCustomer();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A system notification with id 7 is posted so the intent's ID extra has one to cancel.
        manager.notify(7, new android.app.Notification.Builder(app, "orders")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build());
        // Two stored notifications: only the one named by noti_id may be marked read.
        Notification mine = storeNotification("501", "Order", "", false), other = storeNotification("502", "Order", "", false);
        // Fragment chooses My Orders, ID names the system notification to cancel, and noti_id
        // names the stored notification to mark read.
        NavigationActivity nav = launch(new Intent().putExtra("Fragment", "OrderManage").putExtra("ID", "7")
                .putExtra("noti_id", "501"));
        assertNull(shadowOf(manager).getNotification(7));
        assertTrue(reload(mine).getRead());
        assertFalse(reload(other).getRead());
        // The server learns of the read notification asynchronously, hence the wait.
        Backend.waitFor(() -> server.readNotifications(mobile).contains("501"));
        assertTrue(shownFragment(nav) instanceof OrdersFragment);
        assertTrue(nav.getBottomNavigation().getMenu().findItem(R.id.navigation_myorders).isChecked());
    }

    // ------------------------------------------------------------------ Home

    @Test
    public void homeUploadCallAndSampleSection() throws Exception {
        Backend.logIn();
        NavigationActivity nav = launch(new Intent());
        View linpres = nav.findViewById(R.id.linpres), dropdown = nav.findViewById(R.id.dropdown);
        // liftup collapses the prescription section and shows the dropdown, the dropdown expands
        // it again, and the card toggles it.
        nav.findViewById(R.id.liftup).performClick();
        assertEquals(View.GONE, linpres.getVisibility());
        assertEquals(View.VISIBLE, dropdown.getVisibility());
        dropdown.performClick();
        assertEquals(View.VISIBLE, linpres.getVisibility());
        assertEquals(View.GONE, dropdown.getVisibility());
        nav.findViewById(R.id.linearcard).performClick();
        assertEquals(View.GONE, linpres.getVisibility());
        nav.findViewById(R.id.linearcard).performClick();
        assertEquals(View.VISIBLE, linpres.getVisibility());

        // A referred chemist gets a call card whose button opens the dialer with the chemist's
        // number.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.cardcall).getVisibility());
        nav.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());

        nav.findViewById(R.id.uploadpres).performClick();
        idle();
        assertTrue(shownFragment(nav) instanceof UploadFragment);
        // Upload from Home goes on the back stack, so Back returns to Home.
        assertEquals(1, nav.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void homeHidesCallCardWithoutReferredChemist() throws Exception {
        Backend.logIn();
        // Without a referred chemist the call card is hidden.
        PREFS.putBoolean(app, "UserReferred", false);
        NavigationActivity nav = launch(new Intent());
        assertEquals(View.GONE, nav.findViewById(R.id.cardcall).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private NavigationActivity launch(Intent intent) throws Exception {
        // The class is set here so callers can pass a bare intent or a deep link.
        intent.setClass(app, NavigationActivity.class);
        // visible() attaches the window, so views have sizes and dialogs can show.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().visible().get();
        idle();
        return nav;
    }

    private static Intent link(String code, String name) {
        // The chemist name is encoded so spaces and other characters survive as a query value.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.pharmacy.example/?chemist_referral=" + code
                + "&chemist_name=" + Uri.encode(name)));
    }

    private static void idle() throws InterruptedException {
        // Five idle rounds with short sleeps let replies posted from other threads reach the main
        // looper and run; a single idle could miss one that lands just after it.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void tab(NavigationActivity nav, int item) throws InterruptedException {
        nav.findViewById(item).performClick();
        idle();
    }

    private static View bar(NavigationActivity nav) {
        // The action bar's custom view holds the title, the search and notification icons, and the
        // badge.
        return nav.getSupportActionBar().getCustomView();
    }

    private static String today() {
        // Day of the year as a string, the form compared against the stored day.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    private Notification reload(Notification n) {
        // Detaching the DAO's entities makes load read the row as stored rather than hand back the
        // object already in memory.
        database().getNotificationDao().detachAll();
        return database().getNotificationDao().load(n.getId());
    }
}
