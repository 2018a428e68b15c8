/*
 * Contract a skinnable page fulfils: its unique id keys its layout factory, its activity supplies
 * the inflater, and its font weight and area switch drive styling.
 */
package skin.core;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * 换肤分页接口
 * <p>
 * 使用方法：在需要换肤的Page界面添加此接口，并实现接口方法
 */
public interface SkinPage {

    /** 获取页面唯一id */
    @NonNull String getPageId();

    /** 获取页面所承载的Activity */
    @NonNull Activity getActivity();

    /** 获取页面所使用的字体粗细等级 */
    int getFontWeight();

    /**
     * 换肤的回调方法,字体文字粗细同步设置与刷新
     */
    void applySkin();

    boolean isAreaDynamical();
}
