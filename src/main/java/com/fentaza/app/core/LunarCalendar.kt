package com.fentaza.app.core

import android.icu.util.ChineseCalendar
import android.icu.util.TimeZone
import java.time.LocalDate

/**
 * 农历（中国夏历）与公历的换算，交给 Android 自带的 ChineseCalendar。
 * Lunar years are numbered like the solar year in which their New Year falls; leap months are
 * not birthdays or festivals, so only the ordinary months are converted.
 */
object LunarCalendar {
    data class LunarDate(val year: Int, val month: Int, val day: Int, val leap: Boolean)

    /** ChineseCalendar counts EXTENDED_YEAR from 2637 BC. */
    private const val YEAR_OFFSET = 2637
    private const val DAY_MS = 86_400_000L
    private val MONTHS = listOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DIGITS = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    private fun calendar() = ChineseCalendar(TimeZone.GMT_ZONE)

    fun fromSolar(date: LocalDate): LunarDate? = runCatching {
        val cal = calendar()
        cal.timeInMillis = date.toEpochDay() * DAY_MS
        LunarDate(
            cal.get(ChineseCalendar.EXTENDED_YEAR) - YEAR_OFFSET,
            cal.get(ChineseCalendar.MONTH) + 1,
            cal.get(ChineseCalendar.DAY_OF_MONTH),
            cal.get(ChineseCalendar.IS_LEAP_MONTH) == 1,
        )
    }.getOrNull()

    private fun firstOfMonth(year: Int, month: Int): ChineseCalendar = calendar().apply {
        clear()
        set(ChineseCalendar.EXTENDED_YEAR, year + YEAR_OFFSET)
        set(ChineseCalendar.MONTH, month - 1)
        set(ChineseCalendar.IS_LEAP_MONTH, 0)
        set(ChineseCalendar.DAY_OF_MONTH, 1)
    }

    /** 29 or 30: the length of that year's (non-leap) lunar month. */
    fun monthDays(year: Int, month: Int): Int =
        firstOfMonth(year, month).getActualMaximum(ChineseCalendar.DAY_OF_MONTH)

    /** The solar date of a lunar date; null for a month or day that year does not have. */
    fun toSolar(year: Int, month: Int, day: Int): LocalDate? {
        if (month !in 1..12 || day < 1 || day > monthDays(year, month)) return null
        val cal = firstOfMonth(year, month)
        return LocalDate.ofEpochDay(Math.floorDiv(cal.timeInMillis, DAY_MS) + day - 1)
    }

    /** A day past the month's end (a 30th in a 29-day year) falls on its last day. */
    private fun inYear(year: Int, m: Int, d: Int): LocalDate? =
        if (m !in 1..12 || d < 1) null else toSolar(year, m, minOf(d, monthDays(year, m)))

    /** 下一次农历 m 月 d 日（含 from 当天）。 */
    fun nextOccurrence(m: Int, d: Int, from: LocalDate): LocalDate? {
        val year = fromSolar(from)?.year ?: return null
        return (year..year + 1).firstNotNullOfOrNull { y -> inYear(y, m, d)?.takeIf { !it.isBefore(from) } }
    }

    /** 上一次农历 m 月 d 日（含 from 当天）。 */
    fun prevOccurrence(m: Int, d: Int, from: LocalDate): LocalDate? {
        val year = fromSolar(from)?.year ?: return null
        return (year downTo year - 1).firstNotNullOfOrNull { y -> inYear(y, m, d)?.takeIf { !it.isAfter(from) } }
    }

    /** e.g. 8, 15 -> 农历八月十五; 12, 1 -> 农历腊月初一. */
    fun labelWithPrefix(m: Int, d: Int): String {
        val month = MONTHS.getOrNull(m - 1) ?: return "农历 $m-$d"
        val day = when {
            d !in 1..30 -> return "农历${month}月 $d"
            d <= 10 -> "初" + DIGITS[d - 1]
            d < 20 -> "十" + DIGITS[d - 11]
            d == 20 -> "二十"
            d < 30 -> "廿" + DIGITS[d - 21]
            else -> "三十"
        }
        return "农历${month}月$day"
    }
}
