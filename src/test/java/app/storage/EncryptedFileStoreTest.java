/*
 * Checks that EncryptedFileStore.writeObject reports failure for an object that can't be
 * serialized and that the copy saved earlier under the same name stays readable.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class EncryptedFileStoreTest {

    /**
     * Serializable only while extra holds null or a serializable value; a plain Object there makes
     * Java serialization throw NotSerializableException.
     */
    public static class Draft implements Serializable {
        String store;
        Object extra;

        Draft(String store, Object extra) {
            this.store = store;
            this.extra = extra;
        }
    }

    @Test
    public void objectThatCannotBeCopied_isNotWrittenOverTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(EncryptedFileStore.writeObject(context, new Draft("store 1024", null), "draft"));

        // This write fails, and reading "draft" still yields the first write's "store 1024".
        assertFalse(EncryptedFileStore.writeObject(context, new Draft("store 2048", new Object()), "draft"));
        assertEquals("store 1024", EncryptedFileStore.readObject(context, "draft", Draft.class).store);
    }
}
