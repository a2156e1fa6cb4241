package com.lanvotec.sdk;

import static org.junit.Assert.assertTrue;

import com.lanvotec.sdk.utils.HTTPSUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpsClientTest {
    @Test
    public void pinnedClientReachesTheServerOfTheBundledCertificate() throws Exception {
        // The request goes to the local test server over HTTPS. It succeeds only if this client
        // accepts that server's certificate.
        OkHttpClient client = new HTTPSUtils(RuntimeEnvironment.getApplication()).getInstance();
        Request request = new Request.Builder()
                .url("https://127.0.0.1:18443/getdata.html?act=currency&package=com.lanvotec.sdk").build();
        try (Response response = client.newCall(request).execute()) {
            // Spaces are removed so the check does not depend on JSON formatting.
            assertTrue(response.body().string().replace(" ", "").contains("\"days\":7"));
        }
    }
}
