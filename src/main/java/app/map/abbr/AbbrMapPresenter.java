/*
 * Thin presenter for the map address fragment: searchAddress forwards paging arguments, the host's
 * loading view and a context to the fragment's AbbrMapViewModel.
 */
package app.map.abbr;

import com.brisatix.rennevel.widget.map.AbbrMapFragment;
import com.brisatix.rennevel.widget.map.AbbrMapViewModel;

import app.base.ActivityPresenter;
import app.ui.state.paging.ViewController;

/**
 * @description 简化地图地址搜索相关业务Presenter
 */
public class AbbrMapPresenter extends ActivityPresenter<AbbrMapFragment> {

    /**
     * Field initializers run after the superclass constructor, so getHost() is called only once
     * super(fragment) has returned.
     */
    public final AbbrMapViewModel viewModel = getHost().getViewModelProvider().get(AbbrMapViewModel.class);

    public AbbrMapPresenter(AbbrMapFragment fragment) {
        super(fragment);
    }

    public void searchAddress(ViewController viewController, int pageSize, int pageNum) {
        viewModel.searchPoi(getHost().getLoadingView(), viewController, getContext(), pageSize, pageNum);
    }
}
