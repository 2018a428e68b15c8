/*
 * Lazily created shared holder for the ActionHandler bridge, filled by copying from a WebOptions
 * through updateFrom.
 */
package app.webview;

import app.bridge.handler.ActionHandler;

public class SharedWebOptions {

  public ActionHandler bridge;

  public static SharedWebOptions instance = null;

  public static SharedWebOptions getInstance() {
    if (instance == null) {
      instance = new SharedWebOptions();
      return instance;
    }
    return instance;
  }

  public ActionHandler getBridge() {
    return bridge;
  }

  /**
   * Replaces the stored bridge, even with null.
   */
  public void updateFrom(WebOptions options) {
    this.bridge = options.getBridge();
  }
}
