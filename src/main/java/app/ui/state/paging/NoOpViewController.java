/*
 * Implements every ViewController call as an empty method, for presenters whose visibility is
 * handled only through their bound content and loading views.
 */
package app.ui.state.paging;

/**
 * 加载空实现.
 */
public class NoOpViewController implements ViewController {

    @Override
    public void showContentView() {

    }

    @Override
    public void hideContent() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void setVisibility(int visibility) {

    }
}
