/*
 * Drives NodeCacheInterceptor.process directly with a hand-built Postcard and a callback that only
 * records what it is handed. Each test then checks that the callback continued with the very same
 * postcard and never interrupted. It also checks whether the path turned up in the Router
 * singleton's cachedPaths.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.navigation.router.Router;

/** The node page is recorded with the router when it is opened; no path is ever held back. */
@RunWith(RobolectricTestRunner.class)
public class NodeCacheInterceptorTest {

    /**
     * Written only by the callback below; JUnit makes a new test instance per test method, so each
     * test starts from null and false.
     */
    private Postcard continued;
    private boolean interrupted;

    private final InterceptorCallback callback = new InterceptorCallback() {
        @Override
        public void onContinue(Postcard postcard) {
            continued = postcard;
        }

        @Override
        public void onInterrupt(Throwable exception) {
            interrupted = true;
        }
    };

    @Test
    public void nodePage_isRecordedAndContinues() {
        Postcard node = new Postcard("/page/node", "page");
        new NodeCacheInterceptor().process(node, callback);
        assertSame(node, continued);
        assertFalse(interrupted);
        // Recording goes through the shared Router instance, so the check reads its cachedPaths
        // rather than anything on the interceptor.
        assertTrue(Router.getInstance().cachedPaths.contains("/page/node"));
    }

    @Test
    public void otherPage_continuesUnrecorded() {
        Postcard other = new Postcard("/page/richtext", "page");
        new NodeCacheInterceptor().process(other, callback);
        assertSame(other, continued);
        assertFalse(interrupted);
        // Continuing alone is not enough here: a path other than the node page must stay out of
        // cachedPaths.
        assertFalse(Router.getInstance().cachedPaths.contains("/page/richtext"));
    }
}
