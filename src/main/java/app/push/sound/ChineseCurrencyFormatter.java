/*
 * Converts a decimal yuan amount string into spoken Chinese currency words, such as "15.50" into
 * "拾伍点伍元". formatCurrency splits off the decimal part, and formatGroups has splitIntoGroups cut
 * the integer digits into four-digit groups from the right. formatUnits reads each group with 拾, 佰
 * and 仟 units, the groups are joined with 万, 亿 or 兆, and removeRedundantZeros tidies the result.
 * stripTrailingZero reads the decimal digits one by one. All methods are static and keep no state.
 */
package app.push.sound;

import java.util.ArrayList;
import java.util.List;

public class ChineseCurrencyFormatter {

    /**
     * Collapses each run of 零 to one and then drops any at the start, so "零零壹万零伍" becomes "壹万零伍";
     * a 零 at the end is kept.
     */
    public static String removeRedundantZeros(StringBuffer buffer) {
        String result = buffer.toString();
        return result.replaceAll("零+", "零")
                .replaceAll("^零+", "");
    }

    /**
     * Reads each character as one digit with no units; input must hold only the characters 0 to 9,
     * since any other character indexes outside the array.
     */
    public static String toChineseDigits(String input) {
        String[] digits = {"零", "壹", "\u8cae", "叁", "肆",
                "伍", "陆", "柒", "捌", "玖"};
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < input.length()) {
            int digit = input.charAt(i) - '0';
            result.append(digits[digit]);
            i++;
        }
        return result.toString();
    }

    /**
     * Returns the groups lowest first with leading zeros removed, so an all-zero group becomes
     * empty; "1234567" gives ["4567", "123"].
     */
    public static List<String> splitIntoGroups(String input) {
        List<String> groups = new ArrayList();
        StringBuffer reversedInput = new StringBuffer(input).reverse();
        int start = 0;
        for (int end = 4; end < reversedInput.length(); end += 4) {
            // Reversing twice takes four characters from the right end while keeping their order.
            StringBuffer group = new StringBuffer(reversedInput.subSequence(start, end)).reverse();
            while (group.length() > 0 && group.charAt(0) == '0') {
                group.deleteCharAt(0);
            }
            groups.add(group.toString());
            start += 4;
        }
        // Whatever is left over, one to four digits, forms the highest group.
        if (start < reversedInput.length()) {
            StringBuffer group = new StringBuffer(reversedInput.subSequence(start, reversedInput.length())).reverse();
            while (group.length() > 0 && group.charAt(0) == '0') {
                group.deleteCharAt(0);
            }
            groups.add(group.toString());
        }
        return groups;
    }

    /**
     * Example "10005": groups ["5", "1"] give "伍", then "零伍", then "壹万零伍" and "零壹万零伍", which is
     * cleaned to "壹万零伍".
     */
    public static String formatGroups(String input) {
        List<String> groups = splitIntoGroups(input);
        // The separator index equals the group index, so four groups of up to 16 digits are the
        // most that can be named; formatCurrency sends longer input here only as its lowest 12
        // digits.
        String[] separators = {"", "万", "亿", "兆"};
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < groups.size(); i++) {
            String group = groups.get(i);
            if (group.length() != 0) {
                // If formatting a group or picking its separator throws, nothing is added for that
                // group and the loop goes on.
                try {
                    result.insert(0, formatUnits(group) + separators[i]);
                } catch (Exception exception) {
                }
            }
            // A group shorter than four digits had leading zeros or is the top group; a 零 is put
            // before it, and the cleanup later removes it wherever it ends up leading or doubled.
            if (group.length() < 4 && group.length() != 0) {
                result.insert(0, "零");
            }
        }
        return removeRedundantZeros(result);
    }

    /**
     * Returns null for null or empty input. Example "0.5": the integer part formats to empty, is
     * set to 零 below, and the result is "零点伍元".
     */
    public static String formatCurrency(String amount) {
        if (amount == null || "".equals(amount)) {
            return null;
        }
        String decimalPart = "";
        if (amount.contains(".")) {
            int dotIndex = amount.indexOf(".");
            decimalPart = amount.substring(dotIndex + 1);
            amount = amount.substring(0, dotIndex);
        }
        String integerPart;
        // Above 16 digits the lowest 12 are formatted with units and the digits before them are
        // read one by one ahead of 兆.
        if (amount.length() > 16) {
            String beforeZhaoComma = amount.substring(amount.length() - 12);
            String afterZhaoComma = amount.substring(0, amount.length() - 12);
            String formattedAfter = formatGroups(beforeZhaoComma);
            integerPart = toChineseDigits(afterZhaoComma) + "兆" + formattedAfter;
        } else {
            integerPart = formatGroups(amount);
        }
        if (amount.equals("0") && !decimalPart.equals("")) {
            if (integerPart.equals("")) {
                integerPart = "零";
            }
        }
        // A decimal part of "00" is dropped, so "12.00" reads the same as "12".
        if (decimalPart.equals("") || decimalPart.equals("00")) {
            return integerPart + "元";
        } else {
            return integerPart + "点" + stripTrailingZero(decimalPart) + "元";
        }
    }

    /**
     * Reads up to four digits from right to left, prepending each nonzero digit with the unit for
     * its place, so "1050" gives "壹仟零伍拾". Zeros at the right end add nothing, and an all-zero
     * group gives "零".
     */
    public static String formatUnits(String input) {
        String[] digits = {"零", "壹", "\u8cae", "叁", "肆",
                "伍", "陆", "柒", "捌", "玖"};
        String[] units = {"", "拾", "佰", "仟"};
        StringBuilder result = new StringBuilder();
        // Set once a nonzero digit has been seen to the right; only after that can a zero produce
        // 零.
        boolean lastNonZero = false;
        for (int i = input.length() - 1; i >= 0; i--) {
            char ch = input.charAt(i);
            if (ch != '0') {
                lastNonZero = true;
                int digit = ch - '0';
                String digitStr = digits[digit];
                result.insert(0, digitStr + units[input.length() - i - 1]);
            } else {
                if (lastNonZero) {
                    // a run of zeros is read as a single 零
                    result.insert(0, "零");
                    // Skips the rest of the zero run so that it yields a single 零.
                    while (i > 0) {
                        if (input.charAt(i - 1) == '0') {
                            i--;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        if (result.length() == 0) {
            result.append("零");
        }
        String formatted = result.toString();
        // Only a two-digit group drops the leading 壹, so "15" reads "拾伍" while "115" keeps
        // "壹佰壹拾伍".
        if (input.length() == 2) {
            formatted = formatted.replaceAll("壹拾", "拾");
        }
        return formatted;
    }

    /**
     * Reads the decimal digits one by one and drops one trailing 零, so "50" gives "伍" and "05"
     * gives "零伍"; input must be non-empty digits, which formatCurrency ensures by handling an
     * empty decimal part before calling.
     */
    public static String stripTrailingZero(String input) {
        String[] digits = {"零", "壹", "\u8cae", "叁", "肆",
                "伍", "陆", "柒", "捌", "玖"};
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < input.length()) {
            int digit = input.charAt(i) - '0';
            result.append(digits[digit]);
            i++;
        }
        String resultStr = result.toString();
        String lastChar = resultStr.substring(resultStr.length() - 1);
        if (lastChar.equals("零")) {
            return resultStr.substring(0, resultStr.length() - 1);
        } else {
            return resultStr;
        }
    }

}
