/*
 * A list presenter over DefaultListPresenter whose subclasses must handle a click on an entry and
 * its position; ShortEntryPopup supplies an anonymous one.
 */
package app.home.popup;

import android.content.Context;

import app.ui.state.paging.list.DefaultListPresenter;
import app.request.callback.ListCallback;

public abstract class ShortEntryAdapter<R> extends DefaultListPresenter<R> {

    public ShortEntryAdapter(Context context) {
        super(context);
    }

    public ShortEntryAdapter(Context context, ListCallback<R> callback) {
        super(context, callback);
    }

    public abstract void onEntryClick(PopupItem item, int position);
}
