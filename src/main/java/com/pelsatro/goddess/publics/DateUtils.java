package com.pelsatro.goddess.publics;

import util.DateUtil;

/**
 * The name under which the home and login screens call util.DateUtil's checks (isNumeric,
 * isDayCount, isNumber, isValidFormat); they are DateUtil's.
 */
public final class DateUtils extends DateUtil {

    private DateUtils() {
    }
}
