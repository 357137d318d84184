/*
 * Builds one daily list of reminders from the people records. The signals are birthdays that are
 * near or just past, festivals grouped by the friends who want greetings, people you owe a return
 * gift, and core or close contacts you have not touched for too long. today() loads people from
 * Store once and passes them to each signal builder. The return-gift and keep-touch builders also
 * call Store once per person. The merged list is sorted by rank, then by days, then by name.
 */
package com.fentaza.app.core

import android.content.Context
import com.fentaza.app.model.BirthdayType
import com.fentaza.app.model.Person
import com.fentaza.app.model.Tier
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * 把所有信号压成一条「今天就该处理」的清单，按紧迫度排序。
 */
object Reminders {

    /** 生日提前几天提醒 */
    private const val BIRTHDAY_LEAD = 30

    /**
     * The meaning of days depends on kind: festival and birthday hold days until the event
     * (negative for a birthday just past), return-gift always holds 0, and keep-touch holds days
     * elapsed since the last contact. Festival actions have a null person and carry festivalKey;
     * the other kinds leave it null.
     */
    data class Action(
        val kind: Kind,
        val person: Person?,
        /** 距离该事件还有几天（负数 = 刚过去） */
        val days: Int,
        val title: String,     // 一句话
        val detail: String,    // 该做什么
        val festivalKey: String? = null
    )

    enum class Kind(val label: String) {
        FESTIVAL("节日"), BIRTHDAY("生日"), RETURN_GIFT("待回礼"), KEEP_TOUCH("久未联系")
    }

    /**
     * Sorting is ascending in every key. Within rank 1, a birthday past by 2 days (-2) comes
     * before today's (0). Within rank 5, a 60-day gap is listed before a 120-day gap.
     */
    fun today(ctx: Context): List<Action> {
        val today = LocalDate.now()
        val list = mutableListOf<Action>()
        val people = Store.INSTANCE.people(ctx)

        list += birthdayActions(people, today)
        list += festivalActions(people, today)
        list += returnGiftActions(ctx, people)
        list += keepTouchActions(ctx, people, today)

        return list.sortedWith(
            compareBy<Action> { rank(it) }
                .thenBy { it.days }
                .thenBy { it.person?.name.orEmpty() }
        )
    }

    // ---------- 各类信号 ----------

    /**
     * 生日按「月-日」解析，不管录的是阳历还是农历，都算出下一次和上一次生日的日期：
     * - 阳历：在今年、明年或去年里取最近的那次；
     * - 农历：交给 LunarCalendar 换算成阳历日期。
     * 下一次生日在 BIRTHDAY_LEAD 天内，或上一次刚过 1–3 天，都出一条提醒。
     */
    private fun birthdayActions(people: List<Person>, today: LocalDate): List<Action> {
        val out = mutableListOf<Action>()
        for (p in people) {
            // The birthday is read as "month-day", so "3-15" gives m=3 and d=15. If either part is
            // missing or not an integer, the person is skipped.
            val parts = p.birthday?.split("-") ?: continue
            val m = parts.getOrNull(0)?.toIntOrNull() ?: continue
            val d = parts.getOrNull(1)?.toIntOrNull() ?: continue
            val isLunar = p.birthdayType == BirthdayType.LUNAR
            val next = if (isLunar) LunarCalendar.nextOccurrence(m, d, today)
                       else nextSolarOccurrence(m, d, today)
            val prev = if (isLunar) LunarCalendar.prevOccurrence(m, d, today)
                       else prevSolarOccurrence(m, d, today)
            val daysNext = next?.let { daysUntil(today, it) }
            // A birthday from today up to 30 days ahead is reported, and continue skips the
            // belated check. A birthday today therefore yields exactly one action, with days 0.
            if (daysNext != null && daysNext in 0..BIRTHDAY_LEAD) {
                out += birthdayAction(p, daysNext)
                continue
            }
            // 生日刚过去几天内补一句，也别漏了
            val daysSince = prev?.let { daysUntil(it, today) }
            // The action stores -daysSince, so rank() treats it like a birthday that is due now
            // (rank 1).
            if (daysSince != null && daysSince in 1..3) {
                out += Action(Kind.BIRTHDAY, p, -daysSince,
                    "给${p.name}补一声生日问候",
                    "生日刚过 $daysSince 天，一句迟到的祝福也是心意")
            }
        }
        return out
    }

