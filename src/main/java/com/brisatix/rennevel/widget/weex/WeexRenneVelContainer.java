package com.brisatix.rennevel.widget.weex;

import com.brisatix.rennevel.mvp.SimpleWeexRenneVelActivity;

/**
 * The activity that Weex routes open (wsweex:// pages and local bundles); closing it goes back
 * through the route navigator.
 */
public class WeexRenneVelContainer extends SimpleWeexRenneVelActivity {
}
