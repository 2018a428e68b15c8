/*
 * Builds generic AuthenticationResult values with fixed codes: 101 unsupported, 102 success, 103
 * cancelled, 104 locked out. Only the success variants carry data, and the variants without a
 * message pass an empty string.
 */
package auth.result;

import com.brisatix.biometric.model.AuthenticationResult;

public class AuthResultFactory {

    /**
     * Every result without data goes through createWithData with null data.
     */
    public static <T> AuthenticationResult<T> create(int code, String message) {
        return createWithData(code, message, null);
    }

    public static <T> AuthenticationResult<T> createWithData(int code, String message, T data) {
        return new AuthenticationResult<T>(code, message, data);
    }

    public static <T> AuthenticationResult<T> cancelled() {
        return cancelledWith("");
    }

    public static <T> AuthenticationResult<T> cancelledWith(String message) {
        return create(103, message);
    }

    public static <T> AuthenticationResult<T> unsupported() {
        return unsupportedWith("");
    }

    public static <T> AuthenticationResult<T> unsupportedWith(String message) {
        return create(101, message);
    }

    public static <T> AuthenticationResult<T> lockedOut(String message) {
        return create(104, message);
    }

    public static <T> AuthenticationResult<T> success(T data) {
        return successWith("", data);
    }

    public static <T> AuthenticationResult<T> successWith(String message, T data) {
        return createWithData(102, message, data);
    }
}
