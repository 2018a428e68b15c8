/*
 * Fetches layout pages and module data from NewPageService and returns each as an Observable after
 * the inherited apply step. Pages are looked up either through fixed entry points or by id, and
 * clearSpots returns only a BooleanResponse for a page id.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.http.service.NewPageService;
import com.brisatix.ui.layout.Module;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.ui.layout.Page;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * NewPage仓库
 */
public final class NewPageRepository extends RetryTransformer {

    public static NewPageRepository instance;

    public static NewPageRepository getInstance() {
        if (instance == null) {
            instance = new NewPageRepository();
        }
        return instance;
    }

    /**
     * Built from the shared RetrofitClient when the singleton is first created.
     */
    public NewPageService newPageService = RetrofitClient.getInstance().create(NewPageService.class);


    /**
     * The home, me and id lookups all return the same Page type.
     */
    public Observable<Page> getHomeNode() {
        return apply(newPageService.getHomeNode());
    }

    public Observable<Page> getMeNode() {
        return apply(newPageService.getMeNode());
    }

    public Observable<Page> getPageById(String pageId) {
        return apply(newPageService.getPageById(pageId));
    }

    public Observable<BooleanResponse> clearSpots(String pageId) {
        return apply(newPageService.clearSpots(pageId));
    }

    /**
     * field is passed unchanged; this call and findFieldOfQuickEntry both return ModuleDataList.
     */
    public Observable<ModuleDataList> getModuleOfField(String field) {
        return apply(newPageService.getModuleOfField(field));
    }

    public Observable<ModuleDataList> findFieldOfQuickEntry() {
        return apply(newPageService.findFieldOfQuickEntry());
    }

    /**
     * This Module is the layout one from com.brisatix.ui.layout. NoticeRepository uses a different
     * Module class.
     */
    public Observable<Module.Data> getMoreModule() {
        return apply(newPageService.getMoreModule());
    }
}
