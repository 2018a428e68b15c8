/*
 * Runs FileUtils against a TemporaryFolder that JUnit creates and deletes for each test. It copies
 * a file into its own folder, renames a directory by File and then by path, and reads a framework
 * asset whole to compare with FileUtils.readAssetBytes.
 */
package app.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.Resources;

import java.io.File;
import java.io.InputStream;

/**
 * Copying a file to a directory; an empty directory means the file's own folder. Reading an asset.
 * Renaming a directory.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyToOwnFolder_keepsTheContent() throws Exception {
        File file = new File(folder.getRoot(), "note.txt");
        FileUtils.writeStringToFile("kept", file);

        // An empty directory string targets the file's own folder, so the copy lands on the file
        // itself and must leave its text unchanged.
        assertTrue(FileUtils.copyFileToDirectory(file, ""));
        assertEquals("kept", FileUtils.readFileToString(file));
    }

    @Test
    public void renameDirectory_movesItsFiles() throws Exception {
        File draft = new File(folder.getRoot(), "draft");
        FileUtils.writeStringToFile("take", new File(draft, "pre.wav"));
        File saved = new File(folder.getRoot(), "701");

        assertTrue(FileUtils.renameFile(draft, saved));
        // The file inside moved with the directory and reads back under its new parent.
        assertEquals("take", FileUtils.readFileToString(new File(saved, "pre.wav")));
        File kept = new File(folder.getRoot(), "702");
        // The path variant then moves the renamed directory once more, from 701 to 702.
        assertTrue(FileUtils.renameFileByPath(saved.getPath(), kept.getPath()));
        assertEquals("take", FileUtils.readFileToString(new File(kept, "pre.wav")));
    }

    @Test
    public void readAssetBytes_returnsTheWholeAsset() throws Exception {
        // a framework asset of some 88 KB, reached through the app's assets
        String name = "images/android-logo-shine.png";
        byte[] expected;
        try (InputStream in = Resources.getSystem().getAssets().open(name)) {
            // The expected bytes come straight from the system assets, without going through
            // FileUtils.
            expected = in.readAllBytes();
        }

        assertArrayEquals(expected, FileUtils.readAssetBytes(name, RuntimeEnvironment.getApplication()));
    }
}
