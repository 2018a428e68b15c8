package com.brisatix.rennevel.events;

import android.text.TextUtils;

import java.io.Serializable;

import app.page.route2.Routes;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Asks the main page to select the tab that a main tab path stands for.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class EventMainTabCheck implements Serializable {
    public String url;

    public EventMainTabCheck(String url) {
        this.url = url;
    }

    /**
     * TabLayout index of the url's tab: home 0, boss circle / news 1, service center 2, shop 3,
     * mine 4 (3 when the shop tab is hidden).
     */
    public int getIndex(boolean shopHidden) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        switch (url) {
            case Routes.PAGE_NEWS:
            case Routes.PAGE_BOSSCIRCLE:
                return 1;
            case Routes.PAGE_SERVICECENTER:
                return 2;
            case Routes.PAGE_SHOP:
                return 3;
            case Routes.PAGE_MYSELF:
                return shopHidden ? 3 : 4;
            default:
                return 0;
        }
    }
}
