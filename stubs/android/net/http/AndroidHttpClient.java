/*
 * Stand-in for android.net.http.AndroidHttpClient, which left the Android API: the same calls,
 * handed on to Apache httpclient 4.5.14 (DefaultHttpClient keeps the HttpParams the callers set).
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(String userAgent) {
        // Sets only the agent; Android's disables redirects.
        HttpProtocolParams.setUserAgent(getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    /** Releases the client's connections. */
    public void close() {
        getConnectionManager().shutdown();
    }
}
