/*
 * Relays each broadcast it receives as a new broadcast with action APIConstant.SMS_INTENT and the
 * same extras, so other components can listen for that single action.
 */
package com.obvidor.mandi.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSResponseReceiver extends BroadcastReceiver {

    public SMSResponseReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtras(intent.getExtras());
        broadcastIntent.setAction(APIConstant.SMS_INTENT);
        context.sendBroadcast(broadcastIntent);
    }
}
