/*
 * Delegates page checks to the shared PageDataManager: loading fetches a page's content for the
 * listener, and hasPageData returns the manager's needUpdate answer.
 */
package app.rennevel.weex.host;

import com.brisatix.rennevel.pageupdate.PageDataManager;

import app.page.update.AbstractPageChecker;
import app.page.update.PageListener;

public class PageDataBridge extends AbstractPageChecker {

    @Override
    public void loadPage(String pageName, PageListener loadListener) {
        PageDataManager.getInstance().getPageContent(pageName, loadListener);
    }

    public boolean hasPageData(String path) {
        // Null paths answer false without calling the manager.
        if (path == null) {
            return false;
        }
        return PageDataManager.getInstance().needUpdate(path);
    }
}
