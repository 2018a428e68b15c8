/*
 * Maps a network-layer Throwable to a message for the user, testing types from most to least
 * specific.
 */
package app.net.error;

import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class ErrorMessages {

    public static String toUserMessage(Throwable error) {
        // A 404 response, for example, yields "网络错误：错误码 404".
        if (error instanceof HttpException) {
            // We had non-2XX http error
            String message = "网络错误：错误码 " + ((HttpException) error).code();
            return message;
        }
        if (error instanceof NetworkResponseException) {
            return error.getMessage();
        }

        // EOFException and SocketTimeoutException are IOExceptions, so they must be tested before
        // the generic IOException branch.
        if (error instanceof EOFException) {
            return ReturnCode.UNKNOWN_CONVERT.getMessage();
        }

        if (error instanceof SocketTimeoutException) {
            return ReturnCode.SOCKET_TIMEOUT.getMessage();
        }
        if (error instanceof IOException) {
            // A network or conversion error happened
            return "网络连接异常" + "，请检查您的手机网络";
        }
        // May return null when the throwable has no message.
        return error.getMessage();
    }
}
