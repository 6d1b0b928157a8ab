/*
 * Configures an HttpURLConnection for a GET or POST, stores any POST body in pendingPostData, then
 * posts a ConnectionTaskStarter built with this object to the main looper. sendRequest itself
 * never connects or sends data. The connection field acts as a busy flag: while it is non-null,
 * further requests are refused. URL credentials and the verifyPeer flag are applied to
 * process-wide state (the default Authenticator and PlatformTrustManager) before each request.
 */
package lib.smart.frame.game;

import android.os.Handler;
import android.os.Looper;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreHttpClientConnection {
    public static final int HTTP_REQ_MTD_GET = 0x0;
    public static final int HTTP_REQ_MTD_POST = 0x1;

    long parentHandle = 0;
    HttpURLConnection connection = null;
    String pendingPostData = null;

    public CoreHttpClientConnection(long parentHandle) {
        this.parentHandle = parentHandle;
    }

    public void clearParentConnection() {
        this.parentHandle = 0;
    }

    public boolean sendRequest(byte reqType, String reqUrl, String reqData,
                               String headerData, int timeoutMs, boolean verifyPeer) {
        boolean result = false;
        // Only one request runs per object at a time: a non-null connection makes the call return
        // false before any state is touched.
        if (this.connection != null) return false;
        this.pendingPostData = null;

        PlatformTrustManager.setInstalled(!verifyPeer);
        try {
            // credentials embedded in the URL are handed to the default authenticator, for the URL's host
            Pattern p = Pattern.compile("http[s]?://([^:]+):([^@]+)@.+");
            Matcher m = p.matcher(reqUrl);
            if (m.find()) {
                final String uname = m.group(1);
                final String upass = m.group(2);
                Authenticator.setDefault(new UrlCredentialsAuthenticator(this, uname, upass, new URL(reqUrl).getHost()));
            } else {
                Authenticator.setDefault(null);
            }

            URL srvUrl = null;
            connection = null;
            // Any reqType other than GET or POST leaves connection null, so setDoInput below
            // throws and the catch returns false.
            switch (reqType) {
                case HTTP_REQ_MTD_GET:
                    String reqUrlGet = reqUrl;
                    if (reqData != null) {
                        reqUrlGet = reqUrlGet.concat("?");
                        reqUrlGet = reqUrlGet.concat(reqData);
                    }
                    srvUrl = new URL(reqUrlGet);
                    connection = (HttpURLConnection) srvUrl.openConnection();
                    connection.setRequestMethod("GET");
                    break;

                case HTTP_REQ_MTD_POST:
                    srvUrl = new URL(reqUrl);
                    connection = (HttpURLConnection) srvUrl.openConnection();
                    connection.setRequestMethod("POST");
                    break;

                default:
                    break;
            }

            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "close");
            if (headerData != null) { // apply header info.
                // headerData holds one "Name: value" per line. Lines without ": " are skipped, and
                // the value keeps only the text up to any second ": ".
                String[] headers = headerData.split("\n");
                for (int i = 0; i < headers.length; i++) {
                    String[] header = headers[i].split(": ");
                    if (header.length >= 2) connection.setRequestProperty(header[0], header[1]);
                }
            }
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);

            if (reqType == HTTP_REQ_MTD_POST && reqData != null) {
                this.pendingPostData = reqData;
            }

            // Returning true means the connection was configured and the task posted, not that
            // anything has been sent.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ConnectionTaskStarter(this));

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting connection on failure keeps the busy check above from refusing every later
            // request.
            connection = null;
        }
        return result;
    }

}
