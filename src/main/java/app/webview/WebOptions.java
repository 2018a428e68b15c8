/*
 * Options that carry an ActionHandler bridge and cannot be changed from outside. They are built
 * through WebOptionsBuilder, whose build copies the builder's bridge into a new instance.
 */
package app.webview;

import app.bridge.handler.ActionHandler;

public class WebOptions {

  private ActionHandler bridge;

  public ActionHandler getBridge() {
    return bridge;
  }

  public static class WebOptionsBuilder {

    public ActionHandler bridge;

    public WebOptions build() {
      WebOptions options = new WebOptions();
      options.bridge = this.bridge;
      return options;
    }

    public WebOptionsBuilder setBridge(ActionHandler bridge) {
      this.bridge = bridge;
      return this;
    }
  }
}
