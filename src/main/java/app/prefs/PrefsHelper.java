/*
 * Wraps one SharedPreferences file with put and get helpers that commit writes synchronously.
 * clearAll is the one multi-step operation. It reads the three referral values into fields, wipes
 * the file, then writes them back, so they survive a wipe.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private "evritia" preferences file, fetching it afresh on every call.
 */
public class PrefsHelper {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Hold referral values only between loadReferral and saveReferral.
     */
    String referralCode,chemistId,chemistName;

    public void putString(Context context, String key, String value){
        this.editor = context.getSharedPreferences("evritia", context.MODE_PRIVATE).edit();
        this.editor.putString(key, value);
        // commit blocks until the write finishes and reports whether it succeeded.
        this.editor.commit();
    }

    public void putBoolean(Context context, String key, boolean value){
        this.editor = context.getSharedPreferences("evritia", context.MODE_PRIVATE).edit();
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void loadReferral(Context context){
        referralCode=getString(context, "myReferralCode");
        chemistId=getString(context, "myChemistId");
        chemistName=getString(context, "myChemistName");

    }

    /**
     * A missing key returns "", never null.
     */
    public String getString(Context context, String key){
        this.prefs = context.getSharedPreferences("evritia", context.MODE_PRIVATE);
        return this.prefs.getString(key, "");
    }

    /**
     * Order matters: loading after the clear would save empty values. A missing referral key comes
     * back as "", so afterwards that key exists and holds an empty string.
     */
    public synchronized boolean clearAll(Context context){
        loadReferral(context);
        this.prefs = context.getSharedPreferences("evritia", context.MODE_PRIVATE);
        this.editor = prefs.edit();
        this.editor.clear();
        this.editor.commit();
        saveReferral(context);
        return true;
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue){
        this.prefs = context.getSharedPreferences("evritia", context.MODE_PRIVATE);
        return this.prefs.getBoolean(key, defaultValue);
    }


    /**
     * Writes each value with its own commit.
     */
    public void saveReferral(Context context){
        putString(context, "myReferralCode",referralCode);
        putString(context, "myChemistId",chemistId);
        putString(context, "myChemistName",chemistName);

    }
}
