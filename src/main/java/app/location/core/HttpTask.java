package app.location.core;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import app.http.HttpClientHolder;
import app.http.HttpUtil;

/**
 * One HTTP exchange of the location module, on a thread of its own: prepare() sets url (and
 * postData for a POST), the request goes through the app's HTTP client, and onResponse gets
 * whether it succeeded (HTTP 200), with the reply's body in entity.
 */
public abstract class HttpTask {

    public String url;
    public String postData;
    public HttpEntity entity;

    public abstract void prepare();

    public abstract void onResponse(boolean success);

    public void executePost() {
        execute(true);
    }

    public void executeGet() {
        execute(false);
    }

    private void execute(final boolean post) {
        new Thread() {
            @Override
            public void run() {
                prepare();
                entity = null;
                boolean success = false;
                try {
                    HttpUriRequest request;
                    if (post) {
                        HttpPost httpPost = new HttpPost(url);
                        httpPost.addHeader("Content-Type", "text/xml; charset=utf-8");
                        httpPost.setEntity(new StringEntity(postData, "utf-8"));
                        request = httpPost;
                    } else {
                        request = new HttpGet(url);
                    }
                    HttpResponse response = HttpClientHolder.getClient(HttpUtil.TIMEOUT_SECONDS).execute(request);
                    success = response.getStatusLine().getStatusCode() == 200;
                    if (success) {
                        entity = response.getEntity();
                    } else {
                        EntityUtils.consume(response.getEntity());
                    }
                } catch (Exception e) {
                    success = false;
                }
                onResponse(success);
            }
        }.start();
    }
}
