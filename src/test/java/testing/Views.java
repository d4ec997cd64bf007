package testing;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.ui.activities.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Finding what the app's screens show, and letting them run. */
public final class Views {
    private Views() {
    }

    /** Runs the main looper for millis of its clock (delayed posts, screen frames). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the main screen (NavigationActivity) with the prefs as they are, as the launcher does once an address is saved. */
    public static NavigationActivity launchNavigation() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().visible().get();
        idle(100);
        return nav;
    }

    /** The screen (fragment) shown in the activity's main frame. */
    public static Fragment shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row view at position of a list, once the list has been laid out. */
    public static View row(RecyclerView list, int position) {
        idle(100);
        if (list.findViewHolderForAdapterPosition(position) == null) {   // a list of a screen that is not drawn
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a text view under root shows exactly text (a snackbar, an error line, a label). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the activity's window shows text, once the main looper has run what is due. */
    public static boolean shows(Activity activity, String text) {
        ShadowLooper.idleMainLooper();
        return shows(activity.getWindow().getDecorView(), text);
    }
}
