/*
 * Lists the input modes a password view can be asked to use.
 */
package com.brisatix.ui.widget.passwordedittext;

public enum PasswordType {
    /**
     * 数字
     */
    NUMBER,
    /**
     * 文本
     */
    TEXT,
    /**
     * 如TEXT(文本),但是可以现实真实文字
     */
    TEXTVISIBLE,
    /**
     * 网络类型
     */
    TEXTWEB
}
