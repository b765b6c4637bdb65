/*
 * Builds a JsonRpcRequest for the ignition URL with a fixed body and checks its headers. The
 * X-MS-Authorization value is a Bearer token of three dot-separated URL-safe Base64 parts; the
 * test decodes the claims, then recomputes the signature as HMAC-MD5 over "header.claims" with the
 * key from decodeConfigKey(Config.getSecretKey()) and compares the bytes. tearDown resets the
 * debug server setting so the "r" of the second test does not leak into other tests.
 */
package com.obtarel.moonshot.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.volley.Request;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.util.HashUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JSON-RPC request carries the device headers and a token signed over its header and claims.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRpcRequestTest {

    /**
     * getBody must return exactly these characters, because the claims' bodyHash is the SHA-1 hex
     * of this string.
     */
    private static final String BODY = "{\"params\":{},\"jsonrpc\":\"2.0\",\"id\":\"2\",\"method\":\"ignition\"}";

    @After
    public void tearDown() {
        PreferenceConfig.setDebugServerConnect("");
    }

    @Test
    public void headersCarryDeviceIdAndSignedToken() throws Exception {
        JsonRpcRequest<String> request = new JsonRpcRequest<String>(Request.Method.POST,
                Config.getApiUrl() + "ignition", BODY, null, null, 5000);

        Map<String, String> headers = request.getHeaders();

        assertEquals(Config.getDeviceUuid(), headers.get("X-MS-UUID"));
        assertTrue(headers.get("Authorization").startsWith("Basic "));
        String bearer = headers.get("X-MS-Authorization");
        assertTrue(bearer.startsWith("Bearer "));
        // split takes a regular expression, so the dot is escaped to split on a literal dot.
        String[] parts = bearer.substring("Bearer ".length()).split("\\.");
        assertEquals(3, parts.length);

        // The middle part holds the claims: sub is the device UUID and ms.bodyHash covers the
        // request body.
        JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE)));
        assertEquals(Config.getDeviceUuid(), claims.getString("sub"));
        assertEquals(HashUtil.sha1Hex(BODY), claims.getJSONObject("ms").getString("bodyHash"));

        String key = JsonRpcRequest.decodeConfigKey(Config.getSecretKey());
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
        byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes("UTF-8"));
        assertArrayEquals(expected, Base64.decode(parts[2], Base64.URL_SAFE));
        assertEquals(BODY, new String(request.getBody(), "UTF-8"));
    }

    @Test
    public void releaseServerGetsNoBasicAuthorization() {
        // "r" makes a release connection, which sends no Basic Authorization header.
        PreferenceConfig.setDebugServerConnect("r");
        JsonRpcRequest<String> request = new JsonRpcRequest<String>(Request.Method.POST,
                Config.getApiUrl() + "ignition", BODY, null, null, 5000);

        assertFalse(request.getHeaders().containsKey("Authorization"));
    }
}
