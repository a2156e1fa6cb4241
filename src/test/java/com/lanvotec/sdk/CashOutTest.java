package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvotec.sdk.ui.COActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest {
    /**
     * Static and shared by both openForm calls, so answers collect across them in order.
     */
    private static final List<Boolean> answers = new ArrayList<>();

    private static ActivityController<COActivity> openForm() {
        // Passes every rule (5000 coins, 7 days, 4 videos), so the form opens with amount 2.5.
        LanvotecUnity.CashOut("{\"gold\":1000,\"days\":3,\"watch\":2}", 5000, 7, 4, 2.5, answers::add);
        idle(100);
        Intent form = shadowOf(SdkTestSupport.game.get()).getNextStartedActivity();
        assertEquals(COActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(COActivity.class, form).setup();
    }

    @Test
    public void formSendsTheCashOutAndAnswersTheListenerOnce() throws Exception {
        SdkTestSupport.initSdk("{}");
        COActivity form = openForm().get();
        assertEquals("$2.5", ((TextView) form.findViewById(R.id.co_amount)).getText().toString());
        form.findViewById(R.id.co_confirm).performClick();
        idle(100);
        // Empty fields show a toast and keep the form open without answering.
        assertEquals("Please enter your account and name", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());

        ((EditText) form.findViewById(R.id.co_account)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.co_name)).setText("Ann");
        ((RadioButton) form.findViewById(R.id.co_type_amazon)).setChecked(true);
        form.findViewById(R.id.co_confirm).performClick();
        assertTrue(form.isFinishing());
        // The account doubles as the email, and the checked radio button sets cotype.
        assertTrue(logged("Adjust", "eventdata=ac=cashout&account=ann@example.com&name=Ann&email=ann@example.com"
                + "&amount=2.5&cotype=AMAZON"));
        assertEquals(List.of(true), answers);

        // A second form closed without confirming answers false.
        openForm().pause().stop().destroy();
        assertEquals(List.of(true, false), answers);
    }
}
