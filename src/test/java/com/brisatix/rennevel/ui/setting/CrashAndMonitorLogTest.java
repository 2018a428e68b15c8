/*
 * Checks two logging paths while signed in. An uncaught exception on a new thread must end up in
 * the log kit's crash file. A monitor report must appear in the log store's "APP" records. The
 * crash is read straight from the file after the thread is joined. The monitor record is polled
 * for, since its storage is not awaited by report.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertTrue;

import com.brisatix.log.AliyunSlsLogModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.log.LogStore;
import app.monitor.MonitorFacade;

/**
 * Logs: once the SDKs start, a crash on any thread is written to the log kit's crash file; a
 * monitor event is kept in the log store (until its batch is uploaded) with the user who caused it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashAndMonitorLogTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @Test
    public void crashOnAThread_keptInCrashFile() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("settings test crash");
        });
        worker.start();
        // join waits until the thread has ended, so its uncaught exception has been handled before
        // the file is read.
        worker.join();

        File crashes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logkit/crash.log");
        String kept = new String(Files.readAllBytes(crashes.toPath()), StandardCharsets.UTF_8);
        // The file must hold a record with this type field and the thrown message.
        assertTrue(kept, kept.contains("\"type\":\"3\"") && kept.contains("settings test crash"));
    }

    @Test
    public void monitorEvent_keptInLogStore() throws Exception {
        MonitorFacade.report("settings_monitor", Collections.singletonMap("step", "opened"));
        AliyunSlsLogModel kept = null;
        // Polls up to 500 times at 20 ms, about 10 seconds, re-querying the store each time.
        for (int i = 0; i < 500 && kept == null; i++) {
            Thread.sleep(20);
            for (AliyunSlsLogModel m : LogStore.getInstance().queryLogs("APP").toList().blockingGet()) {
                // The whole list is scanned; the last record that mentions the event name is kept.
                kept = m.content.contains("settings_monitor") ? m : kept;
            }
        }
        assertTrue("monitor event not stored", kept != null);
        // The stored content must carry both the reported step value and this user marker.
        assertTrue(kept.content, kept.content.contains("opened") && kept.content.contains("mu-2001"));
    }
}
