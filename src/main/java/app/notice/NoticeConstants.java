/*
 * Holds the notice path prefix as a shared string constant.
 */
package app.notice;

public class NoticeConstants {

    public static final String noticePath = "/notice/";
}
