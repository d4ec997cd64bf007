/*
 * Robolectric tests that drive the delivery address screen against the test backend in two
 * settings: right after a fresh sign-up inside SignupActivity, and opened from the cart's address
 * card in NavigationActivity. Each test first reaches the screen through signUp or fromCart, then
 * acts through views, simulated location fixes, geocoder results and permission answers, and
 * checks the views, the prefs and the server. setUp must run first: it starts the backend, grants
 * location access, empties the geocoder and re-enables form filling. signUp also stores the new
 * customer's mobile number in a field that later asserts compare against.
 */
package app.address;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.prefs.PrefsHelper;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.ui.activities.NavigationActivity;
import com.evritia.consumerapp.ui.activities.SignupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import testing.Backend;
import testing.GeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Backend.started;
import static testing.Views.idle;
import static testing.Views.row;
import static testing.Views.shows;
import static testing.Views.shownFragment;
import static testing.Views.text;

/** The delivery address screen: after sign-up inside SignupActivity, and from the cart in NavigationActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {
    /**
     * Both location permissions are granted in setUp and denied together in the permission test,
     * so the screen never sees just one of them.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper();
    /**
     * Set by each signUp call to a fresh number from the backend, then compared with the phone the
     * screen shows and the phone the server receives.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before any screen is built, because signUp and fromCart
        // talk to it straight away.
        Backend.start();
        shadowOf(app).grantPermissions(LOCATION);
        // The geocoder starts with no results, so a form is only filled from a location when a
        // test sets a result just before the action that looks it up.
        GeocoderShadow.setFromLocation(Collections.emptyList());
        // The fill flag lives in the fragment's companion, so it outlives the screens of earlier tests.
        AddressFragment.Companion.setAddressFillEnabled(true);
    }

    /**
     * The geocoder result is set only after sign-up. The progress spinner stays up until the fix
     * arrives. The city field is built from the result's locality and admin area, joined by a
     * comma. The last assert checks that no location listener is left once the form is filled.
     */
    @Test
    public void detectLocationFillsTheFormFromALocationFix() throws Exception {
        SignupActivity a = signUp();
        GeocoderShadow.setFromLocation(Collections.singletonList(address("12 Baner Road", "Baner", "411045")));
        a.findViewById(R.id.detectlocation).performClick();
        assertTrue(shown(a, R.id.progress));
        fix(a, 18.559, 73.786);
        assertEquals("12 Baner Road", text(a, R.id.address1));
        assertEquals("Baner", text(a, R.id.locality));
        assertEquals("411045", text(a, R.id.pincode));
        assertEquals("Pune, Maharashtra", text(a, R.id.city));
        assertFalse(shown(a, R.id.progress));
        assertTrue(shadowOf(locationManager(a)).getLocationUpdateListeners().isEmpty());
    }

    /**
     * With no fix at all, the form stays hidden until ten seconds have passed. It then opens in
     * manual entry mode, with the proceed bar shown and the search list hidden. The location
     * listener is also gone by then.
     */
    @Test
    public void withoutAFixTheFormOpensAfterTenSecondsAndADisabledProviderAsksForGps() throws Exception {
        NavigationActivity n = fromCart();
        n.findViewById(R.id.detectlocation).performClick();
        // The network provider is turned off only after the click; idling the main looper
        // afterwards is what brings up the GPS dialog checked next.
        shadowOf(locationManager(n)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your GPS seems to be disabled, Do you want to enable it?", shadowOf(gps).getMessage().toString());
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's positive button must start the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(n).getNextStartedActivity().getAction());
        assertFalse(shown(n, R.id.address_layout));
        // The form must be hidden before this wait and visible after it, which pins the ten-second
        // timeout.
        idle(10_000);
        assertTrue(shown(n, R.id.address_layout));
        assertTrue(shown(n, R.id.proceedlay));
        assertFalse(shown(n, R.id.searchaddress));
        assertTrue(shadowOf(locationManager(n)).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Each tap raises a new permission request, and answer replies to the most recent one. A
     * denial after detect location and a denial after skip show different snackbar texts. Only the
     * third request, answered as granted, lets skip move on.
     */
    @Test
    public void deniedPermissionsShowTheirSnackbarsAndSkipGoesOnOnceGranted() throws Exception {
        SignupActivity a = signUp();
        shadowOf(app).denyPermissions(LOCATION);
        a.findViewById(R.id.detectlocation).performClick();
        answer(a, PackageManager.PERMISSION_DENIED);
        assertTrue(shows(a, "Location Permission Denied"));
        a.findViewById(R.id.skip).performClick();
        answer(a, PackageManager.PERMISSION_DENIED);
        assertTrue(shows(a, "Permission Denied"));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.skip).performClick();
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertFalse(Backend.follow(a, NavigationActivity.class).isFinishing());   // the saved flag keeps the customer in
        assertTrue(a.isFinishing());
    }

    /**
     * A one-letter query starts no search: after the 800 ms wait there is still no cancel icon and
     * no adapter. A longer query shows the cancel icon at once and fills the list after the wait.
     */
    @Test
    public void searchingAPlaceListsPredictionsAndChoosingOneFillsTheForm() throws Exception {
        SignupActivity a = signUp();
        type(a, R.id.search_edit, "K");
        idle(800);
        assertFalse(shown(a, R.id.cancel_icon));
        assertNull(this.<RecyclerView>view(a, R.id.searchaddress).getAdapter());
        type(a, R.id.search_edit, "Kothrud");
        assertTrue(shown(a, R.id.cancel_icon));
        idle(800);
        RecyclerView list = view(a, R.id.searchaddress);
        Backend.waitFor(() -> !shown(a, R.id.progress_center));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(shown(a, R.id.address_layout));
        View row = row(list, 0);
        assertEquals("Kothrud, Pune, Maharashtra, India", text(row, R.id.primary));
        // Feature and sub-locality are null here, so the asserts show the locality taken from the
        // prediction text and only the pincode taken from the geocoder.
        GeocoderShadow.setFromLocation(Collections.singletonList(address(null, null, "411038")));
        row.performClick();
        // The pincode lookup finishes off the main thread, so the test polls until the pincode
        // appears.
        Backend.waitFor(() -> text(a, R.id.pincode).equals("411038"));
        assertEquals("Kothrud, Pune, Maharashtra, India", text(a, R.id.locality));
        assertEquals("Pune, Maharashtra", text(a, R.id.city));
        assertTrue(shown(a, R.id.address_layout));
        assertFalse(shown(a, R.id.searchaddress));
    }

    /**
     * A five-digit pincode leaves the city empty after the wait. Only the sixth digit triggers the
     * geocoder lookup that fills the city.
     */
    @Test
    public void aSixDigitPincodeIsGeocodedIntoTheCity() throws Exception {
        SignupActivity a = signUp();
        GeocoderShadow.setFromLocation(Collections.singletonList(address(null, "Kothrud", "411038")));
        type(a, R.id.pincode, "41103");
        idle(800);
        assertEquals("", text(a, R.id.city));
        type(a, R.id.pincode, "411038");
        idle(800);
        assertEquals("Pune, Maharashtra", text(a, R.id.city));
    }

    /**
     * When the search finds no prediction, the arrow appears. Tapping it copies the search text
     * into the locality, opens the form with its proceed bar and hides the arrow.
     */
    @Test
    public void aPlaceTheSearchDoesNotKnowIsEnteredByHandWithTheArrow() throws Exception {
        SignupActivity a = signUp();
        type(a, R.id.search_edit, "Baner Road");
        idle(800);
        Backend.waitFor(() -> !shown(a, R.id.progress_center));
        assertTrue(shown(a, R.id.arrow));
        assertFalse(shown(a, R.id.address_layout));
        a.findViewById(R.id.arrow).performClick();
        assertEquals("Baner Road", text(a, R.id.locality));
        assertTrue(shown(a, R.id.address_layout));
        assertTrue(shown(a, R.id.proceedlay));
        assertFalse(shown(a, R.id.arrow));
    }

    /**
     * Each save reports only the first empty field, in this order: address line, locality,
     * pincode, city. A filled city without a comma then fails a second check. Nothing is written
     * to prefs and no activity starts while any check fails.
     */
    @Test
    public void saveAndContinueChecksTheFieldsInOrder() throws Exception {
        SignupActivity a = signUp();
        TextView save = view(a, R.id.proceed);
        assertEquals("Save & Continue", save.getText().toString());
        String required = "This Field is Required";
        save.performClick();
        assertEquals(required, error(a, R.id.address1));
        type(a, R.id.address1, "12 Baner Road");
        save.performClick();
        assertEquals(required, error(a, R.id.locality));
        type(a, R.id.locality, "Baner");
        save.performClick();
        assertEquals(required, error(a, R.id.pincode));
        type(a, R.id.pincode, "411045");
        save.performClick();
        assertEquals(required, error(a, R.id.city));
        type(a, R.id.city, "Pune");
        save.performClick();
        // The field holds one word with no comma, so it passes the required check but fails the
        // city-and-state format.
        assertEquals("Enter City,State seperated by ,", error(a, R.id.city));
        assertFalse(prefs.getBoolean(a, "mySavedAddress", false));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * A valid save splits the city field at its comma into separate city and state prefs, sets the
     * saved flag and sends the locality to the server as address2. It then starts
     * NavigationActivity and finishes the sign-up activity.
     */
    @Test
    public void saveAndContinueAfterSignUpStoresAndSendsTheAddressAndGoesOn() throws Exception {
        SignupActivity a = signUp();
        fill(a);
        type(a, R.id.landmark, "Near Balewadi Stadium");
        a.findViewById(R.id.proceed).performClick();
        assertTrue(prefs.getBoolean(a, "mySavedAddress", false));
        assertEquals("Pune", prefs.getString(a, "myCity"));
        assertEquals("Maharashtra", prefs.getString(a, "myState"));
        assertEquals("411045", prefs.getString(a, "myPincode"));
        // The server write is asynchronous, so the test polls until exactly one address is stored.
        Backend.waitFor(() -> savedAddresses().length() == 1);
        JSONObject sent = savedAddresses().getJSONObject(0);
        assertEquals("12 Baner Road", sent.getString("address1"));
        assertEquals("Baner", sent.getString("address2"));
        assertEquals("Near Balewadi Stadium", sent.getString("landmark"));
        assertEquals("Pune", sent.getString("city"));
        assertEquals("Maharashtra", sent.getString("state"));
        assertEquals(mobile, sent.getString("phone"));
        started(a, NavigationActivity.class);
        assertTrue(a.isFinishing());
    }

    /**
     * Skip writes the last fix's coordinates to prefs as their decimal strings, for example 18.559
     * and 73.786, and marks the address as saved.
     */
    @Test
    public void skipKeepsTheCurrentLocationAndGoesOn() throws Exception {
        SignupActivity a = signUp();
        assertTrue(shown(a, R.id.skip));
        a.findViewById(R.id.detectlocation).performClick();
        fix(a, 18.559, 73.786);
        a.findViewById(R.id.skip).performClick();
        assertEquals("18.559", prefs.getString(a, "myLatitude"));
        assertEquals("73.786", prefs.getString(a, "myLongitude"));
        assertTrue(prefs.getBoolean(a, "mySavedAddress", false));
        started(a, NavigationActivity.class);
    }

    /**
     * Opened from the cart, the list shows the one saved address as its address line and locality
     * joined by a comma. Picking it fills every field, including the customer's phone. Saving
     * after a landmark change updates that same server entry, so the count stays 1, and its
     * contact_id lands in prefs.
     */
    @Test
    public void savedAddressesAreListedAndChoosingOneFillsTheFormThatSavesBackToIt() throws Exception {
        NavigationActivity n = fromCart();
        RecyclerView list = view(n, R.id.searchaddress);
        assertFalse(shown(n, R.id.address_layout));
        View row = row(list, 0);
        assertEquals("12 Baner Road, Baner", text(row, R.id.primary));
        row.performClick();
        assertTrue(shown(n, R.id.address_layout));
        assertFalse(shown(n, R.id.searchaddress));
        assertEquals(mobile, text(n, R.id.phoneno));
        assertEquals("12 Baner Road", text(n, R.id.address1));
        assertEquals("Baner", text(n, R.id.locality));
        assertEquals("411045", text(n, R.id.pincode));
        assertEquals("Pune, Maharashtra", text(n, R.id.city));
        type(n, R.id.landmark, "Opp. Balewadi Stadium");
        n.findViewById(R.id.proceed).performClick();
        Backend.waitFor(() -> shownFragment(n) instanceof OrderSummaryFragment);
        JSONArray saved = savedAddresses();
        assertEquals(1, saved.length());
        assertEquals("Opp. Balewadi Stadium", saved.getJSONObject(0).getString("landmark"));
        assertEquals(saved.getJSONObject(0).getString("contact_id"), prefs.getString(n, "myContactId"));
    }

    /**
     * Cancel closes the form and its proceed bar and brings the list back. The search's cancel
     * icon empties the search, clears the form fields, hides the arrow and form, and shows the
     * list again.
     */
    @Test
    public void closingTheFormAndClearingTheSearchBringBackTheSavedAddresses() throws Exception {
        NavigationActivity n = fromCart();
        row(view(n, R.id.searchaddress), 0).performClick();
        n.findViewById(R.id.cancel).performClick();
        assertFalse(shown(n, R.id.address_layout));
        assertFalse(shown(n, R.id.proceedlay));
        assertTrue(shown(n, R.id.searchaddress));
        row(view(n, R.id.searchaddress), 0).performClick();
        type(n, R.id.search_edit, "Ba");
        assertTrue(shown(n, R.id.cancel_icon));
        n.findViewById(R.id.cancel_icon).performClick();
        assertEquals("", text(n, R.id.search_edit));
        assertEquals("", text(n, R.id.address1));
        assertEquals("", text(n, R.id.city));
        assertFalse(shown(n, R.id.cancel_icon));
        assertFalse(shown(n, R.id.arrow));
        assertFalse(shown(n, R.id.address_layout));
        assertTrue(shown(n, R.id.searchaddress));
    }

    /**
     * The second visit starts from the cart's address card after the first save. Its
     * location-filled form must be sent as a second server entry, at index 1, rather than
     * overwriting the address the first visit picked.
     */
    @Test
    public void aNewAddressScreenSavesANewAddressNotTheOneAnEarlierScreenPicked() throws Exception {
        NavigationActivity n = fromCart();
        row(view(n, R.id.searchaddress), 0).performClick();
        n.findViewById(R.id.proceed).performClick();
        Backend.waitFor(() -> shownFragment(n) instanceof OrderSummaryFragment);
        shownFragment(n).getView().findViewById(R.id.address).performClick();
        Backend.waitFor(() -> shownFragment(n) instanceof AddressFragment && shown(n, R.id.searchaddress)
                && !shown(n, R.id.progress_center));
        GeocoderShadow.setFromLocation(Collections.singletonList(address("7 Aundh Road", "Aundh", "411007")));
        n.findViewById(R.id.detectlocation).performClick();
        fix(n, 18.558, 73.807);
        n.findViewById(R.id.proceed).performClick();
        Backend.waitFor(() -> shownFragment(n) instanceof OrderSummaryFragment);
        JSONArray saved = savedAddresses();
        assertEquals(2, saved.length());
        assertEquals("7 Aundh Road", saved.getJSONObject(1).getString("address1"));
    }

    /**
     * The same check runs twice: once with an empty success reply, and once with null for the held
     * call's reply. In both runs the reply is delivered only after the address screen has been
     * popped.
     */
    @Test
    public void savedAddressesThatArriveOrFailAfterTheScreenWasLeftAreDropped() throws Exception {
        for (String reply : new String[]{"{\"status\":\"true\",\"data\":[]}", null}) {
            prefs.clearAll(app);                                    // a first sign-up again, on the fresh server
            NavigationActivity n = fromCart();
            // fromCart ends on the address screen; popping it returns to the cart, whose address
            // card is clicked inside the held call.
            n.getSupportFragmentManager().popBackStackImmediate();
            idle(200);
            View card = shownFragment(n).getView().findViewById(R.id.address);
            // The card click and the idle run while get_address_url is held, so the request is
            // made but not yet answered when the screen is popped.
            try (Backend.HeldCall call = Backend.HeldCall.hold("get_address_url", () -> {
                card.performClick();
                idle(200);
            })) {
                n.getSupportFragmentManager().popBackStackImmediate();
                // For each reply, answer must come back as an empty list once the screen is gone.
                assertEquals(Collections.emptyList(), call.answer(reply));
            }
        }
    }

    /** Signs a new customer up through SignupActivity, which then shows the address screen. */
    private SignupActivity signUp() throws Exception {
        // Runs the two-step sign-up: send an OTP, wait until prefs hold the mobile, enter the
        // backend's last OTP and tap the button. Then wait for its label to read Sign Up, enter a
        // name and password, and tap the same button again.
        mobile = Backend.newMobile();
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class, new Intent().putExtra("phone", mobile)).setup().get();
        a.new SendOtpTask(a, mobile).execute();
        Backend.waitFor(() -> mobile.equals(prefs.getString(a, "mobile")));
        a.getOtpField().setText(Backend.lastOtp(mobile));
        a.getSignupButton().performClick();
        Backend.waitFor(() -> a.getSignupButton().getText().toString().equals("Sign Up"));
        a.getNameField().setText("Ravi Kumar");
        a.getPasswordField().setText("secret123");
        a.getSignupButton().performClick();
        // Sign-up is done once the address fragment occupies the frame; the final idle lets its
        // first layout pass and queued tasks run.
        Backend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AddressFragment);
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** After sign-up the customer saves an address, then opens the address screen from the cart's address card. */
    private NavigationActivity fromCart() throws Exception {
        // The address is saved here first, so that when the cart's address card opens the screen,
        // the list holds exactly one saved address.
        SignupActivity a = signUp();
        fill(a);
        a.findViewById(R.id.proceed).performClick();
        Backend.waitFor(() -> savedAddresses().length() == 1);
        NavigationActivity n = Backend.follow(a, NavigationActivity.class);
        n.getBottomNavigation().setSelectedItemId(R.id.navigation_shortage);
        idle(100);
        shownFragment(n).getView().findViewById(R.id.address).performClick();
        // The search list view may not exist yet right after the click, so the wait checks for
        // null before checking visibility and the loading spinner.
        Backend.waitFor(() -> n.findViewById(R.id.searchaddress) != null && shown(n, R.id.searchaddress)
                && !shown(n, R.id.progress_center));
        return n;
    }

    /** The customer's addresses as the server has them (get_address_url, the session token of the app's prefs). */
    private static JSONArray savedAddresses() {
        // Checked exceptions are rethrown as AssertionError, so the method can be called inside
        // waitFor lambdas.
        try {
            return Backend.postAsCustomer("get_address_url").getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The city value holds a comma, so the form passes both city checks in the validation test.
     */
    private static void fill(Activity a) {
        type(a, R.id.address1, "12 Baner Road");
        type(a, R.id.locality, "Baner");
        type(a, R.id.pincode, "411045");
        type(a, R.id.city, "Pune, Maharashtra");
    }

    /**
     * Locality and admin area are fixed, so every geocoded form shows the same comma-joined city
     * and state. Feature and sub-locality may be null to test fallbacks.
     */
    private static Address address(String feature, String subLocality, String pincode) {
        Address address = new Address(Locale.ROOT);
        address.setFeatureName(feature);
        address.setSubLocality(subLocality);
        address.setLocality("Pune");
        address.setSubAdminArea("Pune");
        address.setAdminArea("Maharashtra");
        address.setPostalCode(pincode);
        address.setLatitude(18.5074);
        address.setLongitude(73.8077);
        return address;
    }

    private static LocationManager locationManager(Activity a) {
        return (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The fix carries the current time and comes from the network provider. The looper is idled so
     * the screen's listener handles it before the next assert.
     */
    private static void fix(Activity a, double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager(a)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /** Answers the permission request the screen made last, as the system's permission dialog does. */
    private static void answer(Activity a, int result) {
        // Reads the permission names from the pending request intent and answers every one of them
        // with the same result, so results has exactly as many entries as names.
        Intent request = shadowOf(a).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        ShadowLooper.idleMainLooper();
    }

    private <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Returns null when the field shows no error, and otherwise the error's text.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((TextView) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE give false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
