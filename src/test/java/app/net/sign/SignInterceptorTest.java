/*
 * Drives the pay API end to end against the StubServerSupport server and inspects what that server
 * recorded. Each test starts with the app's singletons and preference store reset and a fixed
 * package version. signedIn then points ApiClient at the pay host and drops the cached client and
 * repository, so the next getInstance builds them anew with a session token in place. The first
 * two tests read the recorded query, headers and signature verdict. The third goes through
 * TaskRunner and an ErrorObserver, then checks the error and the toast it leaves on the main
 * looper.
 */
package app.net.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.base.ErrorObserver;

import app.cache.local.UserManager;
import app.config2.EnvConfig;
import app.device.ui.AppInfoUtils;
import app.net.http.ApiClient;
import app.remote.api.PayRepository;
import app.session.UserSession;
import app.remote.usecase.SignTradeUseCase;
import app.session.storage.PreferenceStore;
import async.task.TaskRunner;

/**
 * A pay request through the Hills client as ApiClient builds it: SignInterceptor adds the app's
 * parameters and the session token to the query, the X-Ca-* headers, and an X-Ca-Signature the
 * server can verify; a refusal by the server reaches the caller's ErrorObserver through TaskRunner and is shown as
 * the toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    /**
     * Key under which the server files requests to the sign-trade endpoint; lastRequest(PATH)
     * returns the latest one as JSON with params, headers and signatureValid.
     */
    private static final String PATH = "/V2/Pay/getSignTradeParam";

    @BeforeClass
    public static void startServer() throws Exception {
        // Makes sure the server is running before the first test of the class, since every test
        // here needs it to answer.
        StubServerSupport.ensureStarted();
    }

    /** Robolectric keeps statics between tests: each test starts with this app's stores, no session. */
    @Before
    public void freshSession() {
        // Nulling the singletons makes later getInstance calls build them against the store
        // created below; the store is cleared before initDefault creates it again.
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        // the app's released versions are x.y.z (AppUtils.getVersionName keeps three parts)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "5.2.0";
        // AppInfoUtils caches the version name; clearing it makes the next read pick up the
        // version set just above.
        AppInfoUtils.versionName = null;
    }

    private static void signedIn() {
        // The domain is set before the client is dropped, so the ApiClient rebuilt on first use
        // targets the pay host; PayRepository is dropped as well so it is rebuilt alongside.
        ApiClient.setDomain(EnvConfig.payHost + "/");
        ApiClient.instance = null;
        PayRepository.instance = null;
        UserManager.getInstance().setSessionToken("seed-app-token-1001");
    }

    @After
    public void dropSession() {
        // Clears the session through the live instance first, then drops the singletons and the
        // store so no token or user reaches the next test.
        UserSession.getInstance().clear();
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
    }

    @Test
    public void payRequest_isSignedAndCarriesAppParamsAndToken() {
        signedIn();

        // blockingFirst waits for the first emission, so the request has reached the server by the
        // time it is read below; the amount 12.50 comes back as 1250, a hundredths value.
        SignTradeParam param = PayRepository.getInstance().getSignTradeParam("T20261215001", "12.50").blockingFirst();
        assertEquals("T20261215001", param.client_sn);
        assertEquals("1250", param.total_amount);

        JsonObject req = StubServerSupport.server().lastRequest(PATH);
        // signatureValid is the server's own check of X-Ca-Signature against the request it
        // received.
        assertTrue("signature rejected", req.get("signatureValid").getAsBoolean());
        JsonObject params = req.getAsJsonObject("params");
        JsonObject headers = req.getAsJsonObject("headers");
        assertEquals("seed-app-token-1001", params.get("token").getAsString());
        // os_type, client_version and deviceId are the app parameters the interceptor adds to the
        // query next to the token.
        assertEquals("0", params.get("os_type").getAsString());
        assertTrue(params.has("client_version") && params.has("deviceId"));
        // builder "queries" travel as headers and are not signed
        assertEquals("acmepay-app-native", headers.get("acmepay-hills-client").getAsString());
        // Header names come back lowercase in the recorded request.
        assertEquals("TEST", headers.get("x-ca-stage").getAsString());
        assertFalse(headers.get("x-ca-signature-headers").getAsString().contains("Acmepay"));
    }

    @Test
    public void versionWithTwoDigitPart_isSentWhole() {
        // A middle part of two digits must not be cut: 5.10.2 has to reach the server unchanged.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "5.10.2";
        // Cleared again after changing the version, so the name cached during freshSession is not
        // reused.
        AppInfoUtils.versionName = null;
        signedIn();

        PayRepository.getInstance().getSignTradeParam("T20261215003", "12.50").blockingFirst();

        JsonObject params = StubServerSupport.server().lastRequest(PATH).getAsJsonObject("params");
        assertEquals("5.10.2", params.get("client_version").getAsString());
    }

    @Test
    public void serverError_reachesErrorObserverAndToast() throws Exception {
        signedIn();

        // The latch and reference carry the outcome from the observer back to the test thread;
        // onSuccess counts down too, so a wrong success ends the wait and then fails the
        // instanceof check with a null error.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        // An amount of "0" makes the server refuse the order, which is the error path under test.
        TaskRunner.direct().startTask(new SignTradeUseCase(null), new SignTradeUseCase.Request("T20261215002", "0"),
                new ErrorObserver<SignTradeUseCase.Response2>() {
                    @Override
                    public void onSuccess(SignTradeUseCase.Response2 result) {
                        done.countDown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError is what shows the toast; the override only records the
                        // error after it.
                        super.onError(throwable);
                        error.set(throwable);
                        done.countDown();
                    }
                });
        // Ten seconds bounds the wait; without an answer the test fails here instead of hanging.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));

        assertTrue(String.valueOf(error.get()), error.get() instanceof NetworkResponseException);
        assertEquals("订单金额必须大于0", error.get().getMessage());
        // The toast is posted to the main looper; idling it several times lets tasks that post
        // further tasks finish before the toast is looked up.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no toast", ShadowToast.getLatestToast());
        // The toast carries its own view, so the text is read from its widget_toast_text field
        // rather than from a toast message.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.widget_toast_text);
        assertEquals("订单金额必须大于0", text.getText().toString());
    }
}
