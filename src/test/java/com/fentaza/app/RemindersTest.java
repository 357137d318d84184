/*
 * Checks the rules Reminders.today applies to stored people and entries: which birthdays fall in
 * its window, when keep-touch and return-gift actions appear, and the order of the list. Birthdays
 * are written as MM-dd offsets from today through md. Festivals are set to "-" so no festival
 * action enters the list. titles flattens each action to its kind, day count and title so a whole
 * list is compared at once.
 */
package com.fentaza.app;

import static com.fentaza.app.Fixtures.*;
import static org.junit.Assert.assertEquals;

import com.fentaza.app.core.Reminders;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.Tier;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The windows and the order of the Today list's rules. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * today and now are taken once per test so that all offsets share one base.
     */
    private final LocalDate today = LocalDate.now();
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        reset();
    }

    private String md(int days) {
        // The offset can cross a year end, since only month and day are kept.
        return today.plusDays(days).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Reminders.Action a : Reminders.INSTANCE.today(ctx())) out.add(a.getKind() + " " + a.getDays() + " " + a.getTitle());
        return out;
    }

    @Test
    public void birthdaysCountWithinThirtyDaysAheadAndThreeDaysBack() {
        // Birthdays 30 days ahead and 3 days back are listed; 31 ahead and 4 back are not. An
        // unparseable birthday such as xx-01 is skipped without an error.
        person(1, "甲", "朋友", Tier.WIDE, md(30), BirthdayType.SOLAR, "-", now);
        person(2, "乙", "朋友", Tier.WIDE, md(31), BirthdayType.SOLAR, "-", now);
        person(3, "丙", "朋友", Tier.WIDE, md(-3), BirthdayType.SOLAR, "-", now);
        person(4, "丁", "朋友", Tier.WIDE, md(-4), BirthdayType.SOLAR, "-", now);
        person(5, "戊", "朋友", Tier.WIDE, md(0), BirthdayType.SOLAR, "-", now);
        person(6, "己", "朋友", Tier.WIDE, "xx-01", BirthdayType.SOLAR, "-", now);
        // Birthday actions are ordered by days ascending, past ones first. Their titles differ for
        // past, today and future.
        assertEquals(List.of(
                "BIRTHDAY -3 给丙补一声生日问候",
                "BIRTHDAY 0 今天是戊的生日",
                "BIRTHDAY 30 甲的生日还有 30 天"), titles());
    }

    @Test
    public void keepTouchByTierAndReturnGiftsRankAfterBirthdays() {
        long old = now - 100 * DAY_MS;
        // Both people were created 61 days ago with no entries. Only the CORE person gets a
        // keep-touch action, so the CLOSE tier's gap is longer.
        person(1, "核", "朋友", Tier.CORE, null, BirthdayType.SOLAR, "-", now - 61 * DAY_MS);
        person(2, "亲", "朋友", Tier.CLOSE, null, BirthdayType.SOLAR, "-", now - 61 * DAY_MS);
        person(3, "宽", "朋友", Tier.WIDE, null, BirthdayType.SOLAR, "-", old);
        person(4, "近", "朋友", Tier.CLOSE, md(4), BirthdayType.SOLAR, "-", old);
        // 近 touched 10 days ago: no keep-touch; owes a gift (received -1, a settled -1 doesn't count).
        entry(10, 4, -1, today.minusDays(10).toString(), false);
        // Only unsettled entries count toward a debt: the settled -1 is ignored, and one received,
        // unsettled gift leaves one return gift owed.
        entry(11, 4, -1, today.minusDays(20).toString(), true);
        // 宽 is even: given one, received one.
        entry(12, 3, 1, today.minusDays(5).toString(), false);
        entry(13, 3, -1, today.minusDays(6).toString(), false);
        // Birthdays come first, then return gifts with days 0, then keep-touch. The person with a
        // recent entry gets no keep-touch action.
        assertEquals(List.of(
                "BIRTHDAY 4 近的生日还有 4 天",
                "RETURN_GIFT 0 欠近一份回礼",
                "KEEP_TOUCH 61 61天没和核往来了"), titles());
        // One given and one received entry net to a balance of 0. lastTouch is the date of the
        // most recent entry.
        assertEquals(0, com.fentaza.app.core.Store.INSTANCE.balance(ctx(), 3));
        assertEquals(today.minusDays(5).toString(), com.fentaza.app.core.Store.INSTANCE.lastTouch(ctx(), 3));
    }
}
