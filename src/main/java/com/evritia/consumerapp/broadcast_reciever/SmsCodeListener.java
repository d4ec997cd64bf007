/*
 * Callback that receives the code extracted from a retrieved SMS.
 */
package com.evritia.consumerapp.broadcast_reciever;

public interface SmsCodeListener {
    void onCodeReceived(String code);
}
