package com.evritia.consumerapp.broadcast_reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Handles connectivity broadcasts by reading the Wi-Fi and mobile state. Either network being
 * available counts as connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {


    private final Handler handler = new Handler();


    @Override
    public void onReceive(final Context context, final Intent intent) {


        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // availability is queried but neither outcome is acted on; a device without a Wi-Fi or
        // mobile radio has no info for it
        if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {

        } else {
        }

    }
}
