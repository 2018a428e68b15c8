/*
 * Shared constants for the camera SDK: a mutable base URL for the video API, four integer
 * media-type codes, and the Intent extra keys under which launch options and results are passed.
 */
package valnoro.config;

public class ApiConfig {

    public static String VIDEO_API_BASE_URL = "https://video-api.acmepay.example/" ;

    public class MediaType {
        public static final int PHOTO = 1 ;
        public static final int VIDEO = 2 ;
        public static final int PHOTO_FROM_ALBUM = 3 ;
        public static final int VIDEO_FROM_ALBUM = 4 ;

    }

    /**
     * Sender and receiver must use the same strings, so changing a value breaks the handoff;
     * CameraRequestBuilder writes every key here except the two result keys.
     */
    public class ExtraKeys {
        public static final String PHOTO_ENABLE = "photo_enable" ;
        public static final String VIDEO_ENABLE = "video_enable" ;
        public static final String SHOW_GRID = "show_grid" ;
        public static final String TITLE = "title" ;
        public static final String FILE_NAME = "file_name";
        public static final String COVER_URL = "cover_url";
        public static final String THEME_COLOR = "theme_color" ;
        public static final String MAX_DURATION = "max_duration";
        public static final String EDIT_OPTION = "edit_option";
        public static final String SAVE_ALBUM = "save_album";
        public static final String MUST_EDIT = "must_edit";
        public static final String PHOTO_RESULT = "photo_result";
        public static final String VIDEO_RESULT = "video_result";

    }

}