    /**
     * The message tier is chosen by days: 0 is today, 1–3 adds the note or a fallback, 4–7
     * suggests starting on a gift, and 8–30 is only a heads-up.
     */
    private fun birthdayAction(p: Person, days: Int) = when {
        days == 0 -> Action(Kind.BIRTHDAY, p, 0,
            "今天是${p.name}的生日", "别忘了道一声生日快乐")
        days <= 3 -> Action(Kind.BIRTHDAY, p, days,
            "${p.name}的生日就在 $days 天后", "礼物 / 祝福该准备了（${p.note?.takeIf { it.isNotBlank() } ?: "看看 TA 的喜好备注"}）")
        days <= 7 -> Action(Kind.BIRTHDAY, p, days,
            "${p.name}的生日还有 $days 天", "可以开始张罗礼物了")
        else -> Action(Kind.BIRTHDAY, p, days,
            "${p.name}的生日还有 $days 天", "先记在心里，到点再提醒你")
    }

    /**
     * 节日提醒：按「节日 → 近期、且有该问候对象的朋友」归组，每个节日一条。
     *   判断逻辑：
     *   1. Festivals 给出每个节日下一次的日期及提前天数；
     *   2. 看谁的「节日偏好」里包含这个节日 key；
     *   3. 距节日 ≤ 该节日的 lead 才进清单，每个节日出 1 条。
     */
    private fun festivalActions(people: List<Person>, today: LocalDate): List<Action> {
        if (people.isEmpty()) return emptyList()
        val out = mutableListOf<Action>()
        // Sorting by tier ordinal and then by name sets the order in which names are listed. Each
        // person is paired with their festival keys as a set, so the membership test below is a
        // set lookup.
        val weights = people.sortedWith(compareBy({ it.tier.ordinal }, { it.name }))
            .map { it to it.festivalKeys().toSet() }

        for (f in Festivals.ALL) {
            val next = Festivals.nextOccurrence(f, today) ?: continue
            val days = daysUntil(today, next)
            // Each festival has its own lead window, and festivals outside it are skipped.
            if (days < 0 || days > f.lead) continue
            val target = weights.filter { f.key in it.second }.map { it.first }
            if (target.isEmpty()) continue

            // Only the first four names are shown. With 6 targets the text becomes "A、B、C、D 等 6
            // 位".
            val targetText = target.take(4).joinToString("、") { it.name }
                .let { if (target.size > 4) "$it 等 ${target.size} 位" else it }
            val title = if (days == 0) "今天是${f.name}" else "${f.name}还有 $days 天"
            out += Action(Kind.FESTIVAL, null, days,
                title, "该问候：$targetText（${f.tip}）", f.key)
        }
        return out
    }

    /**
     * 「欠回礼」：人情往来余额为负的人，提醒你去补一份回礼。
     */
    private fun returnGiftActions(ctx: Context, people: List<Person>): List<Action> {
        val out = mutableListOf<Action>()
        for (p in people) {
            // A person gets one reminder whenever the balance is below 0. Since days is 0 for all
            // of them, they sort among themselves by name.
            val balance = Store.INSTANCE.balance(ctx, p.id)   // <0 = 你欠他
            if (balance < 0) {
                val touch = Store.INSTANCE.lastTouch(ctx, p.id).orEmpty()
                out += Action(
                    Kind.RETURN_GIFT, p, 0,
                    "欠${p.name}一份回礼",
                    if (touch.isNotBlank()) "上次往来：$touch，还欠着一份心意" else "收了人家的礼还没回上"
                )
            }
        }
        return out
    }

