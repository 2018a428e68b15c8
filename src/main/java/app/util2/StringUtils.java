package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 字符串工具：判空、脱敏、卡号格式化、URL 处理、金额与字节转换。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** The last four characters (all of it when shorter). */
    public static String getLastFour(String str) {
        if (str == null) {
            return "";
        }
        return str.length() <= 4 ? str : str.substring(str.length() - 4);
    }

    /** Inserts a space after every {@code group} characters, e.g. card numbers "6222 0200 ...". */
    public static String insertSpaces(String str, int group) {
        if (isEmpty(str) || group <= 0) {
            return str == null ? "" : str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0 && i % group == 0) {
                sb.append(' ');
            }
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    /** Masks a name: two characters keep the last one ("*三"), longer ones keep the first and last. */
    public static String maskMiddleChar(String name) {
        if (isEmpty(name) || name.length() < 2) {
            return name == null ? "" : name;
        }
        if (name.length() == 2) {
            return "*" + name.charAt(1);
        }
        StringBuilder sb = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** Masks the middle of a phone number: "138****1234". */
    public static String maskMiddle(String phone) {
        if (isEmpty(phone) || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Masks the name part of an e-mail address, keeping its first character: "a***@b.com". */
    public static String maskEmail(String email) {
        if (isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }

    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** Returns the URL without the given query parameter. */
    public static String removeQueryParam(String url, String key) {
        if (isEmpty(url) || isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter(key) == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }

    /** Parses a yuan amount ("12.34") into cents (1234); throws NumberFormatException when invalid. */
    public static long parseToCents(String amount) {
        if (TextUtils.isEmpty(amount)) {
            throw new NumberFormatException("empty amount");
        }
        return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        if (first == null) {
            return second == null ? new byte[0] : second.clone();
        }
        if (second == null) {
            return first.clone();
        }
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** Bytes as hex literals: "0x1B 0x40 ...". */
    public static String bytesToHexLiteral(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("0x%02X", b));
        }
        return sb.toString();
    }

    /** The first maxLength characters of str, with "..." when it was longer; null stays null. */
    public static String truncate(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) return str;
        return str.substring(0, maxLength) + "...";
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /** Phone number with its middle four digits hidden: 138****5678. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Lets the phone box take digits and the grouping spaces it shows (138 0000 0000). */
    public static void setKeyListenerWithSpace(android.widget.EditText editText) {
        if (editText == null) return;
        editText.setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789 "));
    }
}
