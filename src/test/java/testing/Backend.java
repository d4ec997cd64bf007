package testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.widget.EditText;

import app.prefs.PrefsHelper;
import app.view.ids.ViewIds;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.ui.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server (one per JVM, owned by the sandbox that last asked), at the port of the app's base_url, and waits for the app. */
public final class Backend {
    public static final Path STATE = Paths.get("target", "backend-state");
    /** The server, when this sandbox started it. */
    public static BackendServer server;

    private Backend() {
    }

    public static void start() throws Exception {
        Object running = System.getProperties().get("backend.server");
        if (running != null && running == server) {
            return;
        }
        if (running != null) {
            // Started by another Robolectric sandbox (another class loader): this sandbox takes the port over.
            running.getClass().getMethod("stop").invoke(running);
        }
        Context context = RuntimeEnvironment.getApplication();
        server = null;
        for (long end = System.currentTimeMillis() + 900_000; server == null; ) {
            try {
                server = BackendServer.start(Uri.parse(context.getString(R.string.base_url)).getPort(), STATE);
            } catch (java.net.BindException otherRun) {
                // Another test run on this machine holds the port: wait until it ends.
                if (System.currentTimeMillis() > end) throw otherRun;
                Thread.sleep(2000);
            }
        }
        System.getProperties().put("backend.server", server);
    }

    /** The code of the last OTP the server sent to mobile, read from its SMS outbox. */
    public static String lastOtp(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(STATE.resolve("sms-outbox.txt"), StandardCharsets.UTF_8);
        Pattern code = Pattern.compile("<#> (\\d+) is");
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = code.matcher(lines.get(i));
            if (lines.get(i).contains(mobile) && m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Logs in through the app's own login screen (password login) and returns once the prefs say so. */
    public static void logIn(String mobile, String password) throws Exception {
        start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.mobile)).setText(mobile);
        ((EditText) login.findViewById(ViewIds.pas)).setText(password);
        login.findViewById(ViewIds.signinbutton).performClick();
        // LoginContext writes the chemist prefs after "Loggedin", then finishes the screen.
        waitFor(() -> new PrefsHelper().getBoolean(login, "Loggedin", false) && login.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs in as the seed customer of stubs/server/users.tsv. */
    public static void logIn() throws Exception {
        logIn(SEED_MOBILE, "secret123");
    }

    public static final String SEED_MOBILE = "9876500001";

    /** Launches the activity that activity started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
