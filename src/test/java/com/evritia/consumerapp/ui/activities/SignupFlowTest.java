/*
 * Drives the app's sign-up path under Robolectric: splash to navigation to the intro phone form,
 * the terms dialog, OTP send and verify in SignupActivity, the final sign-up and the address
 * upload, and the terms and privacy pages. setUp starts the local server through Backend, and each
 * test then clicks real views. Replies arrive on OkHttp threads and are only handled when the main
 * looper runs, so tests poll with Backend.waitFor. Results are read from PrefsHelper values, the
 * activities a screen starts, and the server's SMS outbox, which sent() counts. The helpers
 * signupFrom and verified chain the steps so a test can begin at the OTP or the name-and-password
 * stage, while HeldCall blocks hold one endpoint and answer it with a chosen JSON or a dropped
 * connection.
 */
package com.evritia.consumerapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.address.AddressFragment;
import app.address.IntroFragment;
import app.address.WebViewFragment;
import app.prefs.PrefsHelper;
import app.view.ids.ViewIds;

import com.evritia.consumerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.Backend;

import static testing.Views.shows;

/** Start, the intro phone form, sign-up by OTP and the terms pages, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignupFlowTest {
    /**
     * Application context that every prefs write and read in the tests goes through, both to seed
     * state before a screen is launched and to check what the screens stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper();

    @Before
    public void setUp() throws Exception {
        // Returns at once when this sandbox's server already runs, so tests can share one server;
        // each test therefore uses its own mobile number, which keeps outbox counts and sign-ups
        // apart.
        Backend.start();
    }

    @Test
    public void launchWithoutSavedAddressClearsPrefsAndShowsIntroWithTheReferredChemist() throws Exception {
        // A stale token and a referral code: the splash must clear the token, checked below, while
        // the code is kept and resolved on the intro to the chemist name and id asserted at the
        // end.
        prefs.putString(app, "token", "old-session");
        prefs.putString(app, "myReferralCode", "SHARMA01");
        // setup() runs create, start and resume, so the splash's start of NavigationActivity is
        // already recorded; follow takes that intent and launches its target.
        Activity splash = Robolectric.buildActivity(SpalshScreen.class).setup().get();
        Activity nav = Backend.follow(splash, NavigationActivity.class);
        assertEquals("", prefs.getString(app, "token"));
        assertTrue(nav.isFinishing());
        StartActivity start = Backend.follow(nav, StartActivity.class);
        assertTrue(start.getSupportFragmentManager().findFragmentByTag("intro_frag") instanceof IntroFragment);
        TextView name = start.findViewById(ViewIds.logo_text);
        // The chemist name comes from a network lookup of the code, so the test runs the looper
        // until it appears instead of asserting at once.
        Backend.waitFor(() -> "Sharma Medical Store".contentEquals(name.getText()));
        // A resolved chemist shows the text layout and hides the image logo; the unknown-code test
        // checks the reverse.
        assertEquals(View.VISIBLE, start.findViewById(ViewIds.textlay).getVisibility());
        assertEquals(View.GONE, start.findViewById(ViewIds.imagelay).getVisibility());
        assertEquals("1", prefs.getString(app, "myChemistId"));
    }

    @Test
    public void aChemistsLinkOpensTheIntroWithThatChemistAndSignupTakesItsCode() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.pharmacy.example/?chemist_referral=APOLLO22&chemist_name=Apollo%20Pharmacy"));
        // The manifest must route this VIEW link to the splash; the next line launches it
        // explicitly with the same data, so the splash can read both query parameters.
        assertEquals(SpalshScreen.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SpalshScreen.class, link.setClass(app, SpalshScreen.class)).setup().get();
        StartActivity start = Backend.follow(Backend.follow(splash, NavigationActivity.class), StartActivity.class);
        TextView name = start.findViewById(ViewIds.logo_text);
        // The expected name differs from the link's chemist_name, so what is shown is the name
        // fetched for the code, not the one in the link.
        Backend.waitFor(() -> "Apollo Pharmacy Karol Bagh".contentEquals(name.getText()));
        // A number the server has never seen goes through the terms dialog and the OTP send, and
        // the code from the link must arrive pre-filled in the sign-up form.
        assertEquals("APOLLO22", signupFrom(start, Backend.newMobile()).referCodeField.getText().toString());
    }

    @Test
    public void unknownReferralCodeIsClearedAndTheLogoStays() throws Exception {
        prefs.putString(app, "myReferralCode", "NOSUCH99");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Once the lookup of an unknown code fails, the app empties the pref; the loop waits for
        // that before checking that the logo image stays.
        Backend.waitFor(() -> prefs.getString(app, "myReferralCode").isEmpty());
        assertEquals(View.VISIBLE, start.findViewById(ViewIds.imagelay).getVisibility());
        assertEquals(View.GONE, start.findViewById(ViewIds.textlay).getVisibility());
    }

    @Test
    public void getStartedSendsTheOtpAndOpensSignupWithTheNumber() throws Exception {
        // The outbox persists between tests, so the count taken before the send is compared with
        // the count after it, expecting exactly one more line.
        int before = sent("9123400001");
        SignupActivity signup = signupFrom("9123400001");
        assertEquals("9123400001", signup.mobileField.getText().toString());
        assertEquals("9123400001", prefs.getString(app, "mobile"));
        assertEquals(before + 1, sent("9123400001"));
        assertEquals("Verify OTP", signup.signupButton.getText().toString());
    }

    @Test
    public void aNewNumberMustAcceptTheTermsBeforeTheOtpIsSent() throws Exception {
        // A fresh number, so Get Started must first show the terms dialog.
        String mobile = Backend.newMobile();
        int before = sent(mobile);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((EditText) start.findViewById(ViewIds.phone)).setText(mobile);
        start.findViewById(ViewIds.getstarted).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.bt_accept).performClick();                    // terms not ticked: nothing is sent
        // The refusal keeps the dialog open, leaves the outbox count unchanged and starts no
        // activity.
        assertEquals("Please accept term & conditions", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());
        assertEquals(before, sent(mobile));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void verifyOtpShowsNameAndPassword() throws Exception {
        // verified enters the code read from the outbox, so this checks the form state after a
        // real verification.
        SignupActivity signup = verified("9123400002");
        assertEquals(View.VISIBLE, signup.nameLayout.getVisibility());
        assertEquals(View.VISIBLE, signup.passLayout.getVisibility());
        assertEquals(View.INVISIBLE, signup.resendOtpView.getVisibility());
        assertFalse(signup.otpField.isEnabled());
        // After verification the OTP field is locked, resend is hidden, and the verified number is
        // stored under its own key.
        assertEquals("9123400002", prefs.getString(app, "mobilecheck"));
    }

    @Test
    public void verifyOtpErrors() throws Exception {
        SignupActivity signup = signupFrom("9123400003");
        // An empty OTP is rejected before any request, so the error is there right after the click
        // without waiting.
        signup.signupButton.performClick();
        assertEquals("OTP is Required", signup.otpField.getError().toString());
        // A one-letter code does go to the server; the test waits for the server's message on
        // screen and checks that the form stays at the OTP stage.
        signup.otpField.setText("x");
        signup.signupButton.performClick();
        Backend.waitFor(() -> shows(signup, "Invalid or expired OTP"));
        assertEquals("Invalid or expired OTP", signup.otpField.getError().toString());
        assertEquals("Verify OTP", signup.signupButton.getText().toString());
        assertEquals(View.GONE, signup.nameLayout.getVisibility());
    }

    @Test
    public void smsRetrieverBroadcastFillsAndVerifiesTheCode() throws Exception {
        SignupActivity signup = signupFrom("9123400004");
        // The real code is taken from the outbox and delivered as an SMS broadcast; the app must
        // fill the field and verify it without a tap, and the label turning to Sign Up marks
        // success.
        String code = Backend.lastOtp("9123400004");
        Backend.receiveOtpSms(code);
        Backend.waitFor(() -> "Sign Up".contentEquals(signup.signupButton.getText()));
        assertEquals(code, signup.otpField.getText().toString().trim());
    }

    @Test
    public void resendOtpAfterTheCountdownSendsANewCode() throws Exception {
        SignupActivity signup = signupFrom("9123400005");
        assertTrue(signup.resendOtpView.getText().toString().startsWith("Wait: "));
        // Advancing the main looper's clock by 60 seconds runs the resend countdown to its end.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("Resend OTP", signup.resendOtpView.getText().toString());
        int before = sent("9123400005");
        shadowOf(signup).setCurrentFocus(signup.otpField); // the OTP field has focus (Robolectric answers getCurrentFocus from this)
        signup.resendOtpView.performClick();
        // The countdown text returning marks the resend as handled; the outbox must then hold one
        // more code.
        Backend.waitFor(() -> signup.resendOtpView.getText().toString().startsWith("Wait: "));
        assertEquals(before + 1, sent("9123400005"));
    }

    @Test
    public void resendWithAnInvalidReferCodeMarksTheField() throws Exception {
        SignupActivity signup = signupFrom("9123400006");
        // A resend also sends the referral field; the server rejects this code, the field gets its
        // message, and no SMS is added.
        signup.referCodeField.setText("NOSUCH99");
        int before = sent("9123400006");
        shadowOf(signup).setCurrentFocus(signup.otpField);
        signup.resendOtpView.performClick();
        Backend.waitFor(() -> signup.referCodeField.getError() != null);
        assertEquals("The selected refer code is invalid.", signup.referCodeField.getError().toString());
        assertEquals(before, sent("9123400006"));
    }

    @Test
    public void signUpStoresTheProfileAndOpensTheAddressScreen() throws Exception {
        SignupActivity signup = verified("9123400007");
        signup.nameField.setText("Asha Rao");
        signup.passwordField.setText("secret12");
        // The lowercase code still resolves to the chemist of SHARMA01, as the stored chemist name
        // below shows.
        signup.referCodeField.setText("sharma01");
        signup.signupButton.performClick();
        // A successful sign-up in this flow puts AddressFragment into the frame, and the prefs
        // then hold the session, the username and the referral.
        Backend.waitFor(() -> signup.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AddressFragment);
        assertTrue(prefs.getBoolean(app, "Loggedin", false));
        assertTrue(prefs.getBoolean(app, "loginviaSignUp", false));
        assertFalse(prefs.getString(app, "token").isEmpty());
        assertEquals("9123400007", prefs.getString(app, "username"));
        assertEquals("Sharma Medical Store", prefs.getString(app, "myChemistName"));
        assertTrue(prefs.getBoolean(app, "UserReferred", false));
    }

    @Test
    public void signUpShowsFieldErrors() throws Exception {
        SignupActivity signup = verified("9123400008");
        signup.nameField.setText("Asha");
        // Five characters fail the local length check; then an empty name fails on its own, and
        // only with both valid does the bad code reach the server.
        signup.passwordField.setText("12345");
        signup.signupButton.performClick();
        assertEquals("Password must be atleast 6 digits", signup.passwordField.getError().toString());
        signup.nameField.setText("");
        signup.passwordField.setText("secret12");
        signup.signupButton.performClick();
        assertEquals("Name is Required", signup.nameField.getError().toString());
        signup.nameField.setText("Asha");
        signup.referCodeField.setText("NOSUCH99");
        signup.signupButton.performClick();
        Backend.waitFor(() -> signup.referCodeField.getError() != null);
        assertEquals("The selected refer code is invalid.", signup.referCodeField.getError().toString());
        // None of the three failures logs the user in or opens the address screen.
        assertFalse(prefs.getBoolean(app, "Loggedin", false));
        assertNull(signup.getSupportFragmentManager().findFragmentById(R.id.frame));
    }

    @Test
    public void signupFromTheProfileTakesTheTypedNumberAndOnlyFinishes() throws Exception {
        // A saved address keeps NavigationActivity open instead of sending the user to the intro,
        // so the profile tab can be reached.
        prefs.putBoolean(app, "mySavedAddress", true);
        NavigationActivity nav = testing.Views.launchNavigation();
        nav.findViewById(R.id.profile).performClick();
        testing.Views.idle(200);
        testing.Views.shownFragment(nav).getView().findViewById(R.id.signup).performClick();
        SignupActivity signup = Backend.follow(nav, SignupActivity.class);
        // Here the number is typed on the sign-up screen itself, so the OTP is sent by resend once
        // the countdown ends, with the mobile field focused.
        signup.mobileField.setText("9123400009");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        shadowOf(signup).setCurrentFocus(signup.mobileField);
        signup.resendOtpView.performClick();
        // The typed number reaches the prefs once the send reply is handled, and only then is the
        // code in the outbox.
        Backend.waitFor(() -> "9123400009".equals(prefs.getString(app, "mobile")));
        signup.otpField.setText(Backend.lastOtp("9123400009"));
        signup.signupButton.performClick();
        Backend.waitFor(() -> "Sign Up".contentEquals(signup.signupButton.getText()));
        signup.nameField.setText("Asha Rao");
        signup.passwordField.setText("secret12");
        signup.signupButton.performClick();
        // Opened from the profile, a finished sign-up only finishes the screen: no address screen
        // and no other activity start.
        Backend.waitFor(signup::isFinishing);
        assertTrue(prefs.getBoolean(app, "Loggedin", false));
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void networkFailuresGiveTheSignupStepsBack() throws Exception {
        // Each HeldCall stops the server, catches one endpoint's request, and with answer(null)
        // closes it unanswered so the app's call fails; closing the block starts a server again.
        SignupActivity signup = signupFrom("9123400010");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        shadowOf(signup).setCurrentFocus(signup.otpField);
        try (Backend.HeldCall call = Backend.HeldCall.hold("send_signup_otp", signup.resendOtpView::performClick)) {
            call.answer(null);
        }
        Backend.waitFor(() -> shows(signup, "Server Error"));

        signup.otpField.setText("1234");
        try (Backend.HeldCall call = Backend.HeldCall.hold("verify_signup_otp", signup.signupButton::performClick)) {
            // While the verify call is held the button shows its progress label; after the failure
            // it must read Verify OTP again.
            assertEquals("Verifying...", signup.signupButton.getText().toString());
            call.answer(null);
        }
        Backend.waitFor(() -> "Verify OTP".contentEquals(signup.signupButton.getText()));

        SignupActivity verified = verified("9123400011");
        verified.nameField.setText("Asha Rao");
        verified.passwordField.setText("secret12");
        try (Backend.HeldCall call = Backend.HeldCall.hold("url_signUp", verified.signupButton::performClick)) {
            call.answer(null);
        }
        Backend.waitFor(() -> shows(verified, "Something went Wrong"));
        assertEquals("Sign Up", verified.signupButton.getText().toString());
        assertFalse(prefs.getBoolean(app, "Loggedin", false));
    }

    @Test
    public void aRefusedOrFailedAddressUploadAfterSignUpStaysWithTheError() throws Exception {
        // Two runs: a JSON reply with status false, then a dropped connection, whose entry is
        // null.
        String[] mobiles = {"9123400012", "9123400013"};
        String[] replies = {"{\"status\":\"false\",\"message\":\"Unauthenticated.\"}", null};
        for (int i = 0; i < replies.length; i++) {
            SignupActivity signup = verified(mobiles[i]);
            prefs.putBoolean(app, "mySavedAddress", true);          // an address saved before the sign-up
            signup.nameField.setText("Asha Rao");
            signup.passwordField.setText("secret12");
            signup.signupButton.performClick();
            // Sleeping without running the looper lets the sign-up reply be stored while its
            // screen update stays queued, so the address upload is only sent once idleUntil runs
            // the looper inside the hold.
            for (long end = System.currentTimeMillis() + 30_000; !"true".equals(prefs.getString(app, "loggedin")); ) {
                assertTrue("no sign-up reply", System.currentTimeMillis() < end);   // stored; the screen's update waits
                Thread.sleep(10);
            }
            // Running the looper until the button reads Loading Medicines... issues the address
            // upload, which the hold then catches.
            try (Backend.HeldCall call = Backend.HeldCall.hold("address_update_url", () -> idleUntil(signup, "Loading Medicines..."))) {
                call.answer(replies[i]);
            }
            Backend.waitFor(() -> shows(signup, "Server Error"));
            assertEquals("Sign Up", signup.signupButton.getText().toString());
            assertFalse(signup.isFinishing());
            assertNull(shadowOf(signup).getNextStartedActivity());
            // Clearing the flag makes the next run's poll wait for its own sign-up reply, not this
            // one's.
            prefs.putString(app, "loggedin", "");
        }
    }

    @Test
    public void aRefusedOtpAfterTheIntroWasLeftIsDropped() throws Exception {
        // The controller is kept so the intro can be torn down after the reply is queued.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        ((EditText) controller.get().findViewById(ViewIds.phone)).setText("9123400014");
        controller.get().findViewById(ViewIds.getstarted).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The OTP send is held while the terms are accepted, then refused with status false.
        try (Backend.HeldCall call = Backend.HeldCall.hold("send_signup_otp", SignupFlowTest::acceptTerms)) {
            call.answer("{\"status\":\"false\"}");
        }
        controller.pause().stop().destroy();                 // the reply's error runs after the intro's view is gone
        // Runs the queued callbacks after destroy; the test passes only if handling the refusal
        // does not throw.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void termsAndPrivacyShowTheirPageInWebViewFragment() {
        page("term", 1, "Terms Of Service", "https://app.pharmacy-portal.example/termsOfService");
        page("privacy", 2, "Privacy Policy", "https://app.pharmacy-portal.example/privacyPolicy");
    }

    /**
     * Launches Term_Condition_Activity with one int extra and checks that its frame holds
     * WebViewFragment, the action bar title and the URL the WebView loaded last.
     */
    private void page(String key, int value, String title, String url) {
        Term_Condition_Activity activity = Robolectric.buildActivity(Term_Condition_Activity.class,
                new Intent(app, Term_Condition_Activity.class).putExtra(key, value)).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(page instanceof WebViewFragment);
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Types the number on the intro form, taps Get Started and opens the SignupActivity it starts. */
    private SignupActivity signupFrom(String mobile) throws Exception {
        return signupFrom(Robolectric.buildActivity(StartActivity.class).setup().get(), mobile);
    }

    /**
     * Takes an already launched intro, so a test can enter from a link first and still reuse the
     * sign-up steps.
     */
    private SignupActivity signupFrom(StartActivity start, String mobile) throws Exception {
        ((EditText) start.findViewById(ViewIds.phone)).setText(mobile);
        ShadowDialog.reset();                                   // the terms dialog of an earlier sign-up in the test
        start.findViewById(ViewIds.getstarted).performClick();
        // The terms dialog is awaited by polling, and acceptTerms then acts on it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        acceptTerms();
        // SignupActivity is started only after the OTP send reply; peek leaves the intent in place
        // so follow can still take it.
        Backend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return Backend.follow(start, SignupActivity.class);
    }

    /** Ticks the box of the terms dialog that Get Started opens, and accepts. */
    private static void acceptTerms() {
        // Relies on the terms dialog being the latest dialog shown.
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        terms.findViewById(R.id.bt_accept).performClick();
    }

    /**
     * Runs signupFrom, then verifies with the code from the outbox; the Sign Up label marks an
     * accepted code, so the returned screen is at the name-and-password stage.
     */
    private SignupActivity verified(String mobile) throws Exception {
        SignupActivity signup = signupFrom(mobile);
        signup.otpField.setText(Backend.lastOtp(mobile));
        signup.signupButton.performClick();
        Backend.waitFor(() -> "Sign Up".contentEquals(signup.signupButton.getText()));
        return signup;
    }

    /** Runs the main looper until the sign-up button shows label. */
    private static void idleUntil(SignupActivity signup, String label) {
        // A Runnable cannot throw the checked InterruptedException, so it is rethrown as
        // AssertionError to fail the test.
        try {
            Backend.waitFor(() -> label.contentEquals(signup.signupButton.getText()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How many OTP SMS the server's outbox holds for mobile. */
    private static int sent(String mobile) throws Exception {
        // A missing outbox file, meaning no SMS sent yet, counts as zero; tabs on both sides match
        // the number only as a whole field.
        int n = 0;
        for (String line : !Files.exists(Backend.STATE.resolve("sms-outbox.txt")) ? List.<String>of()
                : Files.readAllLines(Backend.STATE.resolve("sms-outbox.txt"), StandardCharsets.UTF_8)) {
            if (line.contains("\t" + mobile + "\t")) {
                n++;
            }
        }
        return n;
    }
}
