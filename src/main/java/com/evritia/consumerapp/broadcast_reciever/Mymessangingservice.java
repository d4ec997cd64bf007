/*
 * Handles Firebase data messages whose payload has a "default" object holding title, text, id,
 * hide flag, category, url and customData. Unless the message is hidden, it builds a status
 * summary from the text, stores a Notification row through the DAO session, sends a local
 * "com.evritia.consumerapp.newnoti" broadcast, and posts a system notification. Tapping the
 * notification opens NavigationActivity with extras chosen from the url. A static counter gives
 * each posted notification its own id.
 */
package com.evritia.consumerapp.broadcast_reciever;

import android.support.v4.content.LocalBroadcastManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.DaoSession;
import com.evritia.consumerapp.db.Notification;
import com.evritia.consumerapp.ui.activities.NavigationActivity;
import com.evritia.consumerapp.utility.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class Mymessangingservice extends FirebaseMessagingService {
    /**
     * Static and shared by every service instance: each posted notification takes the current
     * value and then increments it, so ids run 45, 46, 47 within one process.
     */
    protected static int notificationId = 45;
    public DaoSession appDataStore;
    NotificationChannel channel = null;

    /**
     * The same id names the channel created on Android O and later and the channel the builder
     * posts to.
     */
    String channelId = "com.evritia.consumerapp";
    String channelName = "Channel One";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Notification notification = new Notification();
        Boolean hide = false;
        String noti_id = "";
        String notiDid = "";
        String title = "";
        String message = "";
        String category = "";
        String url = "";

        Log.e("NOTI", "" + remoteMessage);
        // Fields are read in this order; a missing text, category or url is left empty.
        appDataStore = ((AppController) getApplicationContext()).getDaoSession();
        try {
            String all = remoteMessage.getData().toString();
            Log.e("NOTImessage",all);
            JSONObject jsonObject = new JSONObject(all);
            title = jsonObject.getJSONObject("default").getString("title");

            if (jsonObject.getJSONObject("default").has("hide") && jsonObject.getJSONObject("default").getString("hide").equals("true")) {
                hide = true;
            } else {
                hide = false;
            }

            // The id is kept only when the key is present, not JSON null and not an empty string;
            // otherwise noti_id stays "".
            if (jsonObject.getJSONObject("default").has("id") && !jsonObject.getJSONObject("default").isNull("id") && !jsonObject.getJSONObject("default").getString("id").isEmpty()) {
                noti_id = jsonObject.getJSONObject("default").getString("id");
            } else {
                noti_id = "";
            }

            message = jsonObject.getJSONObject("default").optString("text");

            category = jsonObject.getJSONObject("default").optString("notificationCategory");
            Log.e("NOTI", message);

            url = jsonObject.getJSONObject("default").optString("url");

            JSONObject customData=null;
            if(jsonObject.getJSONObject("default").has("customData")){
                 // customData is copied by reparsing its text; a payload without it leaves notiDid
                 // empty.
                 customData = new JSONObject(String.valueOf(jsonObject.getJSONObject("default").getJSONObject("customData")));
            }

            if (customData!=null&&customData.has("did") && !customData.isNull("did") ) {
                notiDid = customData.getString("did");
            } else {
                notiDid = "";
            }
            Log.e("NOTI", jsonObject + "");
        } catch (JSONException e) {
            // a payload without a title, or one that is not JSON, leaves the remaining values empty
        }

        // The builder is created for every message, but a hidden message is neither stored nor
        // shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        if (!hide) {
            // The entity's setters receive values from different fields: type gets the title,
            // title the id, link the category, image URL the url, and category the customData
            // "did".
            notification.setType(title);
            notification.setTitle(noti_id);
            notification.setMessage(message);
            notification.setRead(false);
            notification.setImageUrl(url);
            notification.setLink(category);
            String status = "";
            try {
                if (category.equals("consumer_order_acceptance")) {
                    Log.e("Acceptanceme", "aaya me");

                    // "Your Order No" is 13 characters long, so the slice starts just after it and
                    // ends at the first "has". For example, "Your Order No 123 has been accepted
                    // by ABC and ..." gives substring(13, 18) = " 123 ", surrounding spaces kept.
                    // The chemist name is cut the same way, between "accepted by" (11 characters)
                    // and the first "and".
                    String order_no = message.substring(message.indexOf("Your Order No") + 13, message.indexOf("has"));
                    String chemist_name = message.substring(message.indexOf("accepted by") + 11, message.indexOf("and"));
                    status = "Order No : " + order_no + "\nChemist Name : " + chemist_name+"\nStatus : "+"Accepted";
                    Log.e("accepstedd", "e  " + order_no);

                } else if (category.equals("consumer_order_rejection")) {
                    Log.e("Rejectionme", "aaya me");

                    String order_no = message.substring(message.indexOf("Your Order No") + 13, message.indexOf("has"));
                    // "cancelled by" is 12 characters long; the name runs up to the first
                    // "because".
                    String chemist_name = message.substring(message.indexOf("cancelled by") + 12, message.indexOf("because"));
                    status = "Order No : " + order_no + "\nChemist Name : " + chemist_name+"\nStatus : "+"Cancelled";
                    Log.e("accepstedd", "e  " + order_no);

                }  else if (category.equals("consumer_order_completion")) {
                    Log.e("Delivered", "aaya me");

                    String order_no = message.substring(message.indexOf("Your Order No") + 13, message.indexOf("has"));
                    // With no end marker, the chemist name takes the rest of the text after
                    // "completed by".
                    String chemist_name = message.substring(message.indexOf("completed by") + 12);
                    status = "Order No : " + order_no + "\nChemist Name : " + chemist_name+"\nStatus : "+"Completed";
                    Log.e("accepstedd", "e  " + order_no);
                    Log.e("reject", message.indexOf("completed by") + 11 + " e " + order_no);

                }else{
                    // Any other category shows the raw text as the status.
                    status = message;
                }
            } catch (Exception e) {
                // text that does not match the expected order format leaves the status empty
            }

            notification.setStatus(status);
            notification.setTimestamp(System.currentTimeMillis());
            notification.setDeleted(false);
            notification.setCategory(notiDid);

            notification.setDate("");
            // The row is inserted before the local broadcast, so a receiver that reloads
            // notifications on it finds the new entry.
            appDataStore.getNotificationDao().insert(notification);
            Intent intent = new Intent("com.evritia.consumerapp.newnoti");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // Channels exist only from API 26; on older versions the channel id set on the builder
            // is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }


            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setChannelId(channelId);
            builder.setSmallIcon(R.drawable.ic_notifications_active_blue_24dp);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // The expanded view shows the derived status, while the collapsed view shows the raw
            // text.
            bigTextStyle.bigText("" + status);
            builder.setStyle(bigTextStyle);

            Intent main_intent = new Intent(Mymessangingservice.this, NavigationActivity.class);
            main_intent.putExtra("noti_id", "" + noti_id);
            // A url containing "/chemist/orders" opens the order screen, and one containing
            // "/chemist/purchase/invoice" opens the invoice screen and also passes the customData
            // did. Any other url, including an empty one, opens the notification list.
            if (url.contains("/chemist/orders")) {
                main_intent.putExtra("Fragment", "OrderManage");
                main_intent.putExtra("ID", "" + notificationId);
                Log.e("link", "orders");

            } else if (url.contains("/chemist/purchase/invoice")) {
                main_intent.putExtra("Fragment", "Invoice");
                main_intent.putExtra("ID", "" + notificationId);
                main_intent.putExtra("DID", "" + notiDid);
                main_intent.putExtra("INVOICE_NUMBER", "");
                Log.e("link", "orders");

            } else {
                main_intent.putExtra("ID", "" + notificationId);
                main_intent.putExtra("Fragment", "notification");
            }
            Log.e("URL", url + "");


            // Request code 0 with FLAG_CANCEL_CURRENT makes the pending intent carry this
            // message's extras instead of an earlier one's. Because the counter is
            // post-incremented, the "ID" extra equals the id passed to notify.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, main_intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId++, builder.build());

        }


    }
}
