/*
 * Sends a flat string map as a JSON POST and reports the response body through RxJava. postJson
 * builds the body with toJson and reads the reply with readStream. The request runs on the io
 * scheduler, and its value reaches the observer on the Android main thread. Each subscription
 * emits one string and does not call onComplete.
 */
package wifi.airkiss;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.Observable;

public class HttpHelper {
    /**
     * Reads 1024-byte blocks until the end of the stream; an IOException stops reading and returns
     * what was gathered so far. Bytes are decoded with the platform default charset, and the
     * stream is not closed here.
     */
    public static String readStream(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bos.toByteArray());
    }

    /**
     * Each map entry becomes a string property; a one-entry map gives, for example, {"ssid":"a"}.
     */
    public static String toJson(Map<String, String> request) {
        JSONObject jsonObject = new JSONObject(request);
        return jsonObject.toString();
    }

    public static void postJson(final String url, final Map<String, String> request, ResourceObserver observer) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Encoded with the default charset. Content-Length uses this byte count, not the
                // string length, so multi-byte characters are counted correctly.
                byte[] data = toJson(request).getBytes();
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 5 seconds and reading up to 30 seconds. Exceeding
                    // either throws a SocketTimeoutException, which is an IOException and is
                    // handled below.
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                    OutputStream outputStream = conn.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                    outputStream.close();
                    // Callers tell results apart by content: a 200 reply emits the body, any other
                    // status emits "-2", and an IOException emits "err: " plus the exception text.
                    // Other exceptions leave subscribe and reach the observer as onError.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        String body = readStream(inputStream);
                        inputStream.close();
                        emitter.onNext(body);
                    } else {
                        emitter.onNext("-2");
                    }
                    conn.disconnect();

                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onNext("err: " + e.toString());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
