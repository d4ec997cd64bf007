package com.evritia.consumerapp.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * App-wide screen state and small UI helpers shared by the activities and fragments.
 */
public class AppUtils {

    /** On HTTP 401 the interceptors wipe the prefs and restart at StartActivity. */
    public static boolean logoutOnUnauthorized = true;
    /** Code of the screen on show: 1 search, 3 home, 4 upload, 6 orders, 8 cart, 9 profile, ... */
    public static int currentScreen;
    /** True on the tab screens (account icon as Up), false on detail screens (back arrow). */
    public static boolean isTopLevel;
    /** Set after an add-to-cart from search, so Back from search shows the cart. */
    public static boolean showCartOnBack;
    /** Which static image list the preview pager shows (1 cart, 2 order, 3 upload, 4 old prescriptions). */
    public static int previewSource;
    public static boolean referralCodeRequired;
    public static boolean loggedIn;
    public static boolean referCodeApplied;
    public static boolean homeShown;
    public static boolean isNavigationActive;
    public static boolean addressSaved;
    public static boolean navigatedUp;
    /** The activity that a finished login/signup closes behind itself. */
    public static Activity startActivity;

    public static void setCurrentScreen(int screen) { currentScreen = screen; }

    public static void setTopLevel(boolean topLevel) { isTopLevel = topLevel; }

    public static void setPreviewSource(int source) { previewSource = source; }

    public static void setLoggedIn(boolean value) { loggedIn = value; }

    public static void setReferCodeApplied(boolean value) { referCodeApplied = value; }

    public static void setAddressSaved(boolean value) { addressSaved = value; }

    public static void setNavigatedUp(boolean value) { navigatedUp = value; }

    public static Activity getStartActivity() { return startActivity; }

    public void setStartActivity(Activity activity) { startActivity = activity; }

    public void setCheckoutLogin(boolean value) { GlobalFlags.finishOnLogin = value; }

    /** "ram medical store" -> "Ram Medical Store". */
    public static String capitalizeWords(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ")) {
            if (out.length() > 0) out.append(' ');
            if (word.length() > 0) out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return out.toString();
    }

    public static void hideKeyboard(Context context) {
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Double roundToPlaces(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void animateButton(Activity activity, Button button) {
        button.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
    }
}
