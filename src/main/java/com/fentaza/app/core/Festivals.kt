/*
 * Holds a fixed catalogue of festivals, each with a date rule, a lead count, a tip and the
 * relation labels it suits, and finds each festival's next date on or after a given day.
 * nextOccurrence branches on the sealed Rule: solar and nth-weekday rules try the given year and
 * then the next, lunar rules go to LunarCalendar, and last-day-of-lunar-month rules use the lunar
 * year. defaultKeys filters the catalogue by relation label. All state is read-only and built
 * once.
 */
package com.fentaza.app.core

import com.fentaza.app.model.Relations
import java.time.LocalDate
import java.time.YearMonth

object Festivals {
    data class Festival(
        val key: String,
        val name: String,
        val rule: Rule,
        val lead: Int,
        val tip: String,
        val audiences: Set<String>,
    )

    sealed interface Rule {
        data class Solar(val month: Int, val day: Int) : Rule
        data class Lunar(val month: Int, val day: Int) : Rule
        data class LunarLast(val month: Int) : Rule
        data class NthWeekday(val month: Int, val nth: Int, val dow: java.time.DayOfWeek) : Rule
    }

    /**
     * Audience sets are built from these constants with set plus and minus, so a festival that
     * uses EVERYONE follows whatever Relations.ALL contains.
     */
    private val EVERYONE: Set<String> = Relations.ALL.toSet()
    private val SENIORS = setOf("父母", "长辈")
    private val PARENTS = setOf("父母")
    private val KIN = setOf("父母", "子女", "长辈", "兄弟姐妹", "亲戚")
    private val PARTNERS = setOf("配偶", "恋人")
    private val DISTANT = setOf("同事", "领导", "客户", "邻里")

    val ALL: List<Festival> = listOf(
        Festival(
            "yuandan", "元旦", Rule.Solar(1, 1), 1,
            "新年的第一句问候，发给最惦记的人",
            EVERYONE,
        ),
        Festival("laba", "腊八节", Rule.Lunar(12, 8), 2,
            "一碗腊八粥，年味就上来了，顺口问一声",
            SENIORS + setOf("兄弟姐妹", "亲戚", "挚友"),
        ),
        Festival("chuxi", "除夕", Rule.LunarLast(12), 3,
            "团圆饭、守岁，一句问候别落下",
            EVERYONE - DISTANT,
        ),
        Festival("chunjie", "春节", Rule.Lunar(1, 1), 10,
            "年礼、拜年、压岁钱，赶早安排",
            EVERYONE,
        ),
        Festival("qingren", "情人节", Rule.Solar(2, 14), 3,
            "花、晚餐、小礼物，提前订才有位子",
            PARTNERS,
        ),
        Festival("yuanxiao", "元宵节", Rule.Lunar(1, 15), 2,
            "一碗汤圆，一条消息",
            KIN,
        ),
        Festival("muqin", "母亲节", Rule.NthWeekday(5, 2, java.time.DayOfWeek.SUNDAY), 3,
            "给妈妈的节日，一束花或一通电话都算数",
            PARENTS,
        ),
        Festival("wuerling", "520", Rule.Solar(5, 20), 3,
            "今天正好适合把话说明白",
            PARTNERS,
        ),
        Festival("duanwu", "端午节", Rule.Lunar(5, 5), 3,
            "粽子、艾草，顺口问一声",
            KIN + setOf("师长", "邻里"),
        ),
        Festival("ertong", "儿童节", Rule.Solar(6, 1), 3,
            "给孩子准备个小惊喜",
            setOf("子女"),
        ),
        Festival("fuqin", "父亲节", Rule.NthWeekday(6, 3, java.time.DayOfWeek.SUNDAY), 3,
            "给爸爸的节日，他嘴上不说但会在意",
            PARENTS,
        ),
        Festival("qixi", "七夕", Rule.Lunar(7, 7), 3,
            "中国情人节，别装不知道",
            PARTNERS,
        ),
        Festival("jiaoshi", "教师节", Rule.Solar(9, 10), 3,
            "一句感谢，一份心意，老师记得住",
            setOf("师长"),
        ),
        Festival("zhongqiu", "中秋节", Rule.Lunar(8, 15), 7,
            "月饼要提前买、快递要提前寄，别等到当天",
            EVERYONE,
        ),
        Festival("chongyang", "重阳节", Rule.Lunar(9, 9), 3,
            "敬老节：给长辈打电话、陪爬个山、备份薄礼",
            SENIORS,
        ),
        Festival("shengdan", "圣诞节", Rule.Solar(12, 25), 3,
            "圣诞快乐，顺便约个饭",
            PARTNERS + setOf("子女", "挚友", "朋友"),
        ),
    )

