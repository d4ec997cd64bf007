/*
 * OkHttp interceptor that sends each call as a POST carrying the body given to the constructor.
 * Account values from PrefsHelper are appended to the URL, and the saved token goes in the
 * Authorization header. The original request's method, body and headers are not carried over. On
 * HTTP 401, when AppUtils.logoutOnUnauthorized is set, preferences are wiped and the app restarts
 * at StartActivity.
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
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class ChemistInterceptor implements Interceptor {
    PrefsHelper prefs;
    Context context;

    /**
     * Sent as the body of every request through this interceptor, whatever body the original call
     * had.
     */
    RequestBody requestBody;

    public ChemistInterceptor(Context context,RequestBody requestBody) {
        this.context=context;
        this.requestBody=requestBody;
        prefs=new PrefsHelper();
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        String ugid="";
        // Any stored ug id that contains "null" is sent blank.
        if(!prefs.getString(context,"ugid").contains("null")) {
            ugid= prefs.getString(context, "ugid");
        }
        // Separator before the appended query parameters, kept per request
        String emptyOrAmp;
        // No "&" is added after a trailing "?", so "save?" becomes "save?AdminID=…".
        if (original.url().toString().endsWith("?")){
            emptyOrAmp = "";
        }else{
            emptyOrAmp = "&";
        }

        String referred ="";
        if(prefs.getBoolean(context, "UserReferred",false)){
            referred = "&referred_chemist_id="+prefs.getString(context, "myChemistId");
            Log.e("referredchemist",""+referred);
        }

        Log.e("ugidddd","  "+ugid);


        // Missing preference keys read as empty strings and give blank parameters.
        Request.Builder requestBuilder = new Request.Builder()
                .url(original.url().toString()+emptyOrAmp+"AdminID="+prefs.getString(context,"aid")
                        +"&UserID="+prefs.getString(context,"id")
                        +"&active="+prefs.getString(context,
                        "active")+"&ug_id="+ugid+"&vendor_type=5"+referred)

                .post(this.requestBody)
                .header("Authorization", prefs.getString(context,"token"))
                .header("Cache-Control", "no-cache");


        Response response = chain.proceed(requestBuilder.build());
        // Logs the body object itself, not its content, so the stream is not read here.
        Log.e("responsestatus",""+response.body());
        // The cast needs the constructor's Context to be an Activity.
        if (AppUtils.logoutOnUnauthorized && response.code() == 401) {
            prefs.clearAll(context);
            Intent intent = new Intent(context, StartActivity.class);
            context.startActivity(intent);
            ((Activity) context).finishAffinity();
        }
        return response;
    }
}
