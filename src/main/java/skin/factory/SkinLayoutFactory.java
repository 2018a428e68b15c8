/*
 * Acts as the LayoutInflater factory for one page: each inflated tag passes through
 * createSkinView, which swaps text, edit and three layout tags for skin widgets and builds other
 * classes by reflection or through the AppCompat delegate. When the page allows dynamic areas, it
 * then sets the font weight and an area tag on the new view. That boolean tag, stored under
 * R.id.areaDynamicalId, marks whether a subtree may change its font, and a tagged parent overrides
 * the child's own XML attribute. refresh hands the content view to SkinManager to reapply the
 * page's font weight, and applySkin spreads area tags down a tree.
 */
package skin.factory;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.rennevel.skin.R;
import com.brisatix.rennevel.skin.widget.SkinEditText;
import com.brisatix.rennevel.skin.widget.SkinFrameLayout;
import com.brisatix.rennevel.skin.widget.SkinLinearLayout;
import com.brisatix.rennevel.skin.widget.SkinRelativeLayout;
import com.brisatix.rennevel.skin.widget.SkinTextView;

import app.ui.font.FontStyle;
import app.ui.font.Refreshable;
import skin.core.SkinPage;
import skin.core.SkinRegistry;
import skin.manager.SkinManager;

/**
 * 换肤分页布局工厂
 */
public class SkinLayoutFactory implements LayoutInflater.Factory2, SkinFactory {

    /** 分页所承载的Activity */
    public Activity activity;
    /** 分页唯一id */
    public String pageId;

    public SkinPage page;

    /** 内容View */
    public View rootView;

    public SkinLayoutFactory(@NonNull SkinPage page) {
        this.activity = page.getActivity();
        this.pageId = page.getPageId();
        this.page = page;
        // Looked up once at construction; refresh walks this content view of the activity's decor.
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void refresh() {
        SkinManager.getInstance().applyPageSkin(page, rootView);
    }

    @Override
    public void applySkin(View view) {
        // 划定区域 [正序遍历：给子view打标签]
        SkinManager.getInstance().propagateAreaTag(view);
    }

    @Override
    public void destroy() {
    }

    public SkinPage getPage() {
        return page;
    }

    @Override
    public @Nullable View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return createSkinView(parent, name, context, attrs);
    }

