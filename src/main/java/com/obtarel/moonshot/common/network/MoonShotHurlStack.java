/*
 * A HurlStack that opens connections directly from the URL and gives each HTTPS connection a
 * socket factory from a newly initialised SSLContext. RequestManager installs it as the transport
 * for the shared Volley queue.
 */
package com.obtarel.moonshot.common.network;

import com.android.volley.toolbox.HurlStack;
import com.obtarel.moonshot.common.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MoonShotHurlStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection ret = null;
        boolean isHttps = "https".equals(url.getProtocol());
        if (isHttps) {
            // A new SSLContext and socket factory are built for every HTTPS connection.
            ret = (HttpsURLConnection)url.openConnection();
            try {
                ((HttpsURLConnection)ret).setSSLSocketFactory(createSocketFactory());
            } catch (Exception e) {
                LogUtil.logException(e);
                // If building the factory throws, the exception is logged and null is returned in
                // place of a connection.
                return null;
            }
        } else {
            // Plain http connections are used without any socket factory change.
            ret = (HttpURLConnection)url.openConnection();
        }
        return ret;
    }

    private static SSLSocketFactory createSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // 既定の TrustManager で証明書を検証する
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Null key and trust managers make init fall back to the installed default
        // implementations.
        sslContext.init(null, null, new SecureRandom());

        return sslContext.getSocketFactory();
    }
}
