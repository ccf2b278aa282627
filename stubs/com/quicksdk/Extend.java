/* Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here. */
package com.quicksdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Device and channel information.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();
    /** The stand-in's own channel number. */
    static final int CHANNEL_TYPE = 0;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
