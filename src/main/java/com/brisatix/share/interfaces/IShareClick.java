package com.brisatix.share.interfaces;

import android.content.Context;

/**
 * Handles a tap on one share target of the share panel; the app registers it through
 * {@code ShareManager.getInstance().setClickAdapter(...)}.
 */
public interface IShareClick {

    /**
     * @param shareType the tapped share target
     * @param sourceTag the tag of the page that opened the panel
     */
    void share(Context context, Integer shareType, String sourceTag);
}
