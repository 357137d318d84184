package com.fentaza.app.core

import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import java.time.LocalDate

/**
 * 农历（中国夏历）与公历的换算，交给 lunar（cn.6tail）：Android 自带的 ChineseCalendar 把
 * 2027 年春节算成了 2 月 7 日。
 * Lunar years are numbered like the solar year in which their New Year falls; leap months are
 * not birthdays or festivals, so only the ordinary months are converted.
 */
object LunarCalendar {
    data class LunarDate(val year: Int, val month: Int, val day: Int, val leap: Boolean)

    private val MONTHS = listOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DIGITS = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** The library marks a leap month with a negative number. */
    fun fromSolar(date: LocalDate): LunarDate? = runCatching {
        /**
         * Any date the library cannot convert gives null instead of an exception.
         */
        val l = Solar.fromYmd(date.year, date.monthValue, date.dayOfMonth).lunar
        /**
         * The month comes back unsigned and leap keeps the sign. A leap fourth month gives month 4
         * and leap true.
         */
        LunarDate(l.year, Math.abs(l.month), l.day, l.month < 0)
    }.getOrNull()

    /** 29 or 30: the length of that year's (non-leap) lunar month. */
    fun monthDays(year: Int, month: Int): Int = LunarYear.fromYear(year).getMonth(month).dayCount

    /** The solar date of a lunar date; null for a month or day that year does not have. */
    fun toSolar(year: Int, month: Int, day: Int): LocalDate? {
        // Checked before the library is asked, so a 30th in a 29-day month gives null.
        if (month !in 1..12 || day < 1 || day > monthDays(year, month)) return null
        val s = Lunar.fromYmd(year, month, day).solar
        return LocalDate.of(s.year, s.month, s.day)
    }

    /** A day past the month's end (a 30th in a 29-day year) falls on its last day. */
    private fun inYear(year: Int, m: Int, d: Int): LocalDate? =
        if (m !in 1..12 || d < 1) null else toSolar(year, m, minOf(d, monthDays(year, m)))

    /** 下一次农历 m 月 d 日（含 from 当天）。 */
    fun nextOccurrence(m: Int, d: Int, from: LocalDate): LocalDate? {
        val year = fromSolar(from)?.year ?: return null
        // Tries the lunar year of from, then the next one, for a date already past this year. The
        // result is null if neither falls on or after from.
        return (year..year + 1).firstNotNullOfOrNull { y -> inYear(y, m, d)?.takeIf { !it.isBefore(from) } }
    }

    /** 上一次农历 m 月 d 日（含 from 当天）。 */
    fun prevOccurrence(m: Int, d: Int, from: LocalDate): LocalDate? {
        val year = fromSolar(from)?.year ?: return null
        // Tries the lunar year of from, then the one before, for a date not yet reached this year.
        return (year downTo year - 1).firstNotNullOfOrNull { y -> inYear(y, m, d)?.takeIf { !it.isAfter(from) } }
    }

    /** e.g. 8, 15 -> 农历八月十五; 12, 1 -> 农历腊月初一. */
    fun labelWithPrefix(m: Int, d: Int): String {
        // A month outside 1..12 falls back to digits, e.g. 13, 1 -> 农历 13-1.
        val month = MONTHS.getOrNull(m - 1) ?: return "农历 $m-$d"
        val day = when {
            // A day outside 1..30 keeps the month name and shows the raw number.
            d !in 1..30 -> return "农历${month}月 $d"
            d <= 10 -> "初" + DIGITS[d - 1]
            // Days 11..19 are 十 plus the units digit, e.g. 15 -> 十五.
            d < 20 -> "十" + DIGITS[d - 11]
            d == 20 -> "二十"
            // Days 21..29 use 廿, e.g. 23 -> 廿三.
            d < 30 -> "廿" + DIGITS[d - 21]
            else -> "三十"
        }
        return "农历${month}月$day"
    }
}
