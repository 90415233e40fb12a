/*
 * Holds stateless static helpers: string tests for Base64, URLs, digits and letters, a numeric
 * condition check, device feature probes, random colours and text conversion through
 * ChineseConverter. matchesCondition relies on isDigits before parsing; the other helpers stand
 * alone.
 */
package config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import converter.ChineseConverter;

import app.res2.StringRes;

import util.Logger;

import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CommonUtils {
    // Base64正则表达式
    private static final Pattern BASE64_PATTERN = Pattern.compile(
            "^[A-Za-z0-9+/]*={0,2}$"
    );

    /**
     * 比较两个字符串是否满足条件
     *
     * @param pj 待比较的数字字符串
     * @param sl 条件，格式为 "比较符&数值"
     * @return 参数为空或条件格式不符时返回true；pj小于条件数值时返回true，否则返回false
     */
    public static boolean matchesCondition(String pj, String sl) {
        // Every missing, "null" or empty argument, and a condition without '&', means no
        // restriction and returns true.
        if (pj == null) {
            return true;
        }
        if ("null".equals(pj)) {
            return true;
        }
        boolean b = pj.isEmpty();

        if (b) {
            return true;
        }
        if (sl == null) {
            return true;
        }
        if ("null".equals(sl)) {
            return true;
        }
        boolean bb = sl.isEmpty();
        if (bb) {
            return true;
        }
        if (!sl.contains("&")) {
            return true;
        }
        // The text before '&' picks the comparator; a condition such as ">&" with nothing after
        // '&' throws ArrayIndexOutOfBoundsException at the parse below.
        String judge = sl.split("&")[0];
        // Both comparators test whether pj is below the value: pj "5" with ">&10" or "<&10"
        // returns true, with ">&3" false. Non-digit pj or any other comparator returns false, and
        // digits beyond int range throw NumberFormatException.
        if (">".equals(judge)) {
            if (isDigits(pj)) {
                return Integer.parseInt(pj) < Integer.parseInt(sl.split("&")[1]);
            }
        } else if ("<".equals(judge)) {
            if (isDigits(pj)) {
                return Integer.parseInt(pj) < Integer.parseInt(sl.split("&")[1]);
            }
        }

        return false;
    }

    public static String[] getPairLabels(Context context) {
        String label1 = "" + context.getResources().getString(StringRes.pair_label_first);
        String label2 = "" + context.getResources().getString(StringRes.pair_label_second);
        return new String[]{label1, label2};
    }

    public static int randomColor() {
        Random random = new Random();
        // Alpha is fixed at 255, so the colour is always opaque; each channel is drawn from 0 to
        // 255.
        return Color.argb(255,random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }


    /**
     * 判断一个字符串是不是字母
     *
     * @param str
     * @return true：是字母，false不是字母
     */
    public static boolean isAlphabetic(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // Only ASCII letters count; accented or CJK characters make the result false.
        return str.matches("[a-zA-Z]+");

    }

    public static boolean supportsHdmi(Context context) {
        // Only the leanback feature is checked, which is why both log messages say "may".
        boolean isSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);

        if (isSupported) {
            Logger.info("设备可能支持HDMI输出");
        } else {
            Logger.info("设备可能不支持HDMI输出或未检测到相关编解码器");
        }

        return isSupported;
    }


    /**
     * 验证URL是否为HTTP/HTTPS协议
     *
     * @param url 待检查的URL字符串
     * @return 协议匹配返回true，否则false
     */
    public static boolean isHttpUrl(String url) {
        return url != null && !"".equals(url) && (url.contains("http://") || url.contains("https://"));

    }

    /**
     * 判断当前设备是否为 Xiaomi 品牌手机
     * 实现思路：
     * - 直接比较 Build.MANUFACTURER（设备制造商）的大小写无关字符串是否等于 "xiaomi"
     * - 使用 equalsIgnoreCase 保证对 "Xiaomi" / "XIAOMI" / "xiaomi" 等变体均能正确识别
     *
     * @return true 表示是 Xiaomi 设备，false 表示不是
     */
    public static boolean isXiaomi() {
        // Compares the manufacturer string with a fixed name ignoring case; a null manufacturer
        // gives false.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断字符串是否 **不是** Base64 编码
     *
     * @param str 待检测字符串
     * @return true 表示不是 Base64 编码，false 表示是
     */
    public static boolean isNotBase64(String str) {
        // 空值或全空格直接返回 true
        if (str == null || str.trim().isEmpty()) {
            return true;
        }

        // 长度不是4的倍数（Base64 要求 4 字节对齐）
        if (str.length() % 4 != 0) {
            return true;
        }

        // 字符不合法（不符合 Base64 字符集）
        if (!BASE64_PATTERN.matcher(str).matches()) {
            return true;
        }

        // 解码失败（可能编码错误）
        try {
            // Base64.DEFAULT decoding throws IllegalArgumentException on bad padding, caught
            // below; for example "QQ==" decodes and returns false, while "QQ=" already fails the
            // length test.
            Base64.decode(str, Base64.DEFAULT);
        } catch (Exception e) {
            return true;
        }

        return false;
    }

    public static String extractDigits(String input) {
        // Returns only the first run of digits: "ep12v3" gives "12", "abc" gives null; null input
        // throws.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            Logger.debug("------截取数字s--------");
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * 判断是否为数字
     */
    public static boolean isDigits(String str) {
        // The '*' lets the empty string match, so isDigits("") is true; null input throws
        // NullPointerException.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否有手机功能
     */
    public static boolean hasPhoneFeature(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only PHONE_TYPE_NONE counts as no phone; GSM, CDMA and SIP types all return true.
        int ifacePhoneType = telephonyManager.getPhoneType();
        if (ifacePhoneType == TelephonyManager.PHONE_TYPE_NONE) {
            Logger.info("是否有电话功能：否!");
            return false;
        } else {
            Logger.info("是否有电话功能：是!");
            return true;
        }
    }

    public static String convertText(String str_src) {
        try {
            // On IOException from the converter the input is returned unchanged.
            return ChineseConverter.getInstance().convert(str_src);
        } catch (IOException e) {
            e.printStackTrace();
            return str_src;
        }
    }

    public static boolean containsLetter(String str){
        // Matches if at least one ASCII letter appears anywhere; null input throws.
        String pattern=".*[a-zA-Z]+.*";
        boolean isMatch = Pattern.matches(pattern, str);
        return isMatch;
    }

    /**
     * 去除字符串中所有的 '.'、'V'、'v' 字符
     *
     * @param input 输入字符串
     * @return 处理后的字符串
     */
    public static String stripVersionPrefix(String input) {
        // 正则匹配模式："[.Vv]" 用于标识需去除的字符
        String regex = "[.Vv]";

        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);

        // 移除所有匹配的字符
        return pattern.matcher(input).replaceAll("").trim();
    }
}
