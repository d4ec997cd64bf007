package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evritia.consumerapp.ui.activities.StartActivity;
import com.evritia.consumerapp.utility.AppUtils;

import app.prefs.PrefsHelper;

import f.B;
import f.I;
import f.L;
import f.M;

import java.io.IOException;

/**
 * Does the same parameter rewriting and logout handling as AuthInterceptor. Every request it
 * builds also receives the requestBody given to the constructor.
 */
public class ChemistInterceptor implements B {
    PrefsHelper prefs;
    Context context;

    String emptyOrAmp = "";
    L requestBody;

    public ChemistInterceptor(Context context,L requestBody) {
        this.context=context;
        // One instance supplies this same requestBody object to every request it handles.
        this.requestBody=requestBody;
        prefs=new PrefsHelper();
    }

    @Override public M a(a_2 chain) throws IOException {
        I original = chain.d();

        // Request customization: add request headers
        String ugid="";
        // Any stored value containing "null" leaves ug_id empty.
        if(!prefs.getString(context,"ugid").contains("null")) {
            ugid= prefs.getString(context, "ugid");
        }
        // Separator before the appended query parameters
        if (original.g().toString().endsWith("?")){
            // No "&" is added after a trailing "?", so the parameters start right after it.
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


        I.a_2 requestBuilder = new I.a_2()
                .b(original.g().toString()+emptyOrAmp+"AdminID="+prefs.getString(context,"aid")
                        +"&UserID="+prefs.getString(context,"id")
                        +"&active="+prefs.getString(context,
                        "active")+"&ug_id="+ugid+"&vendor_type=5"+referred)

                .a(this.requestBody)
                .a("Authorization", prefs.getString(context,"token"))
                .a("Cache-Control", "no-cache");


        M response = chain.a(requestBuilder.a());
        Log.e("responsestatus",""+response.i());
        // clearAll keeps the referral keys. context must be an Activity for the cast below.
        if (AppUtils.logoutOnUnauthorized && response.k() == 401) {
            prefs.clearAll(context);
            Intent intent = new Intent(context, StartActivity.class);
            context.startActivity(intent);
            ((Activity) context).finishAffinity();
        }
        return response;
    }
}
