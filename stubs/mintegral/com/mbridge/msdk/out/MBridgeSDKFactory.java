// Stand-in for the Mintegral SDK (not served here): hands out the one MBridgeSDK.
package com.mbridge.msdk.out;

import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        Log.d("Mintegral", "getMBridgeSDK");
        return sdk;
    }
}