    /** 按「距上次往来已达 N 天」提醒。N 取决于人群层级。 */
    private fun keepTouchActions(ctx: Context, people: List<Person>, today: LocalDate): List<Action> {
        val out = mutableListOf<Action>()
        for (p in people) {
            // With TOUCH_GAP as defined, only CORE (60 days) and CLOSE (90 days) people are
            // checked.
            val limitDays = TOUCH_GAP[p.tier] ?: continue                 // 不在表里的层级不主动提
            val lastTs = Store.INSTANCE.lastTouch(ctx, p.id)
            val anchor = if (lastTs.isNullOrBlank()) {
                // 没记录过，用录入日作为锚点
                LocalDate.ofEpochDay(p.createdAt / 86_400_000L)
            } else {
                // lastTouch is parsed with ISO_LOCAL_DATE, so it is expected in yyyy-MM-dd form.
                LocalDate.parse(lastTs, ISO)
            }
            val gap = ChronoUnit.DAYS.between(anchor, today)
            // The limit is inclusive. A CORE person last touched exactly 60 days ago is reported,
            // with days set to 60.
            if (gap >= limitDays) {
                out += Action(
                    Kind.KEEP_TOUCH, p, gap.toInt(),
                    "${gap}天没和${p.name}往来了",
                    "${p.tier.label}层的人，打个电话 / 发个消息吧"
                )
            }
        }
        return out
    }

    private val TOUCH_GAP = mapOf(
        Tier.CORE to 60L,
        Tier.CLOSE to 90L
    )

    private val ISO: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    private fun daysUntil(from: LocalDate, to: LocalDate): Int =
        ChronoUnit.DAYS.between(from, to).toInt()

    /** 阳历「月-日」下一次出现的日期：今年的已过就取明年（今天算今年）。 */
    private fun nextSolarOccurrence(m: Int, d: Int, today: LocalDate): LocalDate? {
        if (m !in 1..12) return null
        val thisYear = safeDate(today.year, m, d) ?: return null
        // A date equal to today is not before today, so a birthday falling today returns this
        // year's date.
        return if (thisYear.isBefore(today)) safeDate(today.year + 1, m, d) else thisYear
    }

    /** 阳历「月-日」上一次出现的日期：今年的还没到就取去年（今天算今年）。 */
    private fun prevSolarOccurrence(m: Int, d: Int, today: LocalDate): LocalDate? {
        if (m !in 1..12) return null
        val thisYear = safeDate(today.year, m, d) ?: return null
        // This mirrors nextSolarOccurrence. Only a date strictly after today falls back to last
        // year.
        return if (thisYear.isAfter(today)) safeDate(today.year - 1, m, d) else thisYear
    }

    private fun safeDate(year: Int, month: Int, day: Int): LocalDate? =
        try {
            val ym = YearMonth.of(year, month)
            // The day is clamped to the month length, so 2-29 in a non-leap year becomes 2-28, and
            // 4-31 becomes 4-30. Invalid input such as a day of 0 throws, and the catch turns that
            // into null.
            LocalDate.of(year, month, if (day > ym.lengthOfMonth()) ym.lengthOfMonth() else day)
        } catch (_: Throwable) { null }

    /**
     * Ranks, from most to least urgent: festivals due today, birthdays today or just past,
     * upcoming festivals, upcoming birthdays, return gifts, then keep-touch (the else branch).
     */
    internal fun rank(a: Action): Int = when {
        a.kind == Kind.FESTIVAL && a.days <= 0 -> 0
        a.kind == Kind.BIRTHDAY && a.days <= 0 -> 1
        a.kind == Kind.FESTIVAL -> 2
        a.kind == Kind.BIRTHDAY -> 3
        a.kind == Kind.RETURN_GIFT -> 4
        else -> 5
    }
}
