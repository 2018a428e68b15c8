/*
 * Lets scripts ask, through the "wsPage" module and off the UI thread, whether their hosting page
 * is shown. The page view comes from the container's page control, and only a WeexRenneVelFragment
 * is asked for its real visibility.
 */
package com.brisatix.rennevel.widget.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;
import com.brisatix.weex.module.WeexBaseModule;

public class WeexPageModule extends WeexBaseModule {
    @Override
    public String getModuleName() {
        return "wsPage";
    }

    @JSMethod(uiThread = false)
    public boolean isShow() {
        // Returns false unless the current page is a WeexRenneVelFragment.
        final Object page = getWeexContainer().getPageControl().getPageView();
        if (page instanceof WeexRenneVelFragment) {
            return ((WeexRenneVelFragment)page).isReallyVisibleToUser();
        }
        return false;
    }
}
