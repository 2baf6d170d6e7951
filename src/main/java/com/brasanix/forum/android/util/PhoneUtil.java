package com.brasanix.forum.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(Context context, float dip) {
        // Adding 0.5 makes a later int cast round instead of truncate. For example, 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return dip * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * The device id, or "" when the phone does not give it.
     */
    public static String getIMEI(Context context) {
        try {
            // Without the phone-state permission this throws SecurityException, which gives ""
            // like a missing id.
            String imei = getTelephonyManager(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The subscriber id, or "" when the phone does not give it.
     */
    public static String getIMSI(Context context) {
        try {
            String imsi = getTelephonyManager(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Where the device last was, by network or GPS; null when it is not known or not allowed. */
    public static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Network first, and GPS only when the network has no fix. IllegalArgumentException
            // comes from a provider the device lacks.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
