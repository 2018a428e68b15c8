package app.ui.font;

/**
 * 调整视图内字体样式
 *
 */
public interface FontStyle extends Refreshable {
    /**
     * 当前视图字体是否动态字体
     * @param dynamical 是否动态字体
     */
    void setDynamical(boolean dynamical);

    /**
     * 调整当前视图字体的字重
     * @param fontWeight 字重
     */
    void setFontWeight(int fontWeight);

    /**
     * 指定区域内是否动态字体
     * @param dynamical 是否动态字体
     */
    void setAreaDynamical(boolean dynamical);

    /**
     * 当前界面内所有字体是否动态字体
     * @param dynamical 是否动态字体
     */
    void setPageDynamical(boolean dynamical);

    /**
     * Base size before any level scaling; CustomTypeFace reads it once, in its constructor, as its
     * own fontSize.
     */
    float getFontSize();
}
