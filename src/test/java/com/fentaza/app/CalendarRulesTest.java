/*
 * Checks the lunar calendar's conversions and the festivals' next-date rules by calling the shared
 * LunarCalendar and Festivals singletons directly, with no screen involved. Every check passes
 * fixed dates, so the results do not depend on the day the test runs. The next helper finds a
 * festival by its key and asks for that festival's next date on or after a given day.
 */
package com.fentaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentaza.app.core.Festivals;
import com.fentaza.app.core.LunarCalendar;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lunar calendar and the festivals' next dates that the Today list rests on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private final LunarCalendar lunar = LunarCalendar.INSTANCE;
    private final Festivals festivals = Festivals.INSTANCE;

    /**
     * from must be an ISO yyyy-MM-dd string, as LocalDate.parse requires. The day passed in counts
     * as a candidate, so asking on a festival's own day returns that same day.
     */
    private LocalDate next(String key, String from) {
        return festivals.nextOccurrence(festivals.byKey(key), LocalDate.parse(from));
    }

    @Test
    public void convertsBetweenSolarAndLunar() {
        // Lunar 2025 begins on 29 January 2025, and the day before is the 29th of lunar 2024's
        // twelfth month, so the lunar year rolls over between these two checks.
        assertEquals(new LunarCalendar.LunarDate(2025, 1, 1, false), lunar.fromSolar(LocalDate.of(2025, 1, 29)));
        assertEquals(new LunarCalendar.LunarDate(2024, 12, 29, false), lunar.fromSolar(LocalDate.of(2025, 1, 28)));
        assertEquals(new LunarCalendar.LunarDate(2025, 8, 15, false), lunar.fromSolar(LocalDate.of(2025, 10, 6)));
        assertEquals(29, lunar.monthDays(2024, 12));
        // Lunar 2024's twelfth month starts on 31 December 2024 and has 29 days. Its day 30 has no
        // solar date, so toSolar returns null, as it does for a thirteenth month.
        assertEquals(LocalDate.of(2024, 12, 31), lunar.toSolar(2024, 12, 1));
        assertNull(lunar.toSolar(2024, 12, 30));
        assertNull(lunar.toSolar(2024, 13, 1));
    }

    @Test
    public void nextAndPreviousLunarDatesCrossTheLunarYear() {
        // Lunar 2024's last month has 29 days: a 30th falls on the 29th, New Year's Eve.
        assertEquals(LocalDate.of(2025, 1, 28), lunar.nextOccurrence(12, 30, LocalDate.of(2025, 1, 1)));
        // nextOccurrence counts the from date itself. Asked on 6 October 2025 it returns that day;
        // asked one day later it moves on to the following lunar year's month 8, day 15.
        assertEquals(LocalDate.of(2025, 10, 6), lunar.nextOccurrence(8, 15, LocalDate.of(2025, 10, 6)));
        assertEquals(LocalDate.of(2026, 9, 25), lunar.nextOccurrence(8, 15, LocalDate.of(2025, 10, 7)));
        // prevOccurrence looks back: the day before the 2025 date, it returns the 2024 one.
        assertEquals(LocalDate.of(2024, 9, 17), lunar.prevOccurrence(8, 15, LocalDate.of(2025, 10, 5)));
        // Months 1 and 12 take their own names rather than numbers. The day prefix changes across
        // days 10, 20 and 21, as these five samples show.
        assertEquals(List.of("农历八月十五", "农历腊月初一", "农历正月二十", "农历三月廿一", "农历十月初十"),
                List.of(lunar.labelWithPrefix(8, 15), lunar.labelWithPrefix(12, 1), lunar.labelWithPrefix(1, 20),
                        lunar.labelWithPrefix(3, 21), lunar.labelWithPrefix(10, 10)));
    }

    @Test
    public void festivalsNextDateByEachRule() {
        // shengdan keeps a fixed 25 December and counts the from day itself. One day later it
        // moves to the next year.
        assertEquals(LocalDate.of(2026, 12, 25), next("shengdan", "2026-12-25"));
        assertEquals(LocalDate.of(2027, 12, 25), next("shengdan", "2026-12-26"));
        // muqin resolves to 10 May 2026 when asked on 1 May. fuqin, asked two days after its 2026
        // date, skips to 20 June 2027. Both of these dates are Sundays.
        assertEquals(LocalDate.of(2026, 5, 10), next("muqin", "2026-05-01"));
        assertEquals(LocalDate.of(2027, 6, 20), next("fuqin", "2026-06-22"));
        // chuxi follows the lunar year's end. From 1 January 2026 it gives 16 February 2026; from
        // the day after that it gives 5 February 2027.
        assertEquals(LocalDate.of(2026, 2, 16), next("chuxi", "2026-01-01"));
        assertEquals(LocalDate.of(2027, 2, 5), next("chuxi", "2026-02-17"));
        assertEquals(LocalDate.of(2026, 9, 25), next("zhongqiu", "2026-01-01"));
        // Default festival keys depend on the relation. A relation with no defaults gives an empty
        // list rather than null.
        assertEquals(List.of("yuandan", "laba", "chuxi", "chunjie", "yuanxiao", "duanwu", "zhongqiu", "chongyang"), festivals.defaultKeys("长辈"));
        assertEquals(List.of(), festivals.defaultKeys("路人"));
    }
}
