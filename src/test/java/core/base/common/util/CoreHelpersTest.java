package core.base.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import converter.ChineseConverter;
import util.DateUtil;
import util.NumberUtils;

/** The shared helpers: play-time formats, the EPG "on now" checks, number checks, conversion. */
public class CoreHelpersTest {

    @Test
    public void formatsPlayTimes() {
        assertEquals("01:01:01", TimeUtils.formatTime(3661_000L));
        assertEquals("00:00:59", TimeUtils.formatPosition(59_999L));
        assertEquals("00:02:05", DateUtil.formatTime(125_000));
        assertEquals("08:30", DateUtil.formatTime(String.valueOf(8 * 3600 + 30 * 60)));
    }

    @Test
    public void tellsWhetherAProgrammeIsOn() throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 16, 20, 15, 0);
        String at = String.valueOf(c.getTimeInMillis() / 1000);
        assertTrue(TimeUtils.isInRange("20:00", "21:00", at));
        assertFalse(TimeUtils.isInRange("21:00", "22:00", at));
        // a programme running past midnight
        assertTrue(TimeUtils.isBetween("23:00", "00:30", String.valueOf(at(c, 23, 45))));
        // Unix seconds work as well
        long start = c.getTimeInMillis() / 1000 - 60;
        assertTrue(TimeUtils.isInRange(String.valueOf(start), String.valueOf(start + 3600), at));
        assertTrue(TimeUtils.isNowBetween("00:00", "23:59:59", TimeZone.getDefault().getID())
                || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23);
    }

    private static long at(Calendar base, int hour, int minute) {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void checksNumberTexts() {
        assertTrue(NumberUtils.isNumeric("30"));
        assertFalse(NumberUtils.isNumeric("2026-12-31"));
        assertTrue(NumberUtils.isInvalid(null));
        assertTrue(NumberUtils.isEmpty(""));
        assertTrue(DateUtil.isDayCount("7"));
        assertFalse(DateUtil.isValidFormat("vip_user"));
    }

    @Test
    public void convertsToTraditional() throws Exception {
        assertEquals("電視劇 簡介：這個節目", ChineseConverter.getInstance().convert("电视剧 简介：这个节目"));
        assertEquals("abc 123", ChineseConverter.getInstance().convert("abc 123"));
    }
}
