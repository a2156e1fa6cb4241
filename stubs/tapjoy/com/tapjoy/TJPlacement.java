// Stand-in for the Tapjoy SDK (not served here): a placement whose content is requested, then shown once.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private volatile boolean ready;

    TJPlacement(String name, TJPlacementListener listener) { this.name = name; this.listener = listener; }

    public String getName() { return name; }

    public boolean isContentAvailable() { Log.d(Tapjoy.TAG, "isContentAvailable " + name + " " + ready); return ready; }

    public boolean isContentReady() { Log.d(Tapjoy.TAG, "isContentReady " + name + " " + ready); return ready; }

    public void requestContent() {
        final boolean ok = Tapjoy.connectedNow();
        Log.d(Tapjoy.TAG, "requestContent " + name + " connected=" + ok);
        Tapjoy.post(new Runnable() { public void run() {
            if (!ok) {
                if (listener != null) listener.onRequestFailure(TJPlacement.this, new TJError(-1, "Tapjoy is not connected"));
                return;
            }
            ready = true;
            if (listener != null) { listener.onRequestSuccess(TJPlacement.this); listener.onContentReady(TJPlacement.this); }
        }});
    }

    public void showContent() {
        Log.d(Tapjoy.TAG, "showContent " + name + " ready=" + ready);
        if (!ready) return;
        ready = false;
        Tapjoy.post(new Runnable() { public void run() {
            // Dismiss follows show at once; real Tapjoy dismisses when the user closes it.
            if (listener != null) { listener.onContentShow(TJPlacement.this); listener.onContentDismiss(TJPlacement.this); }
        }});
    }
}
