/*
 * Decides whether a remaining-days figure found in free text satisfies a comparison rule stored
 * under the "daytime" preference, such as ">=30". The rule is normalised first, so full-width
 * digits, whitespace and Unicode or doubled comparison signs reduce to one ASCII operator followed
 * by digits. Any other shape yields false.
 */
package app.belroria;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.Prefs;
import kotlin.text.StringsKt;

public abstract class RemainingDaysChecker {
    public static final Pattern conditionPattern = Pattern.compile("^(>=|<=|!=|>|<|=)(\\d+)$");
    public static final Pattern digitsPattern = Pattern.compile("\\d+");

    public static boolean matchesRemainingDays(String remainingDaysText) {
        // Only the first digit run counts: "12 days, 3 hours" gives 12.
        Matcher matcher = digitsPattern.matcher(remainingDaysText);
        if (!matcher.find()) {
            return false;
        }
        String daysStr = matcher.group();
        // toIntOrNull returns null for digit runs too long for an int, which ends in false rather
        // than an exception.
        Integer remainingDays = StringsKt.toIntOrNull(daysStr);
        if (remainingDays == null) {
            return false;
        }

        // The order of replacements matters. Single symbols become ASCII first, then "<>" becomes
        // "!=" and doubled or reversed forms collapse. So "≥ 30" ends as ">=30" and "=>5" as
        // ">=5".
        String daysConfig = replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(normalizeDigits(Prefs.getString("daytime", "")).replaceAll("\\s", ""), "＞", ">"), "＜", "<"), "＝", "="), "！", "!"), "≥", ">="), "≧", ">="), "⩾", ">="), "≤", "<="), "≦", "<="), "⩽", "<="), "≠", "!="), "<>", "!="), "==", "="), "=>", ">="), "=<", "<=");

        Pattern pattern = conditionPattern;
        Matcher matcher2 = pattern.matcher(daysConfig);
        if (!matcher2.matches()) {
            return false;
        }

        // Group 1 is the operator and group 2 the threshold. With 12 remaining and ">=30", the
        // check is 12 >= 30, which is false.
        List<String> groups = List.of(matcher2.group(0), matcher2.group(1), matcher2.group(2));
        Integer daysValue = StringsKt.toIntOrNull(groups.get(2));
        if (daysValue == null) {
            return false;
        }
        int thresholdDays = daysValue;

        String operator = groups.get(1);
        int daysRemaining = remainingDays;
        switch (operator) {
            case">":
                return daysRemaining > thresholdDays;
            case"<":
                return daysRemaining < thresholdDays;
            case"=":
                return daysRemaining == thresholdDays;
            case"!=":
                return daysRemaining != thresholdDays;
            case">=":
                return daysRemaining >= thresholdDays;
            case"<=":
                return daysRemaining <= thresholdDays;
        }
        return false;
    }

    private static String replace(String text, String old, String replacement) {
        return text.replace(old, replacement);
    }

    // Converts full-width digits to ASCII digits
    private static String normalizeDigits(String text) {
        ArrayList chars = new ArrayList(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The range is ten consecutive code points, and the fixed subtraction lands each one
            // on its ASCII digit; every other character passes through unchanged.
            if (65296 <= c && c < 65306) {
                c -= 65248;
            }
            chars.add(Character.valueOf(c));
        }
        StringBuilder joined = new StringBuilder(chars.size());
        for (Object c : chars) {
            joined.append(c);
        }
        return joined.toString();
    }

}
