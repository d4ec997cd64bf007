package testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import app.prefs.PrefsHelper;
import app.view.ids.ViewIds;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.DaoSession;
import com.evritia.consumerapp.db.Notification;
import com.evritia.consumerapp.ui.activities.LoginActivity;
import com.evritia.consumerapp.utility.AppController;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server (one per JVM, owned by the sandbox that last asked), at the port of the app's base_url,
 * and waits for the app; logs in through the app, and sets up customers, carts and orders straight on the server.
 */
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
        // A server started by hand (README) on the same port makes this throw BindException: stop it first.
        server = BackendServer.start(Uri.parse(context.getString(R.string.base_url)).getPort(), STATE);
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
        long end = System.currentTimeMillis() + 30_000;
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
        // PasswordLoginCallback writes the chemist prefs after "Loggedin", then finishes the screen.
        waitFor(() -> new PrefsHelper().getBoolean(login, "Loggedin", false) && login.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs in as the seed customer of stubs/server/users.tsv. */
    public static void logIn() throws Exception {
        logIn(SEED_MOBILE, PASSWORD);
    }

    public static final String SEED_MOBILE = "9876500001";
    /** The password of the seed customer and of every customer newCustomer() signs up. */
    public static final String PASSWORD = "secret123";
    /** A 1x1 PNG: the image of the prescriptions tests send. */
    public static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    private static int mobiles;

    /** The intent from started last (else the one the application started last), checked to be for the class expected. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + next);
        }
        return next;
    }

    /** Launches the activity that activity started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** The app's database (greenDAO session). */
    public static DaoSession database() {
        return ((AppController) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** Stores a notification as the messaging service does (server id, type shown as its title, url to open); returns it. */
    public static Notification storeNotification(String id, String type, String url, boolean read) {
        Notification row = new Notification(null, id, "msg " + id, type, "", url, "parsed " + id, "", "", read, false,
                System.currentTimeMillis());
        database().getNotificationDao().insert(row);
        return row;
    }

    /** Hands the app an OTP SMS with code, as Play services' SMS Retriever does. */
    public static void receiveOtpSms(String code) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(0))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + code + " is your OTP to verify your mobile number."));
    }

    // ------------------------------------------------------------------ set-up and checks straight on the server

    /** A mobile number no customer of this server has (the server's state lives as long as the sandbox that started it). */
    public static String newMobile() {
        return String.format(Locale.ROOT, "6%09d", ++mobiles);
    }

    /** Signs a new customer up on the server (Ravi Kumar, referred to SHARMA01, with a delivery address); returns the mobile. */
    public static String newCustomer() throws Exception {
        start();
        String mobile = newMobile();
        post("send_signup_otp", form("mobile", mobile), null);
        post("verify_signup_otp", form("mobile", mobile, "otp", lastOtp(mobile)), null);
        String token = post("url_signUp", form("mobile", mobile, "password", PASSWORD, "password_confirmation", PASSWORD,
                "first_name", "Ravi", "last_name", "Kumar", "refer_code", "SHARMA01"), null).getString("token");
        post("address_update_url", form("address1", "14 Patel Nagar", "address2", "West Patel Nagar", "pincode", "110008",
                "city", "New Delhi", "state", "Delhi", "phone", mobile), token);
        return mobile;
    }

    /** A new customer (newCustomer()), logged in through the app's login screen; returns the mobile. */
    public static String logInNewCustomer() throws Exception {
        String mobile = newCustomer();
        logIn(mobile, PASSWORD);
        return mobile;
    }

    public static FormBody form(String... namesAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        return form.build();
    }

    /** POSTs body to an endpoint (the name of its string resource) with a session token (null: none); returns the reply. */
    public static JSONObject post(String endpoint, RequestBody body, String token) throws Exception {
        Request.Builder request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + endpoint).post(body);
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** POSTs as the logged-in customer: with the session token the app's login left in its prefs. */
    public static JSONObject postAsCustomer(String endpoint, RequestBody body) throws Exception {
        return post(endpoint, body, new PrefsHelper().getString(RuntimeEnvironment.getApplication(), "token"));
    }

    /** postAsCustomer with a form of names and values, e.g. postAsCustomer("get_shortage_url"). */
    public static JSONObject postAsCustomer(String endpoint, String... namesAndValues) throws Exception {
        return postAsCustomer(endpoint, form(namesAndValues));
    }

    /** A cart row of a medicine of the catalogue (stubs/server/medicines.tsv). */
    public static RequestBody medicine(String drugId, int quantity) {
        return form("drug_id", drugId, "qty", String.valueOf(quantity));
    }

    /** A cart row of a prescription image (PNG) with its remarks. */
    public static RequestBody prescription(String remarks) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("remarks", remarks)
                .addFormDataPart("image", "rx.png", RequestBody.create(MediaType.parse("image/png"), PNG)).build();
    }

    /** Puts a row in the logged-in customer's server cart; returns its sid. */
    public static String addToCart(RequestBody cartRow) throws Exception {
        return postAsCustomer("create_shoratge_url", cartRow).getJSONObject("data").getString("sid");
    }

    /** Puts the rows in the server cart and places an order of them, as the cart screen does; returns the order id. */
    public static String placeOrder(RequestBody... cartRows) throws Exception {
        FormBody.Builder place = new FormBody.Builder();
        for (int i = 0; i < cartRows.length; i++) {
            place.add("sid[" + i + "]", addToCart(cartRows[i]));
        }
        return postAsCustomer("order_place_url", place.build()).getJSONObject("data").getJSONObject("order_details").getString("order_id");
    }

    /** The calls the server has received (its requests.log), one line each: endpoint and parameters. */
    public static List<String> requests() throws Exception {
        Path log = STATE.resolve("requests.log");
        return Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8) : new ArrayList<>();
    }

    /** Whether the server has received a call to endpoint with parameter (e.g. "id=5") since requests() had mark lines. */
    public static boolean sentSince(int mark, String endpoint, String parameter) {
        try {
            List<String> lines = requests();
            return lines.subList(mark, lines.size()).stream()
                    .anyMatch(line -> line.startsWith(endpoint + " ") && line.contains(parameter));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the server, so the app's calls fail on the network; the next start() starts a fresh one. */
    public static void stop() {
        server.stop();
        System.getProperties().remove("backend.server");
    }

    /**
     * Stops the server and listens on its port instead (closing it starts a fresh server): hold(endpoint, trigger) runs
     * trigger and keeps the app's call to endpoint waiting (other calls are dropped) until the test answers it.
     */
    public static final class HeldCall implements AutoCloseable {
        private final java.net.ServerSocket port;
        private java.net.Socket call;

        private HeldCall() throws Exception {
            stop();
            port = new java.net.ServerSocket(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort(),
                    50, java.net.InetAddress.getByName("127.0.0.1"));
            port.setSoTimeout(30_000);
        }

        public static HeldCall hold(String endpoint, Runnable trigger) throws Exception {
            HeldCall held = new HeldCall();
            try {
                trigger.run();
                while (held.call == null) {
                    java.net.Socket s = held.port.accept();
                    java.io.InputStream in = s.getInputStream();
                    StringBuilder head = new StringBuilder();
                    for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                        head.append((char) c);
                    }
                    Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    if (length.find()) {
                        in.readNBytes(Integer.parseInt(length.group(1)));
                    }
                    if (head.toString().matches("(?s)\\w+ /" + endpoint + "[ ?].*")) {
                        held.call = s;
                    } else {
                        s.close();
                    }
                }
                return held;
            } catch (Exception | AssertionError e) {
                held.close();
                throw e;
            }
        }

        /**
         * Answers the held call with a JSON reply, or (null) drops it; returns, once the app has handled the calls then
         * waiting, what their callbacks threw on OkHttp's threads (named "OkHttp <url>" while running a call).
         */
        public List<Throwable> answer(String json) throws Exception {
            List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
            List<Thread> calls = new ArrayList<>();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("OkHttp http")) calls.add(t);
            }
            Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                if (calls.contains(t)) thrown.add(e);
            });
            try {
                port.close();
                if (json != null) {
                    byte[] body = json.getBytes(StandardCharsets.UTF_8);
                    call.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    call.getOutputStream().write(body);
                }
                call.close();
                waitFor(() -> calls.stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
                for (Thread t : calls) {
                    t.join(200);
                }
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(before);
            }
            return thrown;
        }

        @Override
        public void close() throws Exception {
            port.close();
            if (call != null) call.close();
            start();
        }
    }
}
