/*
 * Gives an item holder its position and its adapter, plus a context through ContextProvider.
 */
package app.common.adapter;

import app.callback.SingleCallback;
import app.loading.ContextProvider;

public interface ItemHolder<R> extends SingleCallback<R>, ContextProvider {
    int getPosition();

    <A extends ItemAdapter> A getAdapter();
}
