/*
 * Holds the complaint feature's maximum photo count, fixed at four.
 */
package app.complaint.service;

public class ComplaintConstants {
    public static final int MAX_PHOTO_COUNT = 4;
}
