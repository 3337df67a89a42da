/*
 * Sends a broadcast Intent with one fixed action through Context.sendBroadcast, with or without a
 * Bundle of extras; only receivers whose filter matches DISPLAY_MESSAGE_ACTION get it.
 */
package app.naturals.naturalshome.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtil {

    /**
     * Both methods use this action, so a receiver's IntentFilter must match this exact string.
     */
    public final static String DISPLAY_MESSAGE_ACTION = "papp.naturals.naturalshome";

    public static void broadcastData(Context mContext, Bundle bundle) {
        Intent intent = new Intent(BroadcastUtil.DISPLAY_MESSAGE_ACTION);

        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Variant without extras: receivers get the action alone and find no extras on the Intent.
     */
    public static void broadcastData(Context mContext) {
        Intent intent = new Intent(BroadcastUtil.DISPLAY_MESSAGE_ACTION);

        mContext.sendBroadcast(intent);
    }
}
