/*
 * Checks MainActivity's Today tab: the reminder rows built from stored people and entries, the
 * summary line, and where a tap on each kind of row leads, including FestivalPeopleActivity. Dates
 * are counted from today so the test holds on any day. The lunar birthday is found by stepping
 * forward until the date falls outside a leap month.
 */
package com.fentaza.app;

import static com.fentaza.app.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.app.core.LunarCalendar;
import com.fentaza.app.core.Reminders;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.Tier;
import com.fentaza.app.ui.FestivalPeopleActivity;
import com.fentaza.app.ui.MainActivity;
import com.fentaza.app.ui.PersonEditActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import app.person.dialogs.TodayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void listsTheDaysRemindersAndOpensTheirTargets() {
        long now = System.currentTimeMillis();
        // A solar birthday 3 days ahead, with festivals "-" so no festival action is added.
        person(1, "阿明", "朋友", Tier.CORE, today.plusDays(3).format(DateTimeFormatter.ofPattern("MM-dd")), BirthdayType.SOLAR, "-", now);
        LunarCalendar.LunarDate lunar = null;
        int ahead = 5;
        // The loop starts 5 days ahead and steps until fromSolar gives a non-leap date. Its final
        // ahead++ runs after the match, so the birthday lies ahead - 1 days away; a match on day 5
        // leaves ahead at 6 and a row reading 5 days.
        for (; lunar == null || lunar.getLeap(); ahead++) lunar = LunarCalendar.INSTANCE.fromSolar(today.plusDays(ahead));
        person(2, "外婆", "长辈", Tier.CLOSE, String.format("%02d-%02d", lunar.getMonth(), lunar.getDay()), BirthdayType.LUNAR, "-", now);
        person(3, "老张", "同事", Tier.WIDE, null, BirthdayType.SOLAR, "-", now);
        // A received, unsettled gift dated today makes person 3 owe a return gift.
        entry(10, 3, -1, today.toString(), false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.recycler);
        List<String> rows = rows(list);
        // There are two birthdays and one return gift. Nobody gets a keep-touch action, because
        // everyone was created now.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("生日 阿明的生日就在 3 天后"));
        assertTrue(rows.get(1), rows.get(1).startsWith("生日 外婆的生日还有 " + (ahead - 1) + " 天"));
        assertTrue(rows.get(2), rows.get(2).startsWith("待回礼 欠老张一份回礼 上次往来：" + today));
        // The summary counts the stored people, the core people and the actions listed.
        String summary = "今天是 " + today.format(DateTimeFormatter.ofPattern("M月d日")) + " · 已记 3 人（核心 1 人）· 3 件事等你";
        assertTrue(text(main.getWindow().getDecorView()).contains(summary));

        // The return-gift row opens the person editor with person 3's id.
        list.getChildAt(2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getLongExtra("id", 0));

        // A festival row, whatever today's date: handed to the tab's own list.
        TodayFragment.ActionAdapter adapter = (TodayFragment.ActionAdapter) list.getAdapter();
        // submit replaces the rows with a single FESTIVAL action that has no person and carries
        // the key zhongqiu.
        adapter.submit(List.of(new Reminders.Action(Reminders.Kind.FESTIVAL, null, 2, "中秋节还有 2 天", "", "zhongqiu")));
        idle();
        list.getChildAt(0).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FestivalPeopleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zhongqiu", opened.getStringExtra("festival"));

        // The festival's screen lists who wants it (老张's colleagues get no 中秋 when set to "-").
        person(4, "小李", "朋友", Tier.CLOSE, null, BirthdayType.SOLAR, "", now);
        // The activity is built from the opened intent, so it receives the festival extra.
        FestivalPeopleActivity festival = Robolectric.buildActivity(FestivalPeopleActivity.class, opened).setup().get();
        idle();
        String screen = text(festival.getWindow().getDecorView());
        assertTrue(screen, screen.contains("中秋节") && screen.contains("月饼要提前买"));
        List<String> people = rows(festival.findViewById(R.id.recycler));
        // Only person 4 is listed: persons 1 to 3 have festivals set to "-", while person 4's
        // empty string follows the 朋友 defaults, which include zhongqiu.
        assertEquals(List.of("小李 朋友 亲密"), people);
        festival.<RecyclerView>findViewById(R.id.recycler).getChildAt(0).performClick();
        opened = shadowOf(festival).getNextStartedActivity();
        assertEquals(PersonEditActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a person on the festival screen opens the editor with that person's id.
        assertEquals(4, opened.getLongExtra("id", 0));
    }

    @Test
    public void addButtonOpensAnEmptyPersonEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing stored, the summary counts 0 actions.
        assertTrue(text(main.getWindow().getDecorView()).contains("0 件事等你"));
        main.findViewById(R.id.btn_add).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonEditActivity.class.getName(), opened.getComponent().getClassName());
        // With no id extra, the editor starts on a new person.
        assertTrue(!opened.hasExtra("id"));
    }
}
