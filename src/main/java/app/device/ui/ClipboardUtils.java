/*
 * Reads and writes plain text on the system clipboard: reading returns the first item's text, or
 * an empty string when there is no clip or the item has no text, and writing replaces the primary
 * clip with one plain-text item.
 */
package app.device.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            ClipDescription description = clipboard.getPrimaryClipDescription();
            String.valueOf(description.getLabel());
            ClipData.Item item = clip.getItemAt(0);
            CharSequence text = item.getText();
            return text != null ? text.toString() : "";
        }
        return "";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is the clip's description, shown to users, and is not part of the copied text.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }
}
