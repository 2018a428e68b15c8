package com.cmcc.allnetlogin.utils;

/**
 * The login SDK logger of this package: the same one as the one-click login SDK's
 * (d, w, e, force and the isShowLog switch).
 */
public class Logger extends com.callenex.onelogin.sdk.utils.Logger {
}