    /**
     * Linear search in list order; an unknown key yields null.
     */
    fun byKey(key: String): Festival? = ALL.find { it.key == key }

    /**
     * Keys come back in catalogue order; a relation no festival lists gives an empty list.
     */
    fun defaultKeys(relation: String): List<String> =
        ALL.filter { relation in it.audiences }.map { it.key }

    /**
     * The when is exhaustive over the sealed Rule, so a new Rule subtype will not compile until it
     * gets a branch here; null means no date was found in the span each helper searches.
     */
    fun nextOccurrence(f: Festival, from: LocalDate): LocalDate? = when (val r = f.rule) {
        is Rule.Solar -> nextSolar(r.month, r.day, from)
        is Rule.Lunar -> LunarCalendar.nextOccurrence(r.month, r.day, from)
        is Rule.LunarLast -> nextLunarLast(r.month, from)
        is Rule.NthWeekday -> nextNthWeekday(r, from)
    }

    private fun nextSolar(month: Int, day: Int, from: LocalDate): LocalDate? {
        // Only this year and next are tried, and a date equal to from counts. Solar(1, 1) from
        // 2024-03-05 is before from in 2024, so 2025-01-01 is returned.
        for (year in from.year..from.year + 1) {
            // Clamp the day to the month's length (e.g. Feb 29 in non-leap years)
            val length = YearMonth.of(year, month).lengthOfMonth()
            // A month outside 1..12 makes YearMonth.of throw before this line is reached.
            val candidate = buildDate(year, month, minOf(day, length)) ?: continue
            if (!candidate.isBefore(from)) return candidate
        }
        return null
    }

    private fun nextLunarLast(month: Int, from: LocalDate): LocalDate? {
        // Starting from the lunar year of from, a lunar twelfth month that falls in the next solar
        // year's January or February is still found.
        val current = LunarCalendar.fromSolar(from)?.year ?: return null
        for (year in current..(current + 1)) {
            // Uses that lunar month's own length, so the last day is either day 29 or day 30.
            val last = LunarCalendar.monthDays(year, month)
            val candidate = LunarCalendar.toSolar(year, month, last) ?: continue
            if (!candidate.isBefore(from)) return candidate
        }
        return null
    }

    private fun nextNthWeekday(rule: Rule.NthWeekday, from: LocalDate): LocalDate? {
        for (year in from.year..from.year + 1) {
            val candidate = nthWeekday(year, rule.month, rule.nth, rule.dow) ?: continue
            if (!candidate.isBefore(from)) return candidate
        }
        return null
    }

    private fun nthWeekday(year: Int, month: Int, nth: Int, dow: java.time.DayOfWeek): LocalDate? =
        runCatching {
            val first = LocalDate.of(year, month, 1)
            // Days forward from the 1st to the first matching weekday. June 2024 starts on
            // Saturday (6); for Sunday (7) the offset is (7 - 6 + 7) % 7 = 1, and nth 3 adds 14
            // more days, giving June 16.
            val offset = (dow.value - first.dayOfWeek.value + 7) % 7
            first.plusDays(((nth - 1) * 7 + offset).toLong())
        }.getOrNull()

    /**
     * Invalid dates become null rather than throwing.
     */
    private fun buildDate(year: Int, month: Int, day: Int): LocalDate? =
        runCatching { LocalDate.of(year, month, day) }.getOrNull()
}
