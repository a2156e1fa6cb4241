package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.field;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerShowsOnTheGameActivityAndClears() throws Exception {
        SdkTestSupport.initSdk("{}");
        LanvotecUnity.CreateBanner(320, 50, true, 10, 0);
        idleUntil(() -> field(LanvotecApplication.class, "banner") != null);
        final View banner = (View) field(LanvotecApplication.class, "banner");
        idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        ViewGroup container = (ViewGroup) banner.getParent();
        // The banner sits in its own container, which is added to the activity's content view.
        assertSame(SdkTestSupport.game.get().findViewById(android.R.id.content), container.getParent());

        LanvotecUnity.ClearBanner();
        idleUntil(() -> container.getChildCount() == 0);
        // Clearing removes the view and also nulls the static field.
        assertNull(field(LanvotecApplication.class, "banner"));
        assertEquals(null, banner.getParent());
    }
}
