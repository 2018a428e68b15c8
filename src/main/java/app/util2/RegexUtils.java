package app.util2;

import java.util.regex.Pattern;

/**
 * Regular-expression checks on whole strings.
 */
public final class RegexUtils {

    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");

    private RegexUtils() {
    }

    /** True when the whole input matches regex; false for null or empty input. */
    public static boolean isMatch(CharSequence input, String regex) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /** True for a decimal number such as "7", "-0.5" or "1e3". */
    public static boolean isNumber(CharSequence input) {
        return input != null && NUMBER.matcher(input).matches();
    }
}
