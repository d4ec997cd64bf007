/*
 * Receives SMS Retriever broadcasts, pulls the one-time code out of a successful message and hands
 * it to the static listener. Any exception, including a missing extra, a text without the expected
 * markers or an unset listener, is caught and only logged.
 */
package com.evritia.consumerapp.broadcast_reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.Status;

public class MySMSBoradcastReciever  extends BroadcastReceiver {

    Boolean enabled = true;
    /**
     * Static, so whichever listener was set last gets the code, whatever receiver instance handles
     * the broadcast.
     */
    private static SmsCodeListener listener;

    public static void setListener(SmsCodeListener listener) {
      MySMSBoradcastReciever.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("MethodCallhua", "smsvala");

        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {

            try {
                Log.e("MethodCallhua", "smsvala");
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                Log.e("status_sms", "" + status.getStatusCode());
                switch (status.getStatusCode()) {
                    case 0: // CommonStatusCodes.SUCCESS
                        Log.e("messageaaya", "successhogya");
                        String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                        // Takes the text from four characters after "<#>" up to the first "is",
                        // e.g. "<#> 482913 is your code" gives substring(4, 11) = "482913 ",
                        // trailing space included.
                        String code = message.substring(message.indexOf("<#>") + 4, message.indexOf("is"));

                        Log.e("messageaaya", "successhogya");
                        listener.onCodeReceived(code);
                        break;
                    case 15: // CommonStatusCodes.TIMEOUT
                        Log.e("messagenhiaaya", "successnhihua");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
