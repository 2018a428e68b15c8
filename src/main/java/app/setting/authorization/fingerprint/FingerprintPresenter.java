/*
 * Binds the fingerprint settings fragment to ActivityPresenter; all of its behaviour comes from
 * that inherited base.
 */
package app.setting.authorization.fingerprint;

import com.brisatix.rennevel.ui.setting.authorization.fingerprint.FingerprintFragment;

import app.base.ActivityPresenter;

public class FingerprintPresenter extends ActivityPresenter<FingerprintFragment> {
    public FingerprintPresenter(FingerprintFragment fragment) {
        super(fragment);
    }
}
