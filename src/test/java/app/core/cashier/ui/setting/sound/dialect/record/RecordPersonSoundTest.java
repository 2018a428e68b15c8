/*
 * Attaches RecordPersonSoundFragment to a SoundSettingActivity and feeds it activity results and
 * server maps directly. The first test checks that result code 10004 sets the view model's updated
 * index from the extra, or to 0 when the extra is absent. It also checks that 10003 passes the
 * intent back to the host with result 10001 and finishes it. The second test checks the rows
 * fillRecordDetails builds from timeout and URL maps.
 */
package app.core.cashier.ui.setting.sound.dialect.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.setting.sound.SoundSettingActivity;
import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound.RecordPersonSoundFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundRecordDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The person's own sound on its recording page: a sound recorded again marks its row, a newly made
 * sound is handed back to the page that asked and closes this one; the rows take the server's
 * timeouts and addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPersonSoundTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void recordedAgain_marksRow_newSound_returnsToCaller() {
        SoundSettingActivity host = Robolectric.buildActivity(SoundSettingActivity.class).setup().get();
        RecordPersonSoundFragment page = RecordPersonSoundFragment.newInstance();
        // commitNow attaches the fragment at once, so it is in place before onActivityResult is
        // called on it.
        host.getSupportFragmentManager().beginTransaction().add(page, "record").commitNow();

        page.onActivityResult(20004, 10004, new Intent().putExtra("person_sound_update_index", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), page.getPresenter().viewModel.getUpdatedIndex().getValue());
        // Without the extra, the updated index falls back to 0.
        page.onActivityResult(20004, 10004, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), page.getPresenter().viewModel.getUpdatedIndex().getValue());

        Intent made = new Intent().putExtra("id", "701");
        page.onActivityResult(20004, 10003, made);
        // The host gets back the very Intent passed in, as assertSame shows, not a copy of it.
        assertEquals(10001, shadowOf(host).getResultCode());
        assertSame(made, shadowOf(host).getResultIntent());
        assertTrue(host.isFinishing());
    }

    @Test
    public void rows_takeServerTimeoutsAndUrls_inRecordingOrder() {
        SoundSettingActivity host = Robolectric.buildActivity(SoundSettingActivity.class).setup().get();
        RecordPersonSoundFragment page = RecordPersonSoundFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(page, "record").commitNow();

        List<SoundRecordDetail> rows = new ArrayList<>();
        // The maps are keyed by row name: "one" gives row 1 the timeout 900 from the string "900",
        // and "pre" gives row 17 its URL. 19 rows come out, the first keyed "zero".
        page.getPresenter().fillRecordDetails(rows, Map.of("one", "900"), Map.of("pre", "https://cdn.test/pre.ogg"));
        assertEquals(19, rows.size());
        assertEquals("zero", rows.get(0).key);
        assertEquals(900L, rows.get(1).timeOut);
        assertEquals(2000L, rows.get(17).timeOut);
        assertEquals("https://cdn.test/pre.ogg", rows.get(17).url);

        List<SoundRecordDetail> defaults = new ArrayList<>();
        // With null maps the rows take their defaults: 2500 for row 18 and 0 for row 1, just as
        // row 17's 2000 above came from no map entry.
        page.getPresenter().fillRecordDetails(defaults, null, null);
        assertEquals(2500L, defaults.get(18).timeOut);
        assertEquals(0L, defaults.get(1).timeOut);
    }
}
