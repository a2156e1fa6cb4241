// Stand-in for the IronSource mediation SDK (not served here): offerwall config, only logged.
package com.ironsource.adapters.supersonicads;

import android.util.Log;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() { return INSTANCE; }

    public void setClientSideCallbacks(boolean enabled) { Log.d("IronSource", "setClientSideCallbacks " + enabled); }
}
