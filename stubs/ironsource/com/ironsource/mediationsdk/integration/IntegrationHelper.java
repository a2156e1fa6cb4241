// Stand-in for the IronSource mediation SDK (not served here): integration check, only logged.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IronSource", "validateIntegration " + activity);
    }
}
