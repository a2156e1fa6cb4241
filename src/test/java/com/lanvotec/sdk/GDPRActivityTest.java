package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvotec.sdk.ui.GDPRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDPRActivityTest {
    @Test
    public void agreeAndRejectReachTheCallbackAndClose() {
        final List<Boolean> choices = new ArrayList<>();
        // The callback is a static field set directly. Agree must pass true and reject false, in
        // click order.
        LanvotecApplication.mGDPRAuthCallback = choices::add;
        GDPRActivity agreeing = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        // The webview must load the address held in gdpr_url.
        assertEquals(LanvotecApplication.gdpr_url,
                shadowOf((android.webkit.WebView) agreeing.findViewById(R.id.gdpr_webview)).getLastLoadedUrl());
        agreeing.findViewById(R.id.gdpr_policy_agree_view).performClick();
        assertTrue(agreeing.isFinishing());
        // A second screen is needed because the first one is already finishing.
        GDPRActivity rejecting = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        rejecting.findViewById(R.id.gdpr_policy_reject_view).performClick();
        assertTrue(rejecting.isFinishing());
        assertEquals(List.of(true, false), choices);
    }
}
