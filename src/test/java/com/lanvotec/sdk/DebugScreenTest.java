package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    @Test
    public void debugScreenShowsImpressionDataAndDrivesTheAds() throws Exception {
        SdkTestSupport.initSdk("{}");
        LanvotecApplication.ShowDebugger();
        Intent opened = shadowOf(SdkTestSupport.game.get()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), opened.getComponent().getClassName());
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, opened).setup().get();
        // The version shown must match the SDK's version string.
        assertEquals("2.8.0", ((TextView) screen.findViewById(R.id.txtVer)).getText().toString());

        // Waits for a reward ad before the login button is pressed, since the expected toast
        // follows a reward.
        idleUntil(() -> LanvotecUnity.RewardAdIsReady("warmup"));
        screen.findViewById(R.id.login).performClick();
        idleUntil(() -> "发放奖励".equals(ShadowToast.getTextOfLatestToast()));
        final TextView message = screen.findViewById(R.id.txtMsg);
        // After the reward, the message text is the impression data, which names the
        // rewarded_video ad type.
        idleUntil(() -> message.getText().toString().equals(LanvotecApplication.impDataStr));
        assertEquals(true, message.getText().toString().contains("rewarded_video"));
    }
}
