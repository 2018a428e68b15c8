/*
 * Records a complete own sound through the pages a user would go through, with a fake microphone
 * fed to ShadowAudioRecord, and then records one sound of it again from the edit page. Robolectric
 * does not start activities itself, so each next page is built from the intent its opener
 * recorded. Each result is handed back by receiveResult in the order Android would use: from the
 * recording page to the tips page, then to the dialect page. The record helper waits on each wav
 * file's modification time to know a sound is done, and lastUpdate reads the server's
 * last_update_time to show that an edit reached the server.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.setting.sound.SoundSettingActivity;
import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound.RecordPersonSoundActivity;
import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound.RecordPersonSoundFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSoundTips.RecordPersonSoundTipsActivity;
import com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound.UpdatePersonSoundActivity;
import com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound.UpdatePersonSoundFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.time.Duration;

import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import app.util3.WavUtils;

import static com.brisatix.rennevel.ui.setting.sound.SoundSettingPagesTest.fragment;
import static com.brisatix.rennevel.ui.setting.sound.SoundSettingPagesTest.tap;

/**
 * The merchant's own sound recorded from the dialect page: the tips, then each sound of an amount
 * recorded for the server's time into a wav file, the sound named and added on the server, handed
 * back through the tips to the dialect page, which applies it; edited from its sheet, a sound
 * recorded again and the sound saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnSoundRecordTest extends StoreTestBase {

    /**
     * The source that micOn sets is held statically by the shadow, so it is cleared after every
     * test.
     */
    @After
    public void micOff() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void everySoundRecorded_savedOnServer_andApplied() throws Exception {
        DialectActivity dialect = dialectPage();
        DialectFragment dialectPage = fragment(dialect, DialectFragment.class);
        PersonSound made = recordNewSound(dialect, "我的声音");
        // checkAllWavFiles looks up the files by the id the server gave the sound.
        assertTrue(SoundFileManager.getInstance().checkAllWavFiles(made.getId()));
        // The sound is applied only after the result reaches the dialect page, so the test waits
        // for the current sound id rather than reading it at once.
        assertTrue("not applied", StorePart.await(() -> made.getId().equals(SoundStore.getInstance().getCurrentSoundId())));
        // The new own sound is the last row.
        assertTrue(StorePart.await(() -> "我的声音（使用中）".contentEquals(
                ((TextView) dialectPage.llSounds.getChildAt(dialectPage.llSounds.getChildCount() - 1)).getText())));
    }

    @Test
    public void ownSoundEdited_soundRecordedAgain_isSavedOnServer() throws Exception {
        DialectActivity dialect = dialectPage();
        DialectFragment dialectPage = fragment(dialect, DialectFragment.class);
        PersonSound made = recordNewSound(dialect, "店里的声音");
        assertTrue(StorePart.await(() -> "店里的声音（使用中）".contentEquals(
                ((TextView) dialectPage.llSounds.getChildAt(dialectPage.llSounds.getChildCount() - 1)).getText())));
        // For the own sound, tvModify reads 编辑 and opens the update page; the extra it passes is
        // the sound's voice_id, not its id.
        dialectPage.llSounds.getChildAt(dialectPage.llSounds.getChildCount() - 1).performClick();
        assertEquals("编辑", dialectPage.itemDialog.tvModify.getText().toString());
        dialectPage.itemDialog.tvModify.performClick();
        Intent opened = StorePart.nextStarted(dialect);
        assertEquals(made.getVoice_id(), opened.getStringExtra("person_sound_id"));
        // Built from the intent the dialect page recorded, since Robolectric only records started
        // activities.
        UpdatePersonSoundActivity update = Robolectric.buildActivity(UpdatePersonSoundActivity.class, opened).setup().get();
        UpdatePersonSoundFragment edit = fragment(update, UpdatePersonSoundFragment.class);
        assertTrue(StorePart.await(() -> "店里的声音".contentEquals(edit.tvName.getText())));
        // The server's time before the new recording, the baseline for the later check.
        long saved = lastUpdate(made.getId());

        RecordPersonSoundActivity record = tap(update, R.id.tv_rerecord, RecordPersonSoundActivity.class);
        RecordPersonSoundFragment page = fragment(record, RecordPersonSoundFragment.class);
        // The page lists all 19 rows with save already enabled, because the earlier recordings
        // count; row 0 shows the （已录制） mark.
        assertTrue(StorePart.await(() -> page.llRecords.getChildCount() == 19 && page.tvSave.isEnabled()));
        assertEquals("0（已录制）", ((TextView) page.llRecords.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Records only row 0 again; save then sends the change, and the page finishes with result
        // code 10005.
        record(page, 1);
        page.tvSave.performClick();
        assertTrue("not saved", StorePart.await(record::isFinishing));
        assertEquals(10005, shadowOf(record).getResultCode());
        // A later last_update_time shows that the save reached the server, not just the local
        // files.
        assertTrue("the server keeps the new time", lastUpdate(made.getId()) > saved);

        // Hands the recording page's result to the update page, which then reports success in its
        // view model and finishes with the same code.
        shadowOf(update).receiveResult(record.getIntent(), 10005, shadowOf(record).getResultIntent());
        assertTrue(StorePart.await(() -> Boolean.TRUE.equals(edit.getPresenter().viewModel.getUpdateSuccess().getValue())));
        assertEquals(10005, shadowOf(update).getResultCode());
    }

    /**
     * The microphone source and both permissions are set before any page exists, so recording
     * works from the first tap.
     */
    private static DialectActivity dialectPage() throws Exception {
        micOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SoundSettingActivity settings = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        return tap(settings, R.id.tv_sound_dialect, DialectActivity.class);
    }

    /** Records every sound through the tips and the recording page, names it and hands it back to the dialect page. */
    private static PersonSound recordNewSound(DialectActivity dialect, String name) throws Exception {
        // The tips page comes first, and tv_start_record on it opens the recording page.
        RecordPersonSoundTipsActivity tips = tap(dialect, R.id.tv_record, RecordPersonSoundTipsActivity.class);
        RecordPersonSoundActivity record = tap(tips, R.id.tv_start_record, RecordPersonSoundActivity.class);
        RecordPersonSoundFragment page = fragment(record, RecordPersonSoundFragment.class);
        assertTrue("rows not loaded", StorePart.await(() -> page.llRecords.getChildCount() == 19));
        // getTimeOut carries the recording time the server gives, 800 for the first row.
        assertEquals("the server's recording time", 800L, page.details.get(0).getTimeOut());
        // Save stays disabled until every row is recorded.
        assertFalse(page.tvSave.isEnabled());

        record(page, 19);
        assertTrue(StorePart.await(() -> page.tvSave.isEnabled()));
        // The sound's "pre" file must have a positive duration; it has none if the fake microphone
        // delivered no bytes.
        assertTrue("a wav with sound", WavUtils.getWavDuration(SoundFileManager.getInstance().getWavFile(page.soundId(), "pre")) > 0);
        // Save opens a dialog with a name field; the name typed there comes back as the sound's
        // package name.
        page.tvSave.performClick();
        page.saveDialog.edtName.setText(name);
        StorePart.clickInDialog("保存");
        assertTrue("not saved", StorePart.await(record::isFinishing));
        assertEquals(10001, shadowOf(record).getResultCode());
        // The recording page returns the added PersonSound as a serializable extra under
        // person_sound.
        PersonSound made = (PersonSound) shadowOf(record).getResultIntent().getSerializableExtra("person_sound");
        assertEquals(name, made.getPackage_name());

        // Android hands each page's result to the page that opened it
        shadowOf(tips).receiveResult(record.getIntent(), 10001, shadowOf(record).getResultIntent());
        // The tips page finishes as soon as it receives the result, and its own result is then
        // passed on to the dialect page.
        assertTrue(tips.isFinishing());
        shadowOf(dialect).receiveResult(tips.getIntent(), shadowOf(tips).getResultCode(), shadowOf(tips).getResultIntent());
        return made;
    }

    private static long lastUpdate(String id) throws Exception {
        // Scans the server's voice list for the id; a missing sound fails the test instead of
        // returning a default time.
        for (Object o : JSON.parseObject(StorePart.serverGet("/V2/Sound/getVoices")).getJSONArray("data")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getLongValue("last_update_time");
            }
        }
        throw new AssertionError("no sound " + id);
    }

    /** A microphone: 16 kHz 16-bit mono, delivered at its real pace. */
    private static void micOn() {
        // 16,000 samples a second at 2 bytes each is 32,000 bytes a second, or 32 bytes per
        // millisecond, so a read of 3,200 bytes sleeps 100 ms; Math.max makes reads under 32 bytes
        // sleep 1 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(Math.max(1, sizeInBytes / 32));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the calling thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // Only the requested range is written, with values cycling from 0 to 63 by index,
                // so the audio is not silence; returning sizeInBytes reports every byte as read.
                for (int i = offsetInBytes; i < offsetInBytes + sizeInBytes; i++) {
                    audioData[i] = (byte) (i % 64);
                }
                return sizeInBytes;
            }
        });
    }

    /** Records the first rows of the page, one after the other, each for the server's time. */
    private static void record(RecordPersonSoundFragment page, int rows) throws Exception {
        // Each row writes its own wav file, named by the sound id and the row's key.
        for (int i = 0; i < rows; i++) {
            File wav = new File(SoundFileManager.getInstance().getWavFile(page.soundId(), page.details.get(i).getKey()));
            // File.lastModified returns 0 for a file that does not exist, so a first recording is
            // detected when the file appears.
            long before = wav.lastModified();
            page.llRecords.getChildAt(i).findViewById(R.id.fv_record).performClick();
            // Up to 300 steps, each moving the main looper's clock 100 ms and sleeping 20 ms of
            // real time for the recording thread: 30 seconds of looper time to wait for one
            // recording.
            for (int k = 0; k < 300 && wav.lastModified() == before; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue("not recorded: " + wav, wav.lastModified() != before);
        }
    }
}
