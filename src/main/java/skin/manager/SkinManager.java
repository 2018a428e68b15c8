/*
 * Walks view trees depth first to push skin state onto views. Two helpers set an area flag or a
 * font weight on every FontStyle view and refresh it; propagateAreaTag copies area tags from
 * parents to children; and applyPageSkin reapplies a page's font weight and refreshes Refreshable
 * views. It is reached through a lazily created instance, which SkinLayoutFactory uses for refresh
 * and applySkin.
 */
package skin.manager;

import android.view.View;
import android.view.ViewGroup;

import com.brisatix.rennevel.skin.R;

import app.ui.font.FontStyle;
import app.ui.font.Refreshable;
import skin.core.SkinPage;

/**
 * 全局换肤管理控制器
 */
public class SkinManager {

    public static SkinManager instance;

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /** 设置当前View树所有子View的动态化（只处理FontStyle实现类的） */
    public void setAreaDynamicalRecursive(View targetView, boolean dynamical) {
        // Parents are updated before their children; a null view ends the walk only for that
        // branch.
        if (targetView == null)return;

        if (targetView instanceof FontStyle) {
            ((FontStyle) targetView).setAreaDynamical(dynamical);
            ((FontStyle) targetView).refresh();
        }

        if (targetView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) targetView;
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                setAreaDynamicalRecursive(child, dynamical);
            }
        }
    }

    public void setFontWeightRecursive(View targetView, int fontWeight) {
        if (targetView == null)return;

        if (targetView instanceof FontStyle) {
            ((FontStyle) targetView).setFontWeight(fontWeight);
            ((FontStyle) targetView).refresh();
        }

        if (targetView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) targetView;
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                setFontWeightRecursive(child, fontWeight);
            }
        }
    }

    /**
     * Each direct child takes its parent's tag, overwriting its own, and the walk then descends,
     * so everything below the first tagged view ends up with that view's value; with a root
     * untagged, A tagged false and A's child tagged true, that child and its subtree become false.
     * Only tags change here; FontStyle flags are not updated.
     */
    public void propagateAreaTag(View view) {
        if (view == null) return;

        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;

            // 正序遍历，将自身的分区标签传递给子控件
            int childCount = root.getChildCount();
            if(childCount > 0){
                for (int i = 0; i < childCount; i++) {
                    View childView = root.getChildAt(i);
                    if(childView != null) {
                        Object areaDynamicalTag = view.getTag(R.id.areaDynamicalId);
                        if (areaDynamicalTag != null){
                            boolean isDynamical = Boolean.parseBoolean(areaDynamicalTag.toString());
                            childView.setTag(R.id.areaDynamicalId, isDynamical);
                        }
                        String logmsg = "view:" + i+"  "+childView.getClass().getSimpleName();
                    }
                    propagateAreaTag(childView);
                }
            }

        }
    }

    /**
     * 应用指定页面的换肤Tag到当前view树中
     * @param page 指定页面
     * @param view 换肤父布局
     */
    public void applyPageSkin(SkinPage page, View view) {

        // view must be non-null, since getTag is called on it directly; area tags do not limit
        // which views get the weight.
        view.getTag(R.id.areaDynamicalId);

        // 字体动态化特殊处理
        if (view instanceof FontStyle) {
            ((FontStyle) view).setFontWeight(page.getFontWeight());
        }
        // Refresh follows the weight change, so a FontStyle that is also Refreshable redraws with
        // the new weight, parent before children.
        if (view instanceof Refreshable) {
            ((Refreshable) view).refresh();
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View childView = group.getChildAt(i);
                applyPageSkin(page, childView);
            }
        }
    }

}
