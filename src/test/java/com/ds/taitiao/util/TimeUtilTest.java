/*
 * Pins TimeUtil's countdown, duration and date formatting against fixed inputs. Tests whose output
 * depends on the time zone build their expected text with SimpleDateFormat in the default zone.
 * One test sets the zone itself and restores it afterwards.
 */
package com.ds.taitiao.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void countdownShowsHoursMinutesSeconds() {
        assertEquals("00:00:59", TimeUtil.changeTime(59_000));
        // 3,725,000 ms is 1 h 2 min 5 s. 360,000,000 ms is 100 h, so here hours grow past two
        // digits.
        assertEquals("01:02:05", TimeUtil.changeTime(3_725_000));
        assertEquals("100:00:00", TimeUtil.changeTime(360_000_000));
    }

    @Test
    public void longCountdownCapsHoursAt999() {
        assertEquals("01:02:05", TimeUtil.changeDayTimeHour(3_725_000));
        // 1000 h plus 1 s shows 999 hours, while minutes and seconds still come from the
        // remainder: 00 and 01.
        assertEquals("999:00:01", TimeUtil.changeDayTimeHour(1000L * 3600_000 + 1000));
    }

    @Test
    public void countdownOfWholeHoursShowsTheHours() {
        assertEquals("02:00:00", TimeUtil.changeDayTimeHour(7_200_000));
    }

    @Test
    public void messageTimeFromAnotherMonthShowsTheLocalTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            Calendar other = Calendar.getInstance();
            // One month back, or forward from January, keeps the year but changes the month, so
            // the expected text is the full date plus 早上 9:30.
            other.add(Calendar.MONTH, other.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : -1);
            other.set(Calendar.HOUR_OF_DAY, 9);
            other.set(Calendar.MINUTE, 30);
            assertEquals(new SimpleDateFormat("yyyy年M月d日").format(other.getTime()) + " 早上 9:30",
                    TimeUtil.getTime(other.getTimeInMillis()));
        } finally {
            // Restoring the zone stops the change from reaching later tests in the same JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void millisFormatWithThePatternOrTheDefaultOne() {
        long time = 1_600_000_000_000L;
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(time)),
                TimeUtil.convertTimeToString("yyyy.MM.dd", time));
        // An empty pattern falls back to yyyy-MM-dd HH:mm.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)),
                TimeUtil.convertTimeToString("", time));
    }

    @Test
    public void secondsShowAsMinutesAndSeconds() {
        assertEquals("00:00", TimeUtil.secToTime(0));
        assertEquals("02:05", TimeUtil.secToTime(125));
        // From 3600 s on, an hours field is added; 90,000 s shows as 25 h and is not wrapped into
        // days.
        assertEquals("01:00:00", TimeUtil.secToTime(3600));
        assertEquals("25:00:00", TimeUtil.secToTime(90_000));
    }
}
