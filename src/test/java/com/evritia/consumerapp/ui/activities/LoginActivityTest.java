/*
 * Drives LoginActivity through password login, OTP request and verification, SMS retrieval,
 * password visibility and network failure, plus SignupActivity's Google sign-in result, against
 * the backend that setUp starts before each test. Each test types into the activity's public
 * fields and clicks, then polls with Backend.waitFor, because the replies are handled off the main
 * thread. Results are read from the preferences the activity writes, the next activity it starts,
 * and its dialogs, field errors and button labels. The otpRequested helper performs the OTP
 * request that several tests begin with.
 */
package com.evritia.consumerapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.PrefsHelper;
import app.view.ids.ViewIds;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.utility.AppUtils;
import com.evritia.consumerapp.utility.GlobalFlags;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.Backend;

import static testing.Views.shows;

/** LoginActivity (password and OTP login) and SignupActivity's Google sign-in result, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper();

    /**
     * Runs before every test; aNetworkFailureGivesTheButtonBack stops the backend and starts it
     * again in its finally block.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // GlobalFlags.finishOnLogin is static and so outlives a test; it is reset here, and
        // loginOpenedFromCheckoutOnlyFinishes checks that a checkout login leaves it false.
        GlobalFlags.finishOnLogin = false;
    }

    /**
     * From a customer's NavigationActivity, Up opens login; a correct password then stores the
     * mobile, a token, the chemist's pincode and name and the referred flag, and the flow ends
     * back in NavigationActivity.
     */
    @Test
    public void upButtonOpensLoginAndPasswordLoginStoresTheProfileAndOpensHome() throws Exception {
        // Makes the stored state that of a customer with a saved address, the case in which
        // NavigationActivity is the screen a customer lands in.
        prefs.putBoolean(app, "mySavedAddress", true);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Runs the tasks posted during setup before Up is pressed.
        ShadowLooper.idleMainLooper();
        nav.onSupportNavigateUp();
        // Continues the test on the LoginActivity that Up started.
        LoginActivity login = Backend.follow(nav, LoginActivity.class);
        login.mobileInput.setText(Backend.SEED_MOBILE);
        login.passwordInput.setText("secret123");
        login.loginButton.performClick();
        // Waits for the next started activity rather than asserting right away, since the login
        // reply arrives on another thread and would race a direct check.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Backend.SEED_MOBILE, prefs.getString(app, "username"));
        assertFalse(prefs.getString(app, "token").isEmpty());
        assertEquals("110027", prefs.getString(app, "myPincode"));
        assertEquals("Sharma Medical Store", prefs.getString(app, "myChemistName"));
        assertTrue(prefs.getBoolean(app, "UserReferred", false));
        Backend.waitFor(login::isFinishing);                     // PasswordLoginCallback finishes on the network thread, after the start
        // Only once the login screen is finishing is the NavigationActivity it started followed.
        Backend.follow(login, NavigationActivity.class);
    }

    @Test
    public void aRegisteredNumberOnTheIntroOpensLoginThatLandsOnHomeUnderTheChemist() throws Exception {
        // With no stored session the splash screen leads through NavigationActivity to the
        // StartActivity intro, where a number is entered.
        Activity nav = Backend.follow(Robolectric.buildActivity(SpalshScreen.class).setup().get(), NavigationActivity.class);
        StartActivity start = Backend.follow(nav, StartActivity.class);
        ((EditText) start.findViewById(ViewIds.phone)).setText(Backend.SEED_MOBILE);
        start.findViewById(ViewIds.getstarted).performClick();
        // Get started checks the number with the server, so the wait is needed; a registered
        // number leads to LoginActivity, as the follow below requires.
        Backend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        LoginActivity login = Backend.follow(start, LoginActivity.class);
        login.mobileInput.setText(Backend.SEED_MOBILE);
        login.passwordInput.setText(Backend.PASSWORD);
        login.loginButton.performClick();
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        NavigationActivity home = Backend.follow(login, NavigationActivity.class);
        ShadowLooper.idleMainLooper();
        // The home title shows the chemist name that the login just stored.
        assertEquals("Sharma Medical Store", ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.titlehome)).getText().toString());
    }

    @Test
    public void passwordLoginErrors() throws Exception {
        // The request log is shared across tests, so its size is taken as a mark and the FCM count
        // at the end looks only at requests after it.
        int mark = Backend.requests().size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is rejected on the client: the mobile field is checked first, and the
        // password is only checked once a mobile is entered.
        login.loginButton.performClick();
        assertEquals("Name is required", login.mobileInput.getError().toString());
        login.mobileInput.setText(Backend.SEED_MOBILE);
        login.loginButton.performClick();
        assertEquals("Password is required", login.passwordInput.getError().toString());
        // A wrong password: the invalid-user dialog, whose Ok clears the password
        login.passwordInput.setText("wrong");
        login.loginButton.performClick();
        // The button label ends in "..." while a login is in flight, so waiting for both the
        // dialog and the label to change back means the reply has been fully handled.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && !login.loginButton.getText().toString().endsWith("..."));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.invalid_user), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Ok click clears the password through the main looper, which is idled before the
        // field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("", login.passwordInput.getText().toString());
        // A message about the refer code goes on the refer field instead
        login.passwordInput.setText("secret123");
        login.referCodeInput.setText("NOSUCH99");
        login.loginButton.performClick();
        Backend.waitFor(() -> login.referCodeInput.getError() != null);
        assertEquals("Invalid refer code", login.referCodeInput.getError().toString());
        // A second of looper time gives any delayed finish or navigation the chance to run, so the
        // three checks below show that none was scheduled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(prefs.getBoolean(app, "Loggedin", false));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the login that succeeds sends the FCM token
        login.referCodeInput.setText("");
        login.loginButton.performClick();
        Backend.waitFor(() -> Backend.sentSince(mark, "FCMToken", "fcmToken="));
        // Counting logged lines that start with the endpoint name and a space shows that exactly
        // one token request was sent: the two failed attempts sent none.
        assertEquals(1, Backend.requests().subList(mark, Backend.requests().size()).stream()
                .filter(line -> line.startsWith("FCMToken ")).count());
    }

    /**
     * A customer in no user group gets a login reply without ug_id; the token and mobile must
     * still be stored and ugid left empty, first by password and then by OTP.
     */
    @Test
    public void aReplyWithoutTheGroupIdStillStoresTheSession() throws Exception {
        String mobile = "9876500002";                            // a seed customer in no user group: no "ug_id"
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mobileInput.setText(mobile);
        login.passwordInput.setText(Backend.PASSWORD);
        login.loginButton.performClick();
        Backend.waitFor(login::isFinishing);
        assertFalse(prefs.getString(app, "token").isEmpty());
        assertEquals(mobile, prefs.getString(app, "mobile"));
        assertEquals("", prefs.getString(app, "ugid"));
        // The same by OTP
        prefs.putString(app, "token", "");
        LoginActivity otp = otpRequested(mobile);
        // lastOtp gives the code the backend issued to this number.
        otp.otpInput.setText(Backend.lastOtp(mobile));
        otp.loginButton.performClick();
        Backend.waitFor(otp::isFinishing);
        assertFalse(prefs.getString(app, "token").isEmpty());
        assertEquals("110024", prefs.getString(app, "myPincode"));
    }

    /**
     * With the backend stopped, each of OTP submit, password login and OTP request must restore
     * its button label so the user can try again.
     */
    @Test
    public void aNetworkFailureGivesTheButtonBack() throws Exception {
        // The OTP is requested while the server is still running, so only the submit meets a
        // stopped server.
        LoginActivity otp = otpRequested(Backend.newCustomer());
        // Any four digits pass the client check; the code never reaches a server.
        otp.otpInput.setText("1234");
        Backend.stop();
        try {
            otp.loginButton.performClick();
            Backend.waitFor(() -> "Submit OTP".contentEquals(otp.loginButton.getText()));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.mobileInput.setText(Backend.SEED_MOBILE);
            login.passwordInput.setText(Backend.PASSWORD);
            login.loginButton.performClick();
            // The in-flight label is set on the click itself, before any network result, so it can
            // be asserted without waiting.
            assertEquals("Logging in...", login.loginButton.getText().toString());
            Backend.waitFor(() -> "Login".contentEquals(login.loginButton.getText()));
            assertFalse(login.isFinishing());
            LoginActivity request = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Clicking otpText switches the screen to OTP mode before the number is entered.
            request.otpText.performClick();
            request.mobileInput.setText(Backend.SEED_MOBILE);
            request.loginButton.performClick();
            Backend.waitFor(() -> "Request".contentEquals(request.loginButton.getText()));
        } finally {
            // Restarts the backend even when an assertion above fails.
            Backend.start();
        }
    }

    /**
     * With the checkout-login flag set, a successful login only finishes: Loggedin is stored, no
     * activity is started and finishOnLogin stays false.
     */
    @Test
    public void loginOpenedFromCheckoutOnlyFinishes() throws Exception {
        new AppUtils().setCheckoutLogin(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mobileInput.setText(Backend.SEED_MOBILE);
        login.passwordInput.setText("secret123");
        login.loginButton.performClick();
        Backend.waitFor(login::isFinishing);
        assertTrue(prefs.getBoolean(app, "Loggedin", false));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(GlobalFlags.finishOnLogin);
    }

    /**
     * The OTP toggle swaps the password layout for the OTP layout and relabels the button, and a
     * second click swaps them back.
     */
    @Test
    public void otpModeToggleAndTheTenDigitRule() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.otpText.performClick();
        assertEquals("Request OTP", login.loginButton.getText().toString());
        assertEquals(View.VISIBLE, login.otpLayout.getVisibility());
        assertEquals(View.GONE, login.passwordLayout.getVisibility());
        // Nine digits: the OTP field stays disabled.
        login.mobileInput.setText("987650000");
        assertFalse(login.otpInput.isEnabled());
        login.mobileInput.setText("9876500001");
        assertTrue(login.otpInput.isEnabled());
        // Eleven digits disable it again, so only a length of exactly ten enables the field.
        login.mobileInput.setText("98765000011");
        assertFalse(login.otpInput.isEnabled());
        login.otpText.performClick();
        assertEquals("Login", login.loginButton.getText().toString());
        assertEquals(View.GONE, login.otpLayout.getVisibility());
        assertEquals(View.VISIBLE, login.passwordLayout.getVisibility());
    }

    @Test
    public void otpLoginRequestsAndVerifiesTheCode() throws Exception {
        String mobile = Backend.newCustomer();
        LoginActivity login = otpRequested(mobile);
        assertEquals(View.VISIBLE, login.resendView.getVisibility());
        // After the request, resend is shown and the refer code can no longer be edited.
        assertFalse(login.referCodeInput.isEnabled());
        login.otpInput.setText(Backend.lastOtp(mobile));
        login.loginButton.performClick();
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(prefs.getBoolean(app, "Loggedin", false));
        assertEquals(mobile, prefs.getString(app, "mobile"));
        assertFalse(prefs.getString(app, "token").isEmpty());
        Backend.follow(login, NavigationActivity.class);
    }

    /**
     * An unregistered number gets the server's message; after a real request, two digits are
     * rejected on the client, and a wrong four-digit code gets the server's message and the Submit
     * OTP label back without logging in.
     */
    @Test
    public void otpErrors() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.otpText.performClick();
        login.mobileInput.setText("9770000099");
        login.loginButton.performClick();
        Backend.waitFor(() -> shows(login.relativeLayout.getRootView(), "This mobile number is not registered"));
        assertEquals("1", login.loginButton.getHint().toString());
        String mobile = Backend.newCustomer();
        login.mobileInput.setText(mobile);
        login.loginButton.performClick();
        Backend.waitFor(() -> "Verify OTP".contentEquals(login.loginButton.getText()));
        login.otpInput.setText("12");
        login.loginButton.performClick();
        assertEquals("OTP is of 4 digits", login.otpInput.getError().toString());
        // Picks a code that cannot be the one issued: 1111 when the issued code is 0000, otherwise
        // 0000.
        login.otpInput.setText(Backend.lastOtp(mobile).equals("0000") ? "1111" : "0000");
        login.loginButton.performClick();
        Backend.waitFor(() -> shows(login.relativeLayout.getRootView(), "Invalid or expired OTP"));
        assertEquals("Submit OTP", login.loginButton.getText().toString());
        assertFalse(prefs.getBoolean(app, "Loggedin", false));
    }

    @Test
    public void resendAfterTheCountdown() throws Exception {
        LoginActivity login = otpRequested(Backend.newCustomer());
        // Right after the request, resend shows a countdown and cannot be clicked.
        assertTrue(login.resendView.getText().toString().startsWith("Wait: "));
        assertFalse(login.resendView.isEnabled());
        // Moving the main looper's clock 60 seconds ahead runs the countdown out, after which
        // resend is relabelled and enabled.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("Resend OTP", login.resendView.getText().toString());
        assertTrue(login.resendView.isEnabled());
        login.resendView.performClick();
        // The server sends one OTP per 30 s and says so
        Backend.waitFor(() -> shows(login.relativeLayout.getRootView(), "OTP Already Sent.Please wait"));
        // The refused resend leaves the screen waiting for the code already sent.
        assertEquals("Verify OTP", login.loginButton.getText().toString());
    }

    /**
     * Delivering the issued code as an SMS retriever broadcast fills the OTP field and completes
     * the login without a button click.
     */
    @Test
    public void smsRetrieverBroadcastFillsAndVerifiesTheCode() throws Exception {
        String mobile = Backend.newCustomer();
        LoginActivity login = otpRequested(mobile);
        String code = Backend.lastOtp(mobile);
        Backend.receiveOtpSms(code);
        // Loggedin turning true is the sign that the verification triggered by the broadcast has
        // finished.
        Backend.waitFor(() -> prefs.getBoolean(app, "Loggedin", false));
        assertEquals(code, login.otpInput.getText().toString().trim());
        assertEquals(mobile, prefs.getString(app, "mobile"));
    }

    @Test
    public void showAndHidePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.passwordInput.setText("secret");
        // The show icon switches the field to visible-password text and is replaced by the hide
        // icon; the hide icon switches it back.
        login.passwordToggleIcon.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.passwordInput.getInputType());
        assertEquals(View.VISIBLE, login.passwordHideIcon.getVisibility());
        assertEquals(View.GONE, login.passwordToggleIcon.getVisibility());
        login.passwordHideIcon.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, login.passwordInput.getInputType());
        assertEquals(View.VISIBLE, login.passwordToggleIcon.getVisibility());
        // After the type changes back, the cursor sits at the end of the text: six, the length of
        // "secret".
        assertEquals(6, login.passwordInput.getSelectionStart());
    }

    @Test
    public void fcmTokenIsSentAfterLogin() throws Exception {
        // logInNewCustomer returns the new customer's mobile, which is used to look up the tokens
        // the server holds for that customer.
        String mobile = Backend.logInNewCustomer();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The device's FCM token must end up stored on the server for that customer.
        Backend.waitFor(() -> Backend.server.fcmTokens(mobile).contains(token));
    }

    @Test
    public void googleSignInResultSignsInAndOpensHome() throws Exception {
        // StartActivity is built first because a successful Google sign-in must finish it as well
        // as the signup screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class,
                new Intent(app, SignupActivity.class).putExtra("phone", "9770000006")).setup().get();
        // A cancelled sign-in stays on the screen
        signup.onActivityResult(21, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        // Posted work is run so that any navigation from the cancelled result would show up in the
        // check below.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(signup).peekNextStartedActivity());
        // The claims part of the id token is URL-safe Base64 with no wrapping or padding; its sub
        // matches the account id asserted as the Firebase uid below.
        String claims = Base64.encodeToString("{\"sub\":\"g-42\",\"email\":\"asha@example.com\",\"name\":\"Asha\"}"
                .getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The account comes from JSON whose tokenId joins a header, these claims and a signature
        // with dots.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-42\",\"tokenId\":\"e30." + claims
                + ".sig\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}");
        signup.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Backend.waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        // The Firebase user's uid equals the token's sub, showing that the token reached Firebase
        // sign-in.
        assertEquals("g-42", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(signup.isFinishing());
        assertTrue(start.isFinishing());
        Backend.follow(signup, NavigationActivity.class);
    }

    /** Opens the login screen in OTP mode, types the number and requests the OTP. */
    private LoginActivity otpRequested(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.otpText.performClick();
        login.mobileInput.setText(mobile);
        login.loginButton.performClick();
        // The Verify OTP label appears once the server has accepted the request, so callers get a
        // screen ready for the code.
        Backend.waitFor(() -> "Verify OTP".contentEquals(login.loginButton.getText()));
        return login;
    }
}
