package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    @Test
    public void guestGetsTheSameServerUidEachTime() throws Exception {
        SdkTestSupport.initSdk("{}");
        // A freshly initialised SDK has no login.
        assertFalse(LanvotecUnity.CheckLogin());
        final List<String> uids = new ArrayList<>();
        LanvotecUnity.OnLoginCallback callback = new LanvotecUnity.OnLoginCallback() {
            @Override
            public void onSuccess(int code, String uid) {
                uids.add(code + " " + uid);
            }

            @Override
            public void onFail(int code, String msg) {
                uids.add("fail " + code + " " + msg);
            }
        };
        LanvotecUnity.GuestLogin(callback);
        // Each login waits for its own answer so the two calls never overlap.
        idleUntil(() -> uids.size() == 1);
        LanvotecUnity.GuestLogin(callback);
        idleUntil(() -> uids.size() == 2);
        // A repeated guest login must answer with the same uid as the first.
        assertEquals(uids.get(0), uids.get(1));
        // Success is code 1 followed by a numeric uid.
        assertEquals(true, uids.get(0).matches("1 \\d+"));
    }
}
