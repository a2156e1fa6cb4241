package com.lanvotec.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class KeyHashTest {
    @Test
    public void keyHashIsTheShaOfTheSignature() throws Exception {
        SdkTestSupport.startGame();
        // Arbitrary bytes stand in as the package's only signature.
        Signature signature = new Signature(new byte[]{1, 2, 3, 4, 5});
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lanvotec.sdk");
        info.signatures = new Signature[]{signature};
        LanvotecApplication.GetFBSHA1Key();
        // "SHA" in MessageDigest is SHA-1. Base64.DEFAULT ends with a newline, so the logged key
        // hash must match this exact string, newline included.
        MessageDigest sha = MessageDigest.getInstance("SHA");
        String hash = Base64.encodeToString(sha.digest(signature.toByteArray()), Base64.DEFAULT);
        assertTrue(SdkTestSupport.logs("KeyHash:").contains(hash));
    }
}
