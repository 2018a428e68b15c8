/*
 * Drives the dialect page as a user would: it opens the sound settings page, taps the dialect
 * entry, taps rows of llSounds and buttons on the item sheet, and then checks the row texts,
 * SoundStore and the server. Local state is written to SoundStore before the page opens, so the
 * page reads it when it loads. The rows helper reads each row's text; the sound in use carries the
 * suffix （使用中）. Two tests seed dialect "3", 粤语, as downloaded, one without its files and one with
 * them, to show that the page refuses the first and uses the second.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.setting.sound.SoundSettingActivity;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;

import static com.brisatix.rennevel.ui.setting.sound.SoundSettingPagesTest.fragment;
import static com.brisatix.rennevel.ui.setting.sound.SoundSettingPagesTest.tap;

/**
 * The dialect page opened from the sound setting page: the server's dialects and the merchant's own
 * sound, the one in use marked; a sound applied from its sheet, an own sound deleted on the server; a
 * dialect whose files are gone refused; a dialect's pack downloaded from the server, then used.
 */
@RunWith(RobolectricTestRunner.class)
public class DialectPageTest extends StoreTestBase {

    @Test
    public void listsDialectsAndOwnSound_appliesOne_deletesTheOwnSound() throws Exception {
        // The own sound with key p701 is made the default, so it is the row marked in use when the
        // page loads.
        SoundStore.getInstance().setPersonDefaultSoundId("p701");
        SoundSettingActivity settings = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        DialectFragment page = fragment(tap(settings, R.id.tv_sound_dialect, DialectActivity.class), DialectFragment.class);
        // Three rows: the two dialects from the server, then the own sound last.
        assertTrue("lists not loaded", StorePart.await(() -> rows(page).size() == 3));
        assertEquals("[普通话, 粤语, 店长的声音（使用中）]", rows(page).toString());

        // Tapping a row opens its item sheet, and tvUse applies that row's sound; the in-use
        // suffix then moves to row 0 and the current sound id becomes "0".
        page.llSounds.getChildAt(0).performClick();
        page.itemDialog.tvUse.performClick();
        assertTrue("not applied", StorePart.await(() -> rows(page).get(0).equals("普通话（使用中）")));
        assertEquals("0", SoundStore.getInstance().getCurrentSoundId());

        // Row 2 is the own sound; its sheet offers delete, which asks for confirmation in a
        // dialog.
        page.llSounds.getChildAt(2).performClick();
        page.itemDialog.tvDelete.performClick();
        StorePart.clickInDialog("删除");
        assertTrue("not deleted", StorePart.await(() -> rows(page).size() == 2));
        // Reads the voice list back from the server, to show the deletion reached it and not only
        // the page.
        assertEquals(0, JSON.parseObject(StorePart.serverGet("/V2/Sound/getVoices")).getJSONArray("data").size());
    }

    @Test
    public void dialectWhoseFilesAreGone_isRefused_andMustBeDownloadedAgain() throws Exception {
        // 粤语 was downloaded on an earlier visit; its files are gone since
        SoundStore.getInstance().saveDialect(new Dialect(3, "粤语").setCrc64Checksum("0"));
        // The dialect is marked downloaded, but no file is written to its folder; this is the
        // state the page must detect on use.
        SoundStore.getInstance().markDialectDownloaded("3");
        SoundSettingActivity settings = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        DialectFragment page = fragment(tap(settings, R.id.tv_sound_dialect, DialectActivity.class), DialectFragment.class);
        assertTrue("lists not loaded", StorePart.await(() -> rows(page).size() >= 2));
        // Row 1 has no suffix, since the seeded dialect is not the one in use.
        assertEquals("粤语", rows(page).get(1));

        page.llSounds.getChildAt(1).performClick();
        page.itemDialog.tvUse.performClick();
        assertTrue("no refusal shown", StorePart.await(() -> "文件不完整,请重新下载".equals(StorePart.latestToast())));
        // Refusing the dialect also clears its download mark, and the view model's soundApplied
        // turns false.
        assertFalse(SoundStore.getInstance().isDialectDownloaded("3"));
        assertTrue(StorePart.await(() -> Boolean.FALSE.equals(page.getPresenter().viewModel.getSoundApplied().getValue())));
    }

    @Test
    public void dialectHoldingAllItsSounds_isUsed() throws Exception {
        // 粤语 was downloaded on an earlier visit with every sound of the list, 微信付款有优惠 too
        SoundStore.getInstance().saveDialect(new Dialect(3, "粤语").setCrc64Checksum("0"));
        SoundStore.getInstance().markDialectDownloaded("3");
        // Files.copy without options throws if the target exists, so the folder must start empty
        // and the yue set must not already hold a wechat.ogg.
        File dir = new File(SoundFileManager.getInstance().getDirFor("3"));
        dir.mkdirs();
        for (File ogg : new File("stubs/server/sounds/yue").listFiles()) {
            Files.copy(ogg.toPath(), new File(dir, ogg.getName()).toPath());
        }
        Files.copy(new File("stubs/server/sounds/yue/alipay.ogg").toPath(), new File(dir, "wechat.ogg").toPath());
        SoundSettingActivity settings = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        DialectFragment page = fragment(tap(settings, R.id.tv_sound_dialect, DialectActivity.class), DialectFragment.class);
        assertTrue("lists not loaded", StorePart.await(() -> rows(page).size() >= 2));

        // The same tap sequence as the refused case, but here the files are present, so the row
        // gains the in-use suffix and the current id becomes "3".
        page.llSounds.getChildAt(1).performClick();
        page.itemDialog.tvUse.performClick();
        assertTrue("not applied", StorePart.await(() -> rows(page).get(1).equals("粤语（使用中）")));
        assertEquals("3", SoundStore.getInstance().getCurrentSoundId());
    }

    @Test
    public void dialect_isDownloaded_thenUsed() throws Exception {
        // No dialect is seeded, so row 1 starts as not downloaded and its sheet offers tvDownload.
        SoundSettingActivity settings = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        DialectFragment page = fragment(tap(settings, R.id.tv_sound_dialect, DialectActivity.class), DialectFragment.class);
        assertTrue("lists not loaded", StorePart.await(() -> rows(page).size() >= 2));

        page.llSounds.getChildAt(1).performClick();
        page.itemDialog.tvDownload.performClick();
        assertTrue("not downloaded", StorePart.await(() -> SoundStore.getInstance().isDialectDownloaded("3")));
        // The sheet is opened again so that it reflects the downloaded state, in which tvUse is
        // shown.
        page.llSounds.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, page.itemDialog.tvUse.getVisibility());
        page.itemDialog.tvUse.performClick();
        assertTrue("not applied", StorePart.await(() -> rows(page).get(1).equals("粤语（使用中）")));
        assertEquals("3", SoundStore.getInstance().getCurrentSoundId());
    }

    /**
     * Casts every child of llSounds to TextView, so a child of any other type fails the test with
     * a ClassCastException.
     */
    private static List<String> rows(DialectFragment page) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < page.llSounds.getChildCount(); i++) {
            texts.add(((TextView) page.llSounds.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
