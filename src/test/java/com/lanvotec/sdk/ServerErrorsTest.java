package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static com.lanvotec.sdk.SdkTestSupport.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {
    @Test
    public void malformedEntryConfigIsReportedAndAServerDownGivesEmptyAnswers() throws Exception {
        SdkTestSupport.initSdk("{}");
        // the entry config is asked where the server answers its cash-out list, which is no EntryData
        setField(LanvotecApplication.class, "sdk_domain", "127.0.0.1:18443/getdata.html?act=currency&package=com.lanvotec.sdk&x=");
        for (Method method : LanvotecApplication.class.getDeclaredMethods()) {
            if (method.getName().equals("CheckEntry")) {
                method.setAccessible(true);
                // Every method named CheckEntry is invoked with these three arguments; one with
                // another signature would throw IllegalArgumentException.
                method.invoke(null, Adjust.getAttribution(), SdkTestSupport.game.get(), null);
            }
        }
        idleUntil(() -> logged("Adjust", "eventdata=type=AD&name=CheckEntry_error_json_format&adt=OpenAd&value=FAIL"));

        // Nothing answers on port 1, so each request below fails.
        setField(LanvotecApplication.class, "sdk_domain", "127.0.0.1:1");
        final List<Object> answers = new ArrayList<>();
        LanvotecUnity.GetGoldCashOut(answers::add);
        LanvotecApplication.GetGoldCashOut(answers::add);
        LanvotecUnity.GuestLogin(new LanvotecUnity.OnLoginCallback() {
            @Override
            public void onSuccess(int code, String uid) {
                answers.add(code + " " + uid);
            }

            @Override
            public void onFail(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        // Exactly three answers: an empty string, an empty list and the -99 login failure. The
        // order is not asserted.
        idleUntil(() -> answers.size() == 3);
        assertTrue(answers.contains(""));
        assertTrue(answers.contains(List.of()));
        assertTrue(answers.contains("-99 network error"));
        assertEquals(3, answers.size());
    }
}
