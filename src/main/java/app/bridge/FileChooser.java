/*
 * Declares request methods that each take a ResultListener2 callback, one of which also takes a
 * request code, plus two entry points through which activity results and permission results are
 * passed in.
 */
package app.bridge;

import android.content.Intent;

import invoker.ResultListener2;

public interface FileChooser {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void takePhoto(ResultListener2 callback);

    void pickContact(ResultListener2 callback);

    void pickFile(ResultListener2 callback);

    void captureImageWithCode(int requestCode, ResultListener2 callback);

    void onPermissionsResult(int requestCode, @io.reactivex.annotations.NonNull String[] permissions, @io.reactivex.annotations.NonNull int[] results);

    void pickMedia(ResultListener2 callback);
}
