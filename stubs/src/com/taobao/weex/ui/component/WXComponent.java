// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.ComponentObserver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.action.GraphicSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A native view the page declared: its instance, parent, ref, attributes, layout size and host view.
 * Events the component fires are kept in order for the page (there is no JS side to deliver them to).
 */
public abstract class WXComponent<T extends View> {

    /** Told when the host view is clicked. */
    public interface OnClickListener {
        void onHostViewClick();
    }

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private final int mType;
    private final List<OnClickListener> mHostClickListeners = new ArrayList<>();
    private final List<Map<String, Object>> mFiredEvents = new ArrayList<>();
    private T mHost;
    private float mLayoutWidth;
    private float mLayoutHeight;
    private final GraphicPosition mLayoutPosition = new GraphicPosition(0, 0, 0, 0);
    private boolean mNeedLayoutOnAnimation;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.mInstance = instance;
        this.mParent = parent;
        this.mType = type;
        this.mBasicComponentData = basicComponentData;
        ComponentObserver observer = instance == null ? null : instance.getComponentObserver();
        if (observer != null) {
            observer.onCreate(this);
        }
    }

    protected abstract T initComponentHostView(Context context);

    /** Builds the host view (once) and tells the instance's component observer. */
    public void createView() {
        if (mHost != null) {
            return;
        }
        mHost = initComponentHostView(getContext());
        if (mHost != null) {
            mHost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnClickListener l : new ArrayList<>(mHostClickListeners)) {
                        l.onHostViewClick();
                    }
                }
            });
            onHostViewInitialized(mHost);
            ComponentObserver observer = mInstance == null ? null : mInstance.getComponentObserver();
            if (observer != null) {
                observer.onViewCreated(this, mHost);
            }
        }
    }

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.mRef;
    }

    public String getComponentType() {
        return mBasicComponentData == null ? null : mBasicComponentData.mComponentType;
    }

    public Map<String, Object> getAttrs() {
        return mBasicComponentData == null ? new HashMap<String, Object>() : mBasicComponentData.getAttrs();
    }

    public Map<String, Object> getStyles() {
        return mBasicComponentData == null ? new HashMap<String, Object>() : mBasicComponentData.getStyles();
    }

    /** New attributes from the page: stored, then each applied through setProperty. */
    public void updateAttrs(Map<String, Object> attrs) {
        if (attrs == null) {
            return;
        }
        getAttrs().putAll(attrs);
        for (Map.Entry<String, Object> e : attrs.entrySet()) {
            setProperty(e.getKey(), e.getValue());
        }
    }

    /** Applies one property; true when the component knew it. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void setLayoutSize(GraphicSize size) {
        if (size != null) {
            mLayoutWidth = size.getWidth();
            mLayoutHeight = size.getHeight();
        }
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    /** Edges from the last layout: the host view's position in its parent. */
    public GraphicPosition getLayoutPosition() {
        if (mHost != null) {
            mLayoutPosition.update(mHost.getLeft(), mHost.getTop(), mHost.getRight(), mHost.getBottom());
        }
        return mLayoutPosition;
    }

    public boolean isLayoutRTL() {
        return mHost != null && mHost.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setNeedLayoutOnAnimation(boolean need) {
        this.mNeedLayoutOnAnimation = need;
    }

    public void onFinishLayout() {
    }

    public void refreshData(WXComponent component) {
    }

    public void addClickListener(OnClickListener l) {
        if (l != null) {
            mHostClickListeners.add(l);
        }
    }

    public void removeClickListener(OnClickListener l) {
        mHostClickListeners.remove(l);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("params", params);
        synchronized (mFiredEvents) {
            mFiredEvents.add(event);
        }
    }

    /** The events fired so far, oldest first: each {"type", "params"}. */
    public List<Map<String, Object>> getFiredEvents() {
        synchronized (mFiredEvents) {
            return new ArrayList<>(mFiredEvents);
        }
    }

    public int getType() {
        return mType;
    }
}
