/*
 * Each call goes through intercept, which rebuilds the request from the original URL alone as a
 * GET, adds the saved token and a no-cache header, and sends it down the chain. Missing preference
 * keys read as empty strings, so their parameters are sent blank.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evritia.consumerapp.ui.activities.StartActivity;
import com.evritia.consumerapp.utility.AppUtils;

import app.prefs.PrefsHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Appends account query parameters read from preferences to every request. When
 * logoutOnUnauthorized is set and response.code() equals 401, it wipes stored data and restarts at
 * StartActivity.
 */
public class AuthInterceptor implements Interceptor {
    PrefsHelper prefs;
    Context context;

    public AuthInterceptor(Context context) {
        this.context=context;
        prefs=new PrefsHelper();
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        String ugid="";
        // A stored ug id that contains "null" anywhere is sent as an empty value.
        if (!prefs.getString(context,"ugid").contains("null")) {
            ugid= prefs.getString(context, "ugid");
        }
        // Separator before the appended query parameters, kept per request
        String emptyOrAmp;
        // A URL ending in "?" takes the parameters directly; otherwise "&" is inserted. So "list?"
        // becomes "list?AdminID=…" and "list?x=1" becomes "list?x=1&AdminID=…".
        if (original.url().toString().endsWith("?")){
            emptyOrAmp = "";
        }else{
            emptyOrAmp = "&";
        }

        String referred ="";
        // The referral parameter is added only when UserReferred is true.
        if(prefs.getBoolean(context, "UserReferred",false)){
            referred = "&referred_chemist_id="+prefs.getString(context, "myChemistId");
        }

        // A fresh builder is used, so only this URL, this method and these two headers reach the
        // server. With no saved values the tail reads
        // "AdminID=&UserID=&active=&ug_id=&vendor_type=5".
        Request.Builder requestBuilder = new Request.Builder()
                .url(original.url().toString()+emptyOrAmp+"AdminID="+prefs.getString(context,"aid")
                        +"&UserID="+prefs.getString(context,"id")
                        +"&active="+prefs.getString(context,
                        "active")+"&ug_id="+ugid+"&vendor_type=5"+referred)
                .get()
                .header("Authorization", prefs.getString(context,"token"))
                .header("Cache-Control", "no-cache");

        Response response = chain.proceed(requestBuilder.build());
        Log.e("ADMINid", prefs.getString(context,"aid")+",&UserID="+prefs.getString(context,"id")
                +",&active="+prefs.getString(context, "active")+",&ug_id="+ugid);
        Log.e("Logsss", response.code() + " " + AppUtils.logoutOnUnauthorized);
        // The Context must be an Activity for the cast below to succeed. finishAffinity then
        // closes the app's task so that only StartActivity is left.
        if (AppUtils.logoutOnUnauthorized && response.code() == 401) {
            prefs.clearAll(context);
            Intent intent = new Intent(context, StartActivity.class);
            context.startActivity(intent);
            ((Activity) context).finishAffinity();
        }
        // The 401 response is still returned to the caller after the logout starts.
        return response;
    }


}
