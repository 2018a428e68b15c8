/*
 * Holds a single shared error-code string for the login package.
 */
package app.login.onekey;

public class AppConstants {
    public static final String ERROR_CODE = "200020";
}
