// Stand-in for Play services' advertising id client (not served here): a generated id kept per install.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.util.UUID;

public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        private Info(String id) { this.id = id; }

        public String getId() { return id; }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Kept per app; Play services gives one id for all apps.
        SharedPreferences prefs = context.getSharedPreferences("admob_standin", 0);
        String id = prefs.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid", id).commit();
        }
        Log.d("AdMob", "AdvertisingIdClient.getAdvertisingIdInfo context=" + context + " id=" + id);
        return new Info(id);
    }
}