    @Override
    public @Nullable View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return createSkinView(null, name, context, attrs);
    }

    /** 创建可换肤控件 */
    private View createSkinView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        // 当前需要换肤的Activity是否依赖于兼容模式Activity
        if (activity instanceof AppCompatActivity) {
            if (TextUtils.equals("TextView", name) || TextUtils.equals("androidx.appcompat.widget.AppCompatTextView", name)) {
                view = new SkinTextView(context, attrs); // 创建可换肤TextView对象
            } else if (TextUtils.equals("EditText", name) || TextUtils.equals("androidx.appcompat.widget.AppCompatEditText", name)) {
                view = new SkinEditText(context, attrs); // 创建可换肤EditText对象
            } else if (TextUtils.equals("RelativeLayout", name)) {
                view = new SkinRelativeLayout(context, attrs);
            } else if (TextUtils.equals("LinearLayout", name)) {
                view = new SkinLinearLayout(context, attrs);
            } else if (TextUtils.equals("FrameLayout", name)) {
                view = new SkinFrameLayout(context, attrs);
            } else {
                // 未被换肤注册器忽略的控件类通过反射创建，失败时交给兼容代理创建
                if (!SkinRegistry.getInstance().isIgnored(name)) {
                    try {
                        // Short tags such as ImageView carry no package, so Class.forName fails
                        // and the catch hands them to the delegate; fully qualified custom views
                        // need a public (Context, AttributeSet) constructor to be built here.
                        Class<?> aClass = Class.forName(name);
                        view = (View) aClass.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (Exception e) {
                        // Any failure, whether a missing class, a missing constructor or a class
                        // that is not a View, falls back to the AppCompat delegate.
                        view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
                    }
                } else {
                    // Names listed as ignored in SkinRegistry skip reflection and go straight to
                    // the delegate.
                    view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
                }
            }
        }
        // 动态化处理
        if (page.isAreaDynamical()) {
            //0 ./对子控件进行设置动态化。p1.动态化 p2.字体设置
            applyDynamicAttrs(parent, view);
            //1 ./解析区域是否允许动态化。 【解析此控件的 dynamical 标签获取动态化信息 区分是处于分区外还是分区内】
            applyAreaTag(parent, view, context, attrs);
            //2 ./将区域内标签传递给子控件【子控件获取不到区域内标签时，将父控件的传递给子控件，否则传递区域标签给子控件】
            resolveAreaDynamical(view);
            // 刷新
            if (view instanceof Refreshable) {
                ((Refreshable) view).refresh();
            }
        }
        // The inflater adds this view to parent only after it is returned, so the tag pushes on
        // parent reach its earlier children but not this view, which gets the parent's tag
        // directly in applyAreaTag.
        return view;
    }


    // 动态化设置
    private void applyDynamicAttrs(View parent,View view) {
        // Only FontStyle views are touched; the area flag comes from resolveAreaDynamical(parent),
        // which also pushes the parent's tag onto the parent's existing children, so a parent
        // tagged false gives false and an untagged or null parent gives true.
        if (view instanceof FontStyle) {
            FontStyle fontStyle = (FontStyle) view;
            fontStyle.setFontWeight(page.getFontWeight());
            fontStyle.setPageDynamical(true);
            fontStyle.setFontWeight(page.getFontWeight());
            fontStyle.setAreaDynamical(resolveAreaDynamical(parent));
        }
    }

    // 将自身的分区标签传递给子控件，返回自身是否允许动态化（无标签时为true）
    private boolean resolveAreaDynamical(View view) {
        // Returns true for a null or untagged view; a tagged view returns false whenever its tag
        // text is anything other than true, ignoring case.
        if(view == null){
            return  true;
        }
        // 自己的设置
        Object selfTag = view.getTag(R.id.areaDynamicalId);
        // 不允许动态化 为false,后续的也都变成false
        if(selfTag != null){
            // 自身是否允许换肤
            boolean isSelfDynamical = Boolean.parseBoolean(selfTag.toString());

            // With a view tagged false: an untagged child receives false and is descended into; a
            // child tagged true is retagged false, has its FontStyle flag updated and is descended
            // into; a child already tagged false is left alone and not revisited.
            if(view instanceof ViewGroup){
                // tag 正序遍历
                for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                    View childView = ((ViewGroup)view).getChildAt(i);
                    Object tag = childView.getTag(R.id.areaDynamicalId);
                    if(tag == null){
                        childView.setTag(R.id.areaDynamicalId,isSelfDynamical);
                        resolveAreaDynamical(childView);
                    }else{
                        // 获取子控件是否允许换肤的设置
                        boolean isChildDynamical = Boolean.parseBoolean(tag.toString());
                        if(isChildDynamical != isSelfDynamical){
                            childView.setTag(R.id.areaDynamicalId,isSelfDynamical);
                            if(childView instanceof FontStyle){
                                FontStyle fontStyle = (FontStyle) childView;
                                fontStyle.setAreaDynamical(isSelfDynamical);
                            }
                            resolveAreaDynamical(childView);
                        }
                    }
                }
            }
            if(!isSelfDynamical){
                return false;
            }

        }
        return true;
    }


    // 给View设置分区标签
    private void applyAreaTag(View parent, View view, Context context, AttributeSet attrs) {
        if (view == null) {
            return;
        }
        // 当前控件是否设置动态化
        boolean areaDynamical = true;
        // The attribute is read only when present; its default, page.isAreaDynamical(), is true
        // here, since createSkinView calls this only after that check passes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTypeFace);
        try {
            // 是否携带分区标签
            boolean hasCustomTag = a.hasValue(R.styleable.CustomTypeFace_areaDynamical);
            if (hasCustomTag) {
                // 获取确定标签
                areaDynamical = a.getBoolean(R.styleable.CustomTypeFace_areaDynamical, page.isAreaDynamical());
                // 设置分区标签
                view.setTag(R.id.areaDynamicalId, areaDynamical);

                if (view instanceof FontStyle) {
                    FontStyle fontStyle = (FontStyle) view;
                    fontStyle.setAreaDynamical(areaDynamical);
                }
            }

        } finally {
            // TypedArray instances are pooled, and recycling in finally returns this one even if
            // reading throws.
            a.recycle(); // 一定要回收
        }

        // A tagged parent wins: a view declaring areaDynamical true inside a parent tagged false
        // ends up tagged false, and so does its FontStyle flag.
        if(parent != null){
            // 当前布局标签
            Object tag = parent.getTag(R.id.areaDynamicalId);
            if(tag != null){
                // 获取父布局是否允许换肤的设置
                boolean isParentDynamical = Boolean.parseBoolean(tag.toString());
                // 父布局标签以父布局为准，设置子控件
                view.setTag(R.id.areaDynamicalId, isParentDynamical);
                if(view instanceof FontStyle){
                    FontStyle fontStyle = (FontStyle) view;
                    fontStyle.setAreaDynamical(isParentDynamical);
                }

            }
        }
    }

}
