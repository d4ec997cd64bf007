/*
 * Checks that clearAll drops session values but keeps the referral code and chemist id, and that
 * the numbers in ViewIds still resolve to the expected resource entry names, both on the
 * Robolectric application context.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.view.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void clearAllKeepsTheReferralKeysOnly() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper prefs = new PrefsHelper();
        // Two keys that must survive and two that must not, one of them a boolean, so the clear is
        // seen to cover both value types.
        prefs.putString(context, "myReferralCode", "REF1");
        prefs.putString(context, "myChemistId", "7");
        prefs.putString(context, "token", "abc");
        prefs.putBoolean(context, "UserReferred", true);

        prefs.clearAll(context);

        assertEquals("REF1", prefs.getString(context, "myReferralCode"));
        assertEquals("7", prefs.getString(context, "myChemistId"));
        // myChemistName was never stored, so the empty string here is getString's value for a
        // missing key, the same value the cleared token reads back as.
        assertEquals("", prefs.getString(context, "myChemistName"));
        assertEquals("", prefs.getString(context, "token"));
        // The default passed is false, so true here would mean the flag outlived the clear.
        assertEquals(false, prefs.getBoolean(context, "UserReferred", false));
    }

    @Test
    public void viewIdsArePinnedToTheirResourceNames() {
        Context context = RuntimeEnvironment.getApplication();
        // ViewIds holds the original build's numbers; public.xml pins the resources to them.
        assertEquals("phone", context.getResources().getResourceEntryName(ViewIds.phone));
        // A renumbered id fails here either with a different entry name or because
        // getResourceEntryName finds no resource for it.
        assertEquals("wrap_content", context.getResources().getResourceEntryName(ViewIds.wrap_content));
    }
}
