package app.ui.state.input;

import app.loading.ContextProvider;

/**
 * 搜索输入框状态管理
 */
public interface SearchInputContract extends ContextProvider {

    /**
     * 是否通过验证.
     *
     * @return true/通过，false/不通过
     */
    public boolean validate();

    /**
     * 设置输入框文本.
     *
     * @param text 文本
     */
    public void setText(CharSequence text);
}
