/*
 * Wraps double arithmetic in BigDecimal to reduce binary rounding error, formats numbers through
 * DecimalFormat and NumberFormat patterns, converts money between yuan and cents, checks numeric
 * strings and builds MD5 hex digests. The class keeps no state apart from DEFAULT_SCALE. The
 * two-argument divide delegates to the three-argument one. The cents-to-yuan helpers multiply by
 * 0.01 and then pass through formatDecimal with 2 digits. toCentsString goes through parseCents.
 */
package app.util2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * 数字计算、格式化及金额换算工具
 */
public class NumberUtils {
    /**
     * This is the number of decimal places that the two-argument divide keeps.
     */
    public static final int DEFAULT_SCALE = 10;

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        // valueOf goes through Double.toString, so 0.1 stays 0.1: multiply(0.1, 3) is 0.3, not
        // 0.30000000000000004.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * <br/>
     * 定精度，以后的数字四舍五入。<br/>
     * 例如：<br/>
     * divide(1, 3, 4);<br/>
     * 通过的result是0.3333（保留四位小数，并四舍五入）。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        // Because -0.0 == 0 in Java, a divisor of -0.0 is also rejected.
        if (v2 == 0) {
            throw new IllegalArgumentException("The divisor cannot be zero");
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // HALF_UP rounding, so divide(2, 3, 2) gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 提供（相对）精确的除法，小数点保留10位
     */
    public static double divide(double v1, double v2) {
        // Example: divide(1, 3) gives 0.3333333333.
        return divide(v1, v2, DEFAULT_SCALE);
    }

    /**
     * 按scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被处理的数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 处理后的值
     */
    public static double divideScale(double v1, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        // Dividing by 1 at the given scale only rounds; divideScale(2.345, 2) gives 2.35 with
        // HALF_UP.
        BigDecimal b2 = new BigDecimal("1");
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 提供（相对）精确的减法运算。
     *
     * @return 两个参数的差
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // Example: subtract(0.3, 0.1) gives 0.2 rather than 0.19999999999999998.
        return b1.subtract(b2).doubleValue();
    }


    /**
     * 提供（相对）精确的加法运算。
     *
     * @return 两个参数数字和
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // Example: add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004.
        return b1.add(b2).doubleValue();
    }

    /**
     * 按千分位格式化数字字符串
     * 有小数点时保留两位小数，为空时返回 "0.00"
     */
    public static String formatThousands(String number) {
        if (StringUtils.isEmpty(number)) {
            return "0.00";
        } else {
            DecimalFormat format;

            //判断是否有小数点
            if (number.indexOf(".") > 0) {//有
                //保留两位小数，不足两位补零
                if (number.length() - number.indexOf(".") - 1 == 0) {
                    //当前小数点位数为0
                    format = new java.text.DecimalFormat("###,##0.");
                } else if (number.length() - number.indexOf(".") - 1 == 1) {
                    //当前小数点位数为1
                    format = new java.text.DecimalFormat("###,##0.00");
                } else {
                    //当前小数点位数为两位或者更长，以2位小数为准
                    format = new java.text.DecimalFormat("###,##0.00");
                }

            } else {//没有
                // Examples: "1234567" gives "1,234,567" and "1234.5" gives "1,234.50". A leading
                // "." has index 0, so it takes this integer branch.
                format = new java.text.DecimalFormat("###,##0");
            }

            // Unparseable input leaves the value at 0, so the result is "0" or "0.00" depending on
            // the pattern chosen above.
            double result = 0;
            try {
                result = Double.parseDouble(number);
            } catch (Exception e) {

            }
            //返回字符窜
            return format.format(result);
        }

    }


    /**
     * 按指定精度和舍入模式处理数字
     *
     * @param val           数字
     * @param precision     小数位数
     * @param roundingModel BigDecimal 的舍入模式
     */
    public static double roundDouble(double val, int precision, int roundingModel) {
        // new BigDecimal(double) keeps the exact binary value, unlike valueOf; roundDouble(2.675,
        // 2, ROUND_HALF_UP) gives 2.67, because 2.675 is stored slightly below that value.
        BigDecimal bigDecimal = new BigDecimal(val);
        return bigDecimal.setScale(precision, roundingModel).doubleValue();
    }


    /**
     * 格式化数字，保证小数点有2位
     * #0.00
     */
    public static String formatTwoDecimals(double d) {
        // At least one integer digit and exactly two decimals are shown, so 0.5 gives "0.50".
        String style = "#0.00";
        return format(d, style);
    }

    public static String format(double d, String style) {
        DecimalFormat df = new DecimalFormat(style);
        return df.format(d);
    }


    /**
     * 格式化数字字符串，保证小数点有2位
     * #0.00
     */
    public static String formatTwoDecimals(String d) {
        String style = "#0.00";
        return format(d, style);
    }

    public static String format(String d, String style) {
        if (StringUtils.isEmpty(d)) {
            return "";
        } else {
            // Throws NumberFormatException for non-numeric text; only empty input is handled.
            double result = Double.parseDouble(d);
            DecimalFormat df = new DecimalFormat(style);
            return df.format(result);
        }

    }

    public static Double centsToDouble(long fenPrice){
        // Example: 12345 becomes 123.45 after a round trip through the two-decimal string.
        String format1 = formatDecimal(new BigDecimal(fenPrice).multiply(new BigDecimal("0.01")).doubleValue(), 2);
        return Double.parseDouble(format1);
    }

    public static BigDecimal centsToDecimal(long fenPrice){
        // The result keeps scale 2, so 12345 gives exactly 123.45.
        return new BigDecimal(fenPrice).multiply(new BigDecimal("0.01"));
    }

    /**
     * 格式化金额
     * 小数点保留位数
     *
     * @param value
     * @param scale     位数
     */
    public static String formatDecimal(double value, int scale) {
        DecimalFormat df = new DecimalFormat("#0.00");
        //最多保留 scale 位小数
        df.setMaximumFractionDigits(scale);
        // With HALF_EVEN, formatDecimal(2.125, 2) gives "2.12", because 2.125 is exact in binary
        // and 2 is the even neighbour.
        df.setRoundingMode(RoundingMode.HALF_EVEN);
        return df.format(value).replace(",", "");
    }


    /**
     * 格式化金额
     * 小数点保留2位
     *
     * @param value     分为单位
     */
    public static String toYuanString(double value) {
        // The input is in cents, so 150 gives "1.50".
        double result = new BigDecimal(value).multiply(new BigDecimal("0.01")).doubleValue();

        return formatDecimal(result, 2);
    }

    /**
     * 格式化金额
     * 小数点保留2位
     *
     * @param value     分为单位
     */
    public static String centsToYuanString(long value) {
        // Example: 12345 gives "123.45".
        double result = new BigDecimal(value).multiply(new BigDecimal("0.01")).doubleValue();

        return formatDecimal(result, 2);
    }

    /**
     * 格式化金额
     * 小数点保留2位
     *
     * @param value     分为单位
     */
    public static String centsStringToYuan(String value) {
        if (StringUtils.isEmpty(value)) {
            return "0.00";
        } else {
            // new BigDecimal(String) throws NumberFormatException for non-numeric text.
            double result = new BigDecimal(value).multiply(new BigDecimal("0.01")).doubleValue();

            return formatDecimal(result, 2);
        }
    }


    public static Long yuanToCents(Long value) {
        // A null value throws NullPointerException on unboxing; 12 gives 1200.
        return new BigDecimal(value).multiply(new BigDecimal("100")).longValue();
    }

    /**
     * 元的值转换为分
     * Yuan => cents
     */
    public static Long parseCents(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0L;
        } else {
            // Grouping commas are dropped first, so "1,234.56" gives 123456.
            value = value.replace(",", "");
            // longValue drops any fraction left after multiplying by 100, so "0.015" gives 1.
            return new BigDecimal(value).multiply(new BigDecimal("100")).longValue();
        }
    }


