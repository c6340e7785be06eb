/*
 * Hands every hostname check to the platform's default HttpsURLConnection verifier, read anew on
 * each call, through one shared instance.
 */
package com.bytedance.sdk.djx.proguard.hostverify;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SslHostVerifier implements HostnameVerifier {

    public final static SslHostVerifier instance = new SslHostVerifier();

    private SslHostVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }
}
