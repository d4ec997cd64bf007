/*
 * Opens the app from its launcher entry and photographs the screen it ends on. The one test builds
 * the LAUNCHER activity, then builds each activity that next() reports as started, until none is
 * pending. It then draws the last window into a bitmap and saves it as a PNG beside a view tree
 * written by the recursive dump. It fails only when drawn finds every sampled pixel the same
 * colour.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * Starts the app as a launcher would: the LAUNCHER activity of the manifest, then each activity it hands on to,
 * with the replacement server running. Leaves a PNG of the screen it lands on and a dump of its views in
 * target/screenshots (or -Dscreenshot.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreenshotTest {

    @Test
    public void launchesAndLeavesAScreenshot() throws Exception {
        // This runs before the first build, since setup() runs the launcher activity's create and
        // resume at once.
        Backend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Lists the activities this package declares for MAIN with LAUNCHER and takes the first;
        // an empty list fails with IndexOutOfBoundsException.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Makes the intent explicit, so getComponent() below is not null.
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        // getNextStartedActivity removes what it returns, so each started intent is built only
        // once. For example, a splash screen that starts NavigationActivity ends the loop on that
        // activity once it starts nothing more.
        for (Intent next = next(activity); next != null; next = next(activity)) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        // The size is the laid-out decor's; the xhdpi qualifier gives 2 px per dp, so a full
        // 360x640 dp screen is 720x1280.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        String name = activity.getClass().getSimpleName();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter views = new PrintWriter(new File(dir, name + "-views.txt"), "UTF-8")) {
            dump(decor, "", views);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // The assertion comes after the files are written, so a blank screen still leaves them.
        assertTrue("blank screen", drawn(bitmap));
    }

    /**
     * Compares every fourth pixel across and down with the top-left one; a 720x1280 bitmap takes
     * at most 180x320 = 57,600 samples.
     */
    private static boolean drawn(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks at the activity's shadow first, then the application's, which records starts made
     * through the application context.
     */
    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        // Ids of 0 and View.NO_ID print nothing. An id outside the app's resources makes
        // getResourceEntryName throw, so the number is printed instead.
        if (view.getId() > 0) {
            try {
                id = " id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " id=" + view.getId();
            }
        }
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        // Prints one line per view, for example android.widget.TextView id/title "Hi"
        // [0,0,720,96]; bounds are relative to the parent, and INVISIBLE or GONE adds hidden.
        out.println(indent + view.getClass().getName() + id + text + " [" + view.getLeft() + "," + view.getTop() + ","
                + view.getRight() + "," + view.getBottom() + "]" + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