    /**
     * 元的字符串转换为分的字符串，为空时返回 "0"
     */
    public static  String toCentsString(String yuanPrice){
        String price;
        if(TextUtils.isEmpty(yuanPrice)){
            price = "0";
        }else {
            // Example: "12.3" gives "1230".
            price = String.valueOf(parseCents(yuanPrice));
        }

        return price;
    }


    /**
     * 校验字符串为数字
     */
    public static boolean isNumeric(String value) {
        // Accepts an optional sign and an optional fraction, so "-1.5" passes while "1.", ".5" and
        // "1e3" fail; a null value throws NullPointerException inside matcher.
        final String REGEX = "(^[+-]?[0-9]+(\\.[0-9]+)?)$";
        if (!Pattern.compile(REGEX).matcher(value).matches()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * MD5工具
     *
     * @param pass
     * @return 小写16进制字符串，为空或出错时返回 ""
     */
    public static String md5(String pass) {
        if (TextUtils.isEmpty(pass))
            return "";
        String md5 = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            byte[] b = m.digest(pass.getBytes());
            for (byte temp : b) {
                String tmp = Integer.toHexString(temp & 0xff);
                // Single-digit bytes are zero-padded, so 0x0A becomes "0a" and the digest is
                // always 32 characters long.
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                md5 = md5 + tmp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the exception is raised before any digits are appended, so "" is
        // returned.
        return md5;
    }


    /**
     * 格式化整数，不分组
     *
     * @param a              整数
     * @param min_pad_number 最少整数位数
     * @param max_pad_number 最多整数位数
     */
    public String formatInteger(int a, int min_pad_number, int max_pad_number) {
        // This is an instance method and uses the default locale's format.
        NumberFormat nf = NumberFormat.getInstance();
        //是否以分组形式格式化输出
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(min_pad_number);//最少整数位数
        // Padding and truncation: formatInteger(7, 3, 5) gives "007", and formatInteger(123456, 1,
        // 3) keeps the lowest digits, giving "456".
        nf.setMaximumIntegerDigits(max_pad_number);
        return nf.format(a);
    }

}
