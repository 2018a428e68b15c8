/*
 * Narrows SkinPage for pages that want dynamic skinning, redeclaring its font weight, area switch
 * and apply callback.
 */
package skin.core;

/**
 * 换肤分页接口
 * <p>
 * 使用方法：在需要换肤的Page界面添加此接口，并实现接口方法
 */
public interface DynamicSkinPage extends SkinPage {

    /** 获取页面所使用的字体粗细等级 */
    @Override
    int getFontWeight();

    @Override
    boolean isAreaDynamical();

    /**
     * 换肤的回调方法,字体文字粗细同步设置与刷新
     */
    @Override
    void applySkin();
}
