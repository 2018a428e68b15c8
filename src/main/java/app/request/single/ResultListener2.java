/*
 * Joins the SingleCallback and PagingView contracts into one type without adding any methods.
 */
package app.request.single;

import app.callback.SingleCallback;
import app.ui.state.paging.PagingView;

public interface ResultListener2<R> extends SingleCallback<R>, PagingView{
}
