package com.brisatix.wechat;

import java.io.Serializable;

import lombok.Data;

/**
 * A WeChat share: the content type (ordinal of {@link Type}), its parameters, and the target
 * ({@code shareAction} 0 = chat session, 1 = timeline).
 */
@Data
public class Share implements Serializable {

    /** Content types; callers pass the ordinal, so the order is fixed. */
    public enum Type {
        TEXT, IMAGE, WEBPAGE
    }

    private int type;
    private Params params;
    private int shareAction;

    @Data
    public static class Params implements Serializable {
        private String title;
        private String description;
        private String url;
        /** Local path or http(s) URL of the image (image shares) or thumbnail (web page shares). */
        private String image;
        private String text;
        /** Link of a web page share. */
        private String link;
        /** WeChat mini program: its original id, page path and type (0 release, 1 test, 2 preview). */
        private String userName;
        private String path;
        private Integer miniProgramType;
    }
}
