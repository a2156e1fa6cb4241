package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvotec.sdk.ui.COConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashOutRulesTest {
    private static Intent cashOut(int gold, int days, int watched) {
        // Requires 1000 coins, 3 login days and 2 watched videos; each call below fails one rule.
        LanvotecUnity.CashOut("{\"gold\":1000,\"days\":3,\"watch\":2}", gold, days, watched, 1.5, null);
        idle(100);
        return shadowOf(SdkTestSupport.game.get()).getNextStartedActivity();
    }

    @Test
    public void eachUnmetRuleOpensItsMessage() {
        SdkTestSupport.startGame();
        String[] messages = {
                cashOut(999, 3, 2).getStringExtra("content"),
                cashOut(1000, 2, 2).getStringExtra("content"),
                cashOut(1000, 3, 1).getStringExtra("content")};
        assertEquals("You need 1000 coins to cash out", messages[0]);
        assertEquals("You need to login 3 days to cashout", messages[1]);
        // The watch message shows progress: with 1 of 2 watched it reads 1/2.
        assertEquals("You need to watch 1/2 double rewards video to cashout", messages[2]);

        // With all three short, a single failure screen opens; the null listener means no answer
        // is expected.
        Intent failure = cashOut(0, 0, 0);
        assertEquals(COConfirmActivity.class.getName(), failure.getComponent().getClassName());
        COConfirmActivity screen = Robolectric.buildActivity(COConfirmActivity.class, failure).setup().get();
        assertEquals("cash-out failure", ((TextView) screen.findViewById(R.id.co_confirm_title)).getText().toString());
        screen.findViewById(R.id.co_confirm_ok).performClick();
        assertTrue(screen.isFinishing());
        assertNull(LanvotecApplication.mCashoutListener);
    }
}
