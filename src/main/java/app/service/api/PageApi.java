/*
 * Shared access point for the page layout endpoints; getInstance creates one instance on first use
 * with a NewPageService from RetrofitClient. Each method forwards to the same-named service call
 * and returns it after the inherited apply. PagePresenter uses getPageById, and
 * ModuleListPresenter uses getModuleOfField.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.service.service.NewPageService;
import com.brisatix.ui.layout.Module;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.ui.layout.Page;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class PageApi extends RetryTransformer {

    public static PageApi instance;
    public NewPageService service;

    public PageApi() {
        service = RetrofitClient.getInstance().create(NewPageService.class);
    }

    public static PageApi getInstance() {
        if (instance == null) {
            instance = new PageApi();
        }
        return instance;
    }

    /**
     * getPageById takes an explicit id, while getHomeNode and getMeNode take none and leave the
     * choice of root page to the service.
     */
    public Observable<Page> getPageById(String id) {
        return apply(service.getPageById(id));
    }

    //获取首页root页面
    public Observable<Page> getHomeNode() {
        return apply(service.getHomeNode());
    }

    //获取我的root页面
    public Observable<Page> getMeNode() {
        return apply(service.getMeNode());
    }

    //获取首页快速入口字段 集合
    public Observable<ModuleDataList> findFieldOfQuickEntry() {
        return apply(service.findFieldOfQuickEntry());
    }

    //获取字段下的模块列表
    public Observable<ModuleDataList> getModuleOfField(String fieldId) {
        return apply(service.getModuleOfField(fieldId));
    }

    //获取更多应用数据
    public Observable<Module.Data> getMoreModule() {
        return apply(service.getMoreModule());
    }

    //清空消息气泡
    public Observable<BooleanResponse> clearSpots(String id) {
        return apply(service.clearSpots(id));
    }

}
