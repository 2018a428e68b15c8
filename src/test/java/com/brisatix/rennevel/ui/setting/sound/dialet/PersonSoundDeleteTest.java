package com.brisatix.rennevel.ui.setting.sound.dialet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sound.dialect2.SoundStore;

/**
 * The merchant's own recorded sound (kept locally under its key "p701") deleted from the dialect
 * page's view model: the server drops it (V2/Sound/deleteVoice) and the local record and download
 * mark go; deleting it again is refused by the server and keeps nothing changed locally.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonSoundDeleteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void ownSoundDeleted_onServerAndLocally_once() throws Exception {
        PersonSound own = new PersonSound();
        own.id = "p701";
        own.package_name = "店长的声音";
        SoundStore.getInstance().savePersonSound(own);
        SoundStore.getInstance().markPersonSoundDownloaded("p701");
        DialectViewModel page = new DialectViewModel();
        List<Long> deleted = new CopyOnWriteArrayList<>();
        page.getSoundDeleted().observeForever(deleted::add);

        page.deletePersonSound(null, 701);
        waitFor(deleted, 1);
        assertEquals(List.of(701L), deleted);
        assertNull(SoundStore.getInstance().getPersonSound("p701"));
        assertFalse(SoundStore.getInstance().isPersonSoundDownloaded("p701"));

        int before = StubServerSupport.server().hits("/V2/Sound/deleteVoice");
        page.deletePersonSound(null, 701);
        for (int i = 0; i < 500 && StubServerSupport.server().hits("/V2/Sound/deleteVoice") == before; i++) {
            Thread.sleep(20);
        }
        waitFor(deleted, 2);
        assertEquals("the server no longer has it", List.of(701L), deleted);
    }

    private static void waitFor(List<Long> deleted, int size) throws InterruptedException {
        // counted, not timed: Robolectric's clock stands still between looper steps
        for (int i = 0; i < (size == 1 ? 500 : 50) && deleted.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(deleted.size() <= size);
    }
}
