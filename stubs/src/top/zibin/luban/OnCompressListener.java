// Stand-in for Luban (top.zibin:Luban, image compression library), which is not served:
// the listener that Luban.Builder.launch() reports to.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Called before compression starts. */
    void onStart();

    /** Called with the compressed file (or the original one if it needed no compression). */
    void onSuccess(File file);

    /** Called when compression fails. */
    void onError(Throwable e);
}
