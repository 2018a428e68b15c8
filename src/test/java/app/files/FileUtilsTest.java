package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * Copying a file to a directory; an empty directory means the file's own folder.
 */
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
}
