/*
 * Handles the result of an image-picking route. It takes the first entry of the "paths" list,
 * wraps it as a File and passes it to the fragment's presenter. The fragment's state decides
 * whether the file goes to upload-then-save or to a direct save.
 */
package app.bankcard.proof;

import com.brisatix.rennevel.ui.finance.card.change.WithdrawCardChangeFragment;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.router.RouteCallbackAdapter;

public class ProofPathCallback extends RouteCallbackAdapter<Map<String, Object>> {
    public final WithdrawCardChangeFragment fragment;

    public ProofPathCallback(WithdrawCardChangeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(Map<String, Object> callbackValue) {
        if (callbackValue != null && callbackValue.containsKey("paths")) {
            // This is an unchecked cast, and the map is expected to hold a list of path strings
            // under this key.
            List<String> paths = (List<String>) callbackValue.get("paths");
            String firstPath = paths.get(0);
            File file = new File(firstPath);
            //区分不同的操作
            if (WithdrawCardChangeFragment.isSaveAfterUpload(fragment)) {
                fragment.getPresenter().uploadAndSave(file);
            } else {
                fragment.getPresenter().uploadFile(file);
            }
        }
    }
}
