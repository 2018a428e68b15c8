package app.remote.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;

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
import app.session.storage.PreferenceStore;
import async.task.TaskRunner;

/**
 * The server refuses the order (amount 0): its message reaches the caller's ErrorObserver through
 * TaskRunner and is shown as the toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTradeUseCaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    /** Robolectric keeps statics between tests: each test starts with this app's stores, no session. */
    @Before
    public void freshSession() {
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        // the app's released versions are x.y.z (AppUtils.getVersionName reads three digits)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "5.2.0";
        AppInfoUtils.versionName = null;
    }

    @After
    public void dropSession() {
        UserSession.getInstance().clear();
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
    }

    @Test
    public void serverError_reachesErrorObserverAndToast() throws Exception {
        ApiClient.setDomain(EnvConfig.payHost + "/");
        ApiClient.instance = null;
        PayRepository.instance = null;
        UserManager.getInstance().setSessionToken("seed-app-token-1001");

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        TaskRunner.direct().startTask(new SignTradeUseCase(null), new SignTradeUseCase.Request("T20261215002", "0"),
                new ErrorObserver<SignTradeUseCase.Response2>() {
                    @Override
                    public void onSuccess(SignTradeUseCase.Response2 result) {
                        done.countDown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        error.set(throwable);
                        done.countDown();
                    }
                });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));

        assertTrue(String.valueOf(error.get()), error.get() instanceof NetworkResponseException);
        assertEquals("订单金额必须大于0", error.get().getMessage());
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no toast", ShadowToast.getLatestToast());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.widget_toast_text);
        assertEquals("订单金额必须大于0", text.getText().toString());
    }
}
