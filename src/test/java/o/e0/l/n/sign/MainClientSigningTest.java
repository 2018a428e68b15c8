package o.e0.l.n.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.local.UserManager;
import app.remote.api.UsersApi;
import app.session.UserSession;

/**
 * A call of the main client (RetrofitClient), as the Application configures it, carries the session
 * token and a signature header; without a session it goes out unchanged but signed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainClientSigningTest {

    private static final String PATH = "/V2/Users/getUserInfo";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @After
    public void dropSession() {
        UserSession.getInstance().clear();
        UsersApi.instance = null;
    }

    @Test
    public void sessionCall_carriesTokenAndSignature() {
        UserManager.getInstance().setSessionToken("seed-app-token-1001");

        UserInfo info = UsersApi.getInstance().getUserInfo("uc-1001", 1, 10).blockingFirst();

        assertEquals("13800000001", info.cellphone);
        JsonObject req = StubServerSupport.server().lastRequest(PATH);
        assertEquals("seed-app-token-1001", req.getAsJsonObject("params").get("token").getAsString());
        assertTrue(req.getAsJsonObject("headers").has("signature"));
    }

    @Test
    public void callWithoutSession_isSentWithoutToken() {
        UserSession.getInstance().clear();

        // refused for want of a session: the app signs out (TokenErrorHandler) and the call ends empty
        UsersApi.getInstance().getUserInfo("uc-1001", 1, 10).onErrorReturnItem(new UserInfo()).blockingFirst(new UserInfo());

        JsonObject req = StubServerSupport.server().lastRequest(PATH);
        assertFalse(req.getAsJsonObject("params").has("token"));
        assertEquals("uc-1001", req.getAsJsonObject("params").get("brisatixUcUserId").getAsString());
    }
}
