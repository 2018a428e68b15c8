/*
 * Groups the string path, integer request code and extra key name for the map address page; no
 * logic lives here.
 */
package app.map.abbr;

/**
 * @description app地址选取相关常量定义{@link com.brisatix.rennevel.widget.map.AbbrMapFragment}
 */
public class AbbrMapConstants {

    public static final String PATH = "/page/abbr/map";


    public static class RequestCode {
        public static final int REQUEST_CODE = 20011;
    }

    public static class ExtraKey {
        public static final String ADDRESS_INFO_KEY = "addressInfo";
    }
}
