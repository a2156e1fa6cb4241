// Stand-in for the IronSource mediation SDK (not served here): an empty banner view holding its listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    volatile BannerListener listener;
    volatile boolean destroyed;

    IronSourceBannerLayout(Activity activity) { super(activity); }

    public void setBannerListener(BannerListener listener) {
        Log.d("IronSource", "setBannerListener " + listener);
        this.listener = listener;
    }
}
