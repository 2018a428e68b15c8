/*
 * Drives the sound-pack path against the stub server. listedSound fetches the pack list over HTTP
 * and maps one entry with Gson, download hands it to SoundDownloader through TaskRunner.direct(),
 * and waitFor pumps the main looper until SoundStore holds the unpacked file. The first test then
 * builds a push bundle and passes it to PushCallBackImpl.dispatch, checking that the media player
 * created for it reads that file. setUp resets the user session and preferences and seeds a
 * session token before each test, and played gathers every MediaPlayer shadow created.
 */
package app.setting.sound2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.push.PushCallBackImpl;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import app.sound.dialect2.SoundStore;
import async.task.TaskRunner;

/**
 * A non-trade sound pack listed by V2/Sound/getNonTradeSounds: a changed pack is downloaded,
 * checked (CRC-64) and unpacked as the home's start does (SoundDownloader), and a push naming the
 * sound then plays the unpacked file.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundPackDownloadTest {

    /**
     * Filled by the create listener set in setUp, in creation order; a CopyOnWriteArrayList so
     * adds from other threads don't clash with the test's reads.
     */
    final List<ShadowMediaPlayer> played = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class; only the listing URL in listedSound is built from this server here.
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // Dropping the session and the preference singleton first means each test starts with no
        // user and fresh preferences before the token is stored.
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setSessionToken("seed-app-token-1001");
        // Every data source reports a 100 ms duration and no preparation delay, so the shadow
        // player can prepare whatever file the push names.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
    }

    @After
    public void tearDown() {
        // The session is cleared while the preference store still exists, and the store is dropped
        // only after that.
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
    }

    @Test
    public void changedPack_isDownloadedUnpacked_andPlayedByPush() throws Exception {
        // the pack list as V2/Sound/getNonTradeSounds answers it (read here: the app's whole-body
        // JSON converter can't map a list answer, see the report)
        NonTradeSound welcome = listedSound(0);
        // A pack never downloaded counts as changed, so the downloader has work to do.
        assertTrue(SoundStore.getInstance().isNonTradeSoundChanged(welcome));
        download(welcome);
        // The record only appears once the download and unpacking finish off the test's path,
        // hence the wait rather than a direct read.
        waitFor(() -> SoundStore.getInstance().getNonTradeSound("welcome") != null);
        String path = SoundStore.getInstance().getNonTradeSound("welcome").getFileLocalPath();
        assertTrue(path, path.endsWith("welcome.ogg") && new File(path).isFile());
        // Comparing bytes with the server's own file shows the unpacked file holds the pack's
        // content, not just a file with the right name.
        assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/sounds/welcome.ogg")),
                java.nio.file.Files.readAllBytes(new File(path).toPath()));
        // Once stored, the same listing entry no longer counts as changed.
        assertTrue(!SoundStore.getInstance().isNonTradeSoundChanged(welcome));

        Bundle data = new Bundle();
        data.putInt("brisatix.push.action", 10001);
        // Milliseconds since SnowflakeUUID.EPOCH shifted left 22 bits puts the time in a snowflake
        // id's timestamp bits with the low 22 bits zero; 1000 ms after the epoch gives 1000 << 22
        // = 4194304000.
        data.putString("messageId", String.valueOf((System.currentTimeMillis() - SnowflakeUUID.EPOCH) << 22));
        data.putString("payload", "{\"audio\":{\"file\":\"welcome\",\"events\":[\"BIZ_AUDIO_EVENT\"]}}");
        PushCallBackImpl.dispatch(RuntimeEnvironment.getApplication(), data);
        waitFor(() -> !played.isEmpty());
        // The first player created was given the unpacked file's URI, so the push played the
        // downloaded sound.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))),
                played.get(0).getDataSource());
    }

    @Test
    public void packMadeFromAFolder_isUnpackedIntoTheFolder() throws Exception {
        // Entry 1 of the listing is the pack built from a folder.
        download(listedSound(1));
        // the folder's entry comes first: a file in its place would stop the sound's file
        waitFor(() -> SoundStore.getInstance().getNonTradeSound("welcome_folder") != null);
        String path = SoundStore.getInstance().getNonTradeSound("welcome_folder").getFileLocalPath();
        // The unpacked path keeps the folder level: welcome/welcome_folder.ogg under the store's
        // directory.
        assertTrue(path, path.endsWith("welcome/welcome_folder.ogg") && new File(path).isFile());
    }

    /**
     * Reads the raw listing, takes the entry at index from its data array and maps it into
     * NonTradeSound with Gson; an index past the array's end throws.
     */
    private static NonTradeSound listedSound(int index) throws java.io.IOException {
        String answer;
        try (java.io.InputStream in = new java.net.URL(StubServerSupport.server().baseUrl() + "/V2/Sound/getNonTradeSounds").openStream()) {
            answer = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        return new com.google.gson.Gson().fromJson(
                com.google.gson.JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data").get(index), NonTradeSound.class);
    }

    private static void download(NonTradeSound sound) {
        // The observer ignores the result; the tests learn of success by polling SoundStore
        // instead.
        TaskRunner.direct().startTask(new SoundDownloader(), new SoundDownloader.DownloadRequest(sound).withFlag(false),
                new ErrorObserver<SoundDownloader.DownloadResult>() {
                    @Override
                    public void onSuccess(SoundDownloader.DownloadResult result) {
                    }
                });
    }

    /**
     * Up to 500 rounds of running queued main-looper work and sleeping 20 ms, about 10 s of real
     * time for background threads; fails with "timed out" if the condition still doesn't hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // counted, not timed: Robolectric's clock stands still between looper steps
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
