package com.brisatix.rennevel.widget.weex;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.mvp.SimpleWeexRenneVelActivity;

/**
 * The activity that Weex routes open (wsweex:// pages and local bundles); closing it goes back
 * through the route navigator.
 */
@Route(path = "/page/weexcontainer")
public class WeexRenneVelContainer extends SimpleWeexRenneVelActivity {
}
