/*
 * Receives the list of file paths once a selection completes.
 */
package app.webview.host;

import java.util.List;

public interface FileListCallback {

    void onFilesSelected(List<String> filePaths);
}
