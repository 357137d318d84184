/*
 * Drives MainActivity's people tab and PersonEditActivity: adding, editing and deleting people,
 * the birthday dialog's range checks, and how the festival choice is written to festivalSelection.
 * Each test starts from an emptied Store. Editors come from the intent the tab starts, or from a
 * hand-built one with an optional id extra. The birthday helper fills the dialog's two text fields
 * and one of its radio buttons in layout order, presses the positive button, and returns the toast
 * only when the dialog stays open.
 */
package com.fentaza.app;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fentaza.app.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fentaza.app.core.Store;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Relations;
import com.fentaza.app.model.Tier;
import com.fentaza.app.ui.MainActivity;
import com.fentaza.app.ui.PersonEditActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() {
        reset();
    }

    private MainActivity peopleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the people tab. Idling lets the list bind before its rows are read.
        main.showTab(1);
        idle();
        return main;
    }

    private PersonEditActivity editor(Intent intent) {
        return Robolectric.buildActivity(PersonEditActivity.class, intent).setup().get();
    }

    /** Fills the birthday dialog and presses 确定; returns the toast if it refused. */
    private String birthday(PersonEditActivity a, String month, String day, boolean lunar) {
        a.findViewById(R.id.tv_birthday).performClick();
        androidx.appcompat.app.AlertDialog d = dialog();
        // Fields are found in layout order, month first and then day. Radio button 0 is solar and
        // 1 is lunar.
        List<EditText> fields = views(d.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(month);
        fields.get(1).setText(day);
        views(d.getWindow().getDecorView(), RadioButton.class).get(lunar ? 1 : 0).setChecked(true);
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        // If the dialog is still showing after the positive button, the input was refused and the
        // latest toast holds the reason. A closed dialog means the input was accepted, so the
        // helper returns null.
        return d.isShowing() ? toast() : null;
    }

    @Test
    public void addsPeopleThroughTheEditorAndListsThemByTier() {
        MainActivity main = peopleTab();
        assertTrue(text(main.getWindow().getDecorView()).contains("还没有记下任何人"));
        main.findViewById(R.id.btn_add).performClick();
        PersonEditActivity a = editor(shadowOf(main).getNextStartedActivity());
        a.binding.nameField.setText("妈妈");
        // Child 0 of the tier row is the core tier, as the saved person's 核心 tag shows.
        a.binding.tierRow.getChildAt(0).performClick();
        a.findViewById(R.id.tv_relation).performClick();
        // The relation is chosen by its position in Relations' full list rather than by a fixed
        // index.
        choose(0, Relations.INSTANCE.getALL().indexOf("父母"));
        // Lunar 8/15 is accepted; it is later found stored as 08-15 with type LUNAR.
        assertNull(birthday(a, "8", "15", true));
        a.findViewById(R.id.tv_festivals).performClick();
        // 父母's defaults, less 元旦 (first item), plus 情人节 (item 4)
        choose(BUTTON_POSITIVE, 0, 4);
        a.binding.btnSave.performClick();
        assertEquals("已记下。共 1 人", toast());
        assertTrue(a.isFinishing());

        // A person saved with only a name gets relation 其他, the outer tier and that relation's
        // four default festivals, as its row shows below.
        PersonEditActivity b = editor(new Intent(main, PersonEditActivity.class));
        b.binding.nameField.setText("小李");
        b.binding.btnSave.performClick();
        assertEquals("已记下。共 2 人", toast());

        main = peopleTab();
        String shown = String.join("\n", rows(main.findViewById(R.id.recycler)));
        // Each tier with people gets a header row naming the tier and its count. Empty tiers get
        // no header here. The festival count is 10: the 父母 defaults, less one, plus one.
        assertEquals("▾ 核心层 1 人 · 最亲近的几个人\n"
                + "妈妈 父母 · 生日 农历八月十五 · 提醒 10 个节日 核心\n"
                + "▾ 外层 1 人 · 点头之交\n"
                + "小李 其他 · 提醒 4 个节日 外", shown);
        // Each tier shows its count against a limit: 5, 15, 50 and 150.
        assertTrue(text(main.getWindow().getDecorView()).contains("核心 1/5 · 亲密 0/15 · 宽层 0/50 · 外层 1/150"));
        Person mom = Store.INSTANCE.people(ctx()).stream().filter(p -> p.getName().equals("妈妈")).findFirst().get();
        assertEquals(BirthdayType.LUNAR, mom.getBirthdayType());
        assertEquals("08-15", mom.getBirthday());
        // The unticked and ticked items show up in wantsFestival for the stored person.
        assertFalse(mom.wantsFestival("yuandan"));
        assertTrue(mom.wantsFestival("qingren"));

        // A tap on a person opens the editor on them.
        main.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recycler).getChildAt(1).performClick();
        // List child 1 is the first person row, since child 0 is the core header.
        assertEquals(mom.getId(), shadowOf(main).getNextStartedActivity().getLongExtra("id", 0));
    }

    @Test
    public void editKeepsIdAndCreationTime() {
        // Festivals set to "-" and createdAt 1234 let the check show that an edit keeps both
        // values.
        person(7, "老王", "同事", Tier.WIDE, "03-07", BirthdayType.SOLAR, "-", 1234L);
        PersonEditActivity a = editor(new Intent().putExtra("id", 7L));
        assertEquals("生日　03-07", a.binding.tvBirthday.getText().toString());
        a.binding.nameField.setText("王哥");
        a.binding.btnSave.performClick();
        assertEquals("已更新", toast());
        // Person equality covers every field, so this one comparison shows that the id, the
        // creation time, the birthday and the festivals were all kept.
        assertEquals(List.of(new Person(7, "王哥", "同事", Tier.WIDE, "03-07", BirthdayType.SOLAR, "-", "", 1234L)),
                Store.INSTANCE.people(ctx()));
    }

    @Test
    public void deleteAsksThenRemovesThePersonAndTheirEntries() {
        person(7, "老王", "同事", Tier.WIDE, null, BirthdayType.SOLAR, "", 0);
        person(8, "小李", "朋友", Tier.WIDE, null, BirthdayType.SOLAR, "", 0);
        entry(20, 7, 1, "2026-01-01", false);
        entry(21, 8, 1, "2026-01-02", false);
        PersonEditActivity a = editor(new Intent().putExtra("id", 7L));
        a.binding.btnDelete.performClick();
        // The confirmation names the person, and nothing is deleted before it is answered.
        assertTrue(text(dialog().getWindow().getDecorView()).contains("删除 老王 ？"));
        assertEquals(2, Store.INSTANCE.people(ctx()).size());
        choose(BUTTON_POSITIVE);
        assertEquals("已删除", toast());
        assertNull(Store.INSTANCE.person(ctx(), 7));
        // Deleting person 7 also removes their ledger entries, while person 8's entry stays.
        assertEquals(1, Store.INSTANCE.ledger(ctx()).size());
        assertEquals(8, Store.INSTANCE.ledger(ctx()).get(0).getPersonId());
    }

    @Test
    public void nameIsRequired() {
        PersonEditActivity a = editor(new Intent());
        a.binding.nameField.setText("  ");
        a.binding.btnSave.performClick();
        // A name of only spaces counts as empty, so nothing is saved and the editor stays open.
        assertEquals("先写下 TA 的称呼", toast());
        assertFalse(a.isFinishing());
        assertTrue(Store.INSTANCE.people(ctx()).isEmpty());
    }

    @Test
    public void birthdayRangeDependsOnTheCalendarAndClearUnsetsIt() {
        PersonEditActivity a = editor(new Intent());
        // Ranges are checked per calendar: lunar days run 1–30 and solar days 1–31, for every
        // month.
        assertEquals("农历：月 1-12，日 1-30", birthday(a, "2", "31", true));
        assertEquals("公历：月 1-12，日 1-31", birthday(a, "13", "1", false));
        assertEquals("月、日都要填；没有生日就点「清除」", birthday(a, "", "5", false));
        // Solar 2/31 passes the range check and is stored zero-padded as 02-31.
        assertNull(birthday(a, "2", "31", false));
        assertEquals("02-31", a.birthdayText);
        assertEquals(BirthdayType.SOLAR, a.birthdayType);
        // Lunar 12/30 is accepted, and the label uses the month's own name.
        assertNull(birthday(a, "12", "30", true));
        assertEquals("生日　农历腊月三十", a.binding.tvBirthday.getText().toString());
        a.findViewById(R.id.tv_birthday).performClick();
        // The negative button clears the birthday and sets the type back to SOLAR.
        choose(BUTTON_NEGATIVE);
        assertNull(a.birthdayText);
        assertEquals(BirthdayType.SOLAR, a.birthdayType);
    }

    @Test
    public void festivalsAreWrittenAsDefaultNoneOrAKeyList() {
        PersonEditActivity a = editor(new Intent());
        // The relation is set directly so that the dialog opens on 恋人's defaults.
        a.relation = "恋人";
        a.findViewById(R.id.tv_festivals).performClick();
        choose(BUTTON_POSITIVE);   // the relation's defaults, unchanged
        // An empty string means the festivals follow the relation's defaults.
        assertEquals("", a.festivalSelection);
        a.findViewById(R.id.tv_festivals).performClick();
        choose(BUTTON_POSITIVE, 0, 2, 3, 4, 7, 11, 13, 15);  // untick every default
        // "-" means no festivals at all, shown as 不提醒.
        assertEquals("-", a.festivalSelection);
        assertEquals("节日提醒　不提醒", a.binding.tvFestivals.getText().toString());
        a.findViewById(R.id.tv_festivals).performClick();
        // Opening from "-" starts with nothing ticked. The keys are saved in the dialog's item
        // order, comma-joined, whatever order they were clicked in.
        choose(BUTTON_POSITIVE, 13, 4);
        assertEquals("qingren,zhongqiu", a.festivalSelection);
        a.findViewById(R.id.tv_festivals).performClick();
        // The neutral button goes back to the relation's defaults, written as an empty string.
        choose(BUTTON_NEUTRAL);
        assertEquals("", a.festivalSelection);
    }
}
