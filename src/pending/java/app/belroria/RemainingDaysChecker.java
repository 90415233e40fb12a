package app.belroria;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import J3.ListUtils;
import e4.NumberParsing;
import e4.PatternMatch;
import e4.TextPattern;
import e4.TextUtils2;
import l3.Prefs;

/**
 * Checks a number found in text against a rule read from the "daytime" preference, such as ">=7".
 * Any parse failure yields false.
 */
public abstract class RemainingDaysChecker {
    /**
     * The whole rule must be a single operator followed by digits, for example "<=30".
     */
    public static final TextPattern conditionPattern = new TextPattern("^(>=|<=|!=|>|<|=)(\\d+)$");
    public static final TextPattern digitsPattern = new TextPattern("\\d+");

    public static boolean matchesRemainingDays(String remainingDaysText) {
        // Only the first run of digits counts, so "12 days, 3 hours" gives 12.
        PatternMatch matcher = TextPattern.findFirst(digitsPattern, remainingDaysText);
        if (matcher == null) {
            return false;
        }
        String daysStr = matcher.matcher.group();
        // A digit run too large for an int gives null, and the check returns false.
        Integer remainingDays = NumberParsing.toIntOrNull(daysStr);
        if (remainingDays == null) {
            return false;
        }

        // The rule is normalized before matching. Full-width digits become ASCII, whitespace is
        // dropped, full-width and math comparison symbols become ASCII, and "<>", "==", "=>", "=<"
        // become "!=", "=", ">=", "<=". For example, " ≧ ７ " becomes ">=7".
        String daysConfig = TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(TextUtils2.replace(normalizeDigits(Prefs.getString("daytime", "")).replaceAll("\\s", ""), "＞", ">"), "＜", "<"), "＝", "="), "！", "!"), "≥", ">="), "≧", ">="), "⩾", ">="), "≤", "<="), "≦", "<="), "⩽", "<="), "≠", "!="), "<>", "!="), "==", "="), "=>", ">="), "=<", "<=");

        TextPattern pattern = conditionPattern;
        Matcher matcher2 = pattern.nativePattern.matcher(daysConfig);
        PatternMatch conditionMatcher = matcher2.matches() ? new PatternMatch(matcher2, daysConfig) : null;
        if (conditionMatcher == null) {
            return false;
        }

        List groups = conditionMatcher.groupValues();
        Integer daysValue = NumberParsing.toIntOrNull((String) groups.get(2));
        if (daysValue == null) {
            return false;
        }
        int thresholdDays = daysValue;

        String operator = (String) groups.get(1);
        int daysRemaining = remainingDays;
        // The pattern allows only these six operators, so a matched rule never reaches the final
        // return false.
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

    // Converts full-width digits to ASCII digits
    private static String normalizeDigits(String text) {
        ArrayList chars = new ArrayList(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: '７' (65303) minus 65248 gives '7' (55).
            if (65296 <= c && c < 65306) {
                c -= 65248;
            }
            chars.add(Character.valueOf(c));
        }
        return ListUtils.joinToString(chars, "", null, null, null, 62);
    }

}
