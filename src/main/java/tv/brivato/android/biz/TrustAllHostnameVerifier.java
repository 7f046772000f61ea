/*
 * Hostname check that passes each hostname and SSL session to HttpsURLConnection's default
 * hostname verifier and returns its answer unchanged.
 */
package tv.brivato.android.biz;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    TrustAllHostnameVerifier(OilResourceBase oilResourceBase) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
