/*
 * Calls LoginApi.getAppPlaceholders against the stub server and blocks for its first emission. It
 * checks that the two placeholders in the reply's data arrive as a list, with their text and
 * display flags.
 */
package app.login.remote;

import static org.junit.Assert.assertEquals;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.AppPlaceHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A list answer of the main client (the server's placeholders) reaches the caller as a list. */
@RunWith(RobolectricTestRunner.class)
public class AppPlaceholdersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void placeholders_areReadFromTheEnvelopesData() {
        // Clearing the singleton makes getInstance build a fresh client instead of reusing one
        // from an earlier test.
        LoginApi.loginApi = null;

        // blockingFirst waits for the first emission and throws if the stream fails.
        List<AppPlaceHolder> placeholders = LoginApi.getInstance().getAppPlaceholders().blockingFirst();

        assertEquals(2, placeholders.size());
        assertEquals("在线客服", placeholders.get(0).getText());
        assertEquals(AppPlaceHolder.VISIBLE, placeholders.get(0).getDisplay());
        assertEquals(AppPlaceHolder.INVISIBLE, placeholders.get(1).getDisplay());
    }
}
