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
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyToOwnFolder_keepsTheContent() throws Exception {
        File file = new File(folder.getRoot(), "note.txt");
        FileUtils.writeStringToFile("kept", file);

        assertTrue(FileUtils.copyFileToDirectory(file, ""));
        assertEquals("kept", FileUtils.readFileToString(file));
    }

    @Test
    public void readAssetBytes_returnsTheWholeAsset() throws Exception {
        // a framework asset of some 88 KB, reached through the app's assets
        String name = "images/android-logo-shine.png";
        byte[] expected;
        try (InputStream in = Resources.getSystem().getAssets().open(name)) {
            expected = in.readAllBytes();
        }

        assertArrayEquals(expected, FileUtils.readAssetBytes(name, RuntimeEnvironment.getApplication()));
    }
}
