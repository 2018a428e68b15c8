/*
 * Callbacks a bank card change screen implements for arguments, progress and page type.
 */
package app.core.main.ui.finance.card.manage;

import android.os.Bundle;

public interface BankcardChangeView {

    void handleArguments(Bundle args);

    void showProgress();

    void hideProgress();

    int getPageType();
}
