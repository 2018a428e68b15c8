/*
 * Checks real internet reach by making one HTTPS request and treating only a 200 reply as success;
 * any other status, a timeout or an exception gives false. The call blocks its thread for up to
 * the five-second connect timeout plus the wait for the reply.
 */
package app.mqtt.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkProbe {

    public static boolean hasInternet() {
        boolean isOK = false;
        HttpURLConnection localHttpURLConnection = null;
        try {
            URL url = new URL("https://probe.example/app/204/204.txt");
            localHttpURLConnection =
                    (HttpURLConnection) url.openConnection();
            int delayMillis = 5 * 1000 ;
            localHttpURLConnection.setConnectTimeout(delayMillis);
            // On Android's main thread this throws NetworkOnMainThreadException, which is caught,
            // so the result there is false.
            localHttpURLConnection.connect();
            if (localHttpURLConnection.getResponseCode() == 200) {
                isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localHttpURLConnection != null) {
                localHttpURLConnection.disconnect();
            }
        }
        return isOK;
    }
}
