/*
 * Abstract list presenter for terminal types, built on the default list presenter, whose
 * subclasses bind each terminal type to its view position.
 */
package app.setting.sound.store.device;

import android.content.Context;

import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import app.request.callback.ListCallback;
import app.ui.state.paging.list.DefaultListPresenter;

public abstract class TerminalTypePresenter<R> extends DefaultListPresenter<R>{


    public TerminalTypePresenter(Context context) {
        super(context);
    }

    /**
     * Use this form to give the base presenter a list callback; the one-argument form passes only
     * the context.
     */
    public TerminalTypePresenter(Context context, ListCallback<R> listCallback) {
        super(context, listCallback);
    }
    /**
     * 绑定单个终端类型数据到视图项目。
     *
     * @param TerminalType 终端类型对象。
     * @param position   终端类型的位置。
     */
    public abstract void bindTerminalType(TerminalType TerminalType, int position);
}
