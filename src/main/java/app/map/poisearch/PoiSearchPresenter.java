/*
 * Runs paged keyword searches through the AMap POI search service and turns the hits into
 * AddressInfo entries. request builds a query from PoiSearchRequest and starts an asynchronous
 * search with this presenter as listener. onPoiSearched receives the answer and reports an
 * AddressListResult or an AMapException through the presenter callback. Every request shares that
 * one listener and callback, so results are not tied to the request that produced them.
 */
package app.map.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brisatix.rennevel.widget.map.domain.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseMvpPresenter;
import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.util.log.AppLog;

public class PoiSearchPresenter extends BaseMvpPresenter<PoiSearchPresenter.PoiSearchRequest, PoiSearchPresenter.AddressListResult> implements PoiSearch.OnPoiSearchListener {

    public final Context context;

    public PoiSearchPresenter(LoadingView2 loadingView, ViewController viewController, Context context) {
        super(loadingView, viewController);
        this.context = context;
    }

    @Override
    public void request(final PoiSearchRequest request) {
        // The category argument is left empty; keyword and city come straight from the request.
        PoiSearch.Query query = new PoiSearch.Query(PoiSearchRequest.getKeyword(request), "", PoiSearchRequest.getCity(request));

        query.setPageSize(PoiSearchRequest.getPageSize(request));
        // Page size and number are passed through as given, with no range check.
        query.setPageNum(PoiSearchRequest.getPageNum(request));

        // A new PoiSearch is built for every call, and nothing keeps it after the search starts.
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Result code 1000 with matches delivers them; 1000 without matches delivers an empty
        // list, and any other code is reported as an error.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            // A null result, a null query or an empty hit list all become an empty list rather
            // than an error.
            if (poiResult != null && poiResult.getQuery() != null && poiResult.getPois().size() > 0) {
                List<AddressInfo> addressInfoList = new ArrayList();

                for (PoiItem poiItem : poiResult.getPois()) {

                    AddressInfo addressInfo = new AddressInfo();

                    // Each entry starts unselected; its coordinates come from the item's
                    // LatLonPoint, which must be non-null here.
                    addressInfo.setSelected(false)
                            .setTitle(poiItem.getTitle())
                            .setAddress(poiItem.getSnippet())
                            .setLatitude(poiItem.getLatLonPoint().getLatitude())
                            .setLongitude(poiItem.getLatLonPoint().getLongitude())
                            .setProvinceName(poiItem.getProvinceName())
                            .setProvinceCode(poiItem.getProvinceCode())
                            .setCityName(poiItem.getCityName())
                            .setCityCode(poiItem.getCityCode())
                            .setAdName(poiItem.getAdName())
                            .setAdCode(poiItem.getAdCode());

                    // Every hit's text is written to the log at error level.
                    AppLog.error(poiItem.toString());

                    addressInfoList.add(addressInfo);
                }
                getCallback().onSuccess(new AddressListResult(addressInfoList));
            } else {
                getCallback().onSuccess(new AddressListResult(new ArrayList<AddressInfo>()));
            }
        } else {
            // The failure message embeds the raw result code.
            getCallback().onError(new AMapException("地址搜索失败，错误码 " + resultCode));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Input for request: keyword, city and the paging values, read through the static getters.
     */
    public static class PoiSearchRequest implements ApiCall.Params {

        public String keyword;
        public String city;
        public int pageSize;
        public int pageNum;

        public PoiSearchRequest(String keyword, String city, int size, int num) {
            this.keyword = keyword;
            this.city = city;
            this.pageSize = size;
            this.pageNum = num;
        }

        public static String getKeyword(PoiSearchRequest poiSearchRequest) {
            return poiSearchRequest.keyword;
        }

        public static String getCity(PoiSearchRequest poiSearchRequest) {
            return poiSearchRequest.city;
        }

        public static int getPageSize(PoiSearchRequest poiSearchRequest) {
            return poiSearchRequest.pageSize;
        }

        public static int getPageNum(PoiSearchRequest poiSearchRequest) {
            return poiSearchRequest.pageNum;
        }

    }

    public static class AddressListResult implements ApiCall.Result {

        /**
         * Holds the list exactly as built, with no copy, so callers see and may change that same
         * list.
         */
        public final List<AddressInfo> addresses;

        public AddressListResult(List<AddressInfo> addresses) {
            this.addresses = addresses;
        }

        public List<AddressInfo> getAddresses() {
            return addresses;
        }
    }
}
