/*
 * Holds two request-code values in non-final static fields, so any code may reassign them.
 */
package app.request;

public class RequestCodes {
    public static int REQUEST_CODE_NEXT = 0x1001;
    public static int REQUEST_CODE_BASE = 0x1000;
}
