/*
 * Declares the media-picking actions a bridge call can start. Each replies through the given
 * BridgeResponder, and onActivityResult delivers the activity result that completes them.
 */
package app.webview.host;

import android.content.Intent;

import app.bridge.core.BridgeResponder;

public interface PhotoActions {

    void chooseFile(BridgeResponder bridgeResponder);

    void chooseImage(BridgeResponder bridgeResponder);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void pickWithMode(int mode, BridgeResponder bridgeResponder);

    void takePhoto(BridgeResponder bridgeResponder);

    void chooseDocument(BridgeResponder bridgeResponder);
}
