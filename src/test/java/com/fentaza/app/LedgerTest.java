/*
 * Drives MainActivity's ledger tab and LedgerEditActivity through Robolectric, checking that gifts
 * given and received are saved, listed, edited and deleted through Store. Each test starts from an
 * emptied Store that holds one person, id 1. An editor is built either from the intent the tab
 * started or from a hand-built one: an id extra opens a stored entry, and a personId extra
 * preselects the person. Dialogs are answered through the Fixtures helpers, which idle the main
 * looper so each click takes effect before the asserts read the result.
 */
package com.fentaza.app;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fentaza.app.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.app.core.Store;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Tier;
import com.fentaza.app.ui.LedgerEditActivity;
import com.fentaza.app.ui.MainActivity;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
    /**
     * This is the editor's default date in ISO yyyy-MM-dd form, which both the date label and the
     * listed rows show.
     */
    private final String today = LocalDate.now().toString();

    @Before
    public void setUp() {
        reset();
        // Person 1 is the only person stored, so item 0 of the person picker always selects them.
        person(1, "阿明", "朋友", Tier.CLOSE, null, BirthdayType.SOLAR, "", 0);
    }

    private MainActivity ledgerTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the ledger tab. Idling lets its list bind before any rows are read.
        main.showTab(2);
        idle();
        return main;
    }

    private LedgerEditActivity editor(Intent intent) {
        return Robolectric.buildActivity(LedgerEditActivity.class, intent).setup().get();
    }

    @Test
    public void recordsGivenAndReceivedGiftsAndListsThem() {
        MainActivity main = ledgerTab();
        assertTrue(text(main.getWindow().getDecorView()).contains("还没有往来记录"));
        main.findViewById(R.id.btn_add).performClick();
        // The add button starts LedgerEditActivity with no id extra, so the editor built from that
        // intent creates a new entry.
        LedgerEditActivity a = editor(shadowOf(main).getNextStartedActivity());
        a.binding.tvPerson.performClick();
        choose(0, 0);
        assertEquals("对方　阿明", a.binding.tvPerson.getText().toString());
        a.binding.tvOccasion.performClick();
        // The occasion is chosen by its position in OCCASIONS, so a reordered list still picks the
        // wedding.
        choose(0, LedgerEditActivity.OCCASIONS.indexOf("婚礼"));
        assertEquals("场合　婚礼", a.binding.tvOccasion.getText().toString());
        assertEquals("日期　" + today, a.binding.tvDate.getText().toString());
        a.binding.itemField.setText("红包 600");
        a.binding.btnSave.performClick();
        assertEquals("记下了。「今天」页会帮你盯着这份情", toast());
        assertTrue(a.isFinishing());

        // The second entry is made through an editor built from an empty intent, the same path the
        // add button takes.
        LedgerEditActivity b = editor(new Intent());
        b.binding.tvPerson.performClick();
        choose(0, 0);
        // A single tap flips direction from given (1) to received (-1).
        b.binding.tvDirection.performClick();
        b.binding.itemField.setText("茶叶");
        b.binding.noteField.setText("乔迁");
        b.binding.settledCheck.setChecked(true);
        b.binding.btnSave.performClick();

        main = ledgerTab();
        RecyclerView list = main.findViewById(R.id.recycler);
        List<String> rows = rows(list);
        // The entry saved second is listed first. A row with no occasion starts its detail with
        // the item, and a settled entry adds 已回 to its row.
        assertEquals(List.of("阿明 " + today + " 茶叶 · 乔迁 · 已回 收", "阿明 " + today + " · 婚礼 红包 600 送"), rows);
        assertTrue(text(main.getWindow().getDecorView()).contains("累计记了 2 笔 · 送出 1 · 收到 1"));
        // The direction chip is coloured by direction, so a given row and a received row must
        // differ.
        assertNotEquals(chipColor(list, 0), chipColor(list, 1));

        list.getChildAt(1).performClick();
        // The stored entry at index 1 is taken as the one behind the tapped row. The editor that
        // opens must carry that entry's id in its id extra.
        LedgerEntry given = Store.INSTANCE.ledger(ctx()).get(1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LedgerEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(given.getId(), opened.getLongExtra("id", 0));
    }

    private static int chipColor(RecyclerView list, int row) {
        TextView chip = list.getChildAt(row).findViewById(R.id.tv_direction);
        // The chip's background is a GradientDrawable; its solid colour is read as a
        // ColorStateList's default colour.
        return ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void editKeepsTheIdAndDeleteAsksFirst() {
        // Entry 5 belongs to person 1, direction 1, with the fixture's item 红包. The editor opened
        // with its id fills its fields from it.
        entry(5, 1, 1, "2026-01-02", false);
        LedgerEditActivity a = editor(new Intent().putExtra("id", 5L));
        assertEquals("红包", a.binding.itemField.getText().toString());
        a.binding.itemField.setText("花");
        a.binding.btnSave.performClick();
        assertEquals("已更新", toast());
        LedgerEntry e = Store.INSTANCE.ledger(ctx()).get(0);
        assertEquals(5, e.getId());
        assertEquals("花", e.getItem());
        // Only the item changed; the id and the date survive the save.
        assertEquals("2026-01-02", e.getDate());

        LedgerEditActivity b = editor(new Intent().putExtra("id", 5L));
        b.binding.btnDelete.performClick();
        // Delete asks for confirmation first, so the entry stays stored until the positive button
        // is pressed.
        assertEquals(1, Store.INSTANCE.ledger(ctx()).size());
        choose(BUTTON_POSITIVE);
        assertTrue(Store.INSTANCE.ledger(ctx()).isEmpty());
        assertTrue(b.isFinishing());
    }

    @Test
    public void saveNeedsAPersonAndAnItem() {
        LedgerEditActivity a = editor(new Intent());
        a.binding.itemField.setText("红包");
        a.binding.btnSave.performClick();
        assertEquals("先选对方是谁", toast());
        // personId is set directly to skip the picker. A single space then counts as no item, so
        // the item must be trimmed before it is checked.
        a.personId = 1;
        a.binding.itemField.setText(" ");
        a.binding.btnSave.performClick();
        assertEquals("记点什么：礼品 / 金额 / 一句话", toast());
        assertFalse(a.isFinishing());
        assertTrue(Store.INSTANCE.ledger(ctx()).isEmpty());
    }

    @Test
    public void directionFlipsAndDatePickerOffersToday() {
        LedgerEditActivity a = editor(new Intent().putExtra("personId", 1L));
        assertEquals("对方　阿明", a.binding.tvPerson.getText().toString());
        // Opened with a personId, the editor shows that person and defaults to given (1). Each tap
        // flips the sign.
        assertEquals(1, a.direction);
        a.binding.tvDirection.performClick();
        assertEquals(-1, a.direction);
        assertTrue(a.binding.tvDirection.getText().toString().startsWith("收到"));
        a.binding.tvDirection.performClick();
        assertEquals(1, a.direction);

        // An unparseable date makes the picker open on today rather than fail.
        a.date = "not a date";
        a.binding.tvDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalDate.now().getYear(), picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so month 2 is March, saved as 2025-03-15.
        picker.getDatePicker().updateDate(2025, 2, 15);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-03-15", a.date);
        a.binding.tvDate.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEUTRAL).performClick();
        // The picker's neutral button resets the date to today.
        idle();
        assertEquals("日期　" + today, a.binding.tvDate.getText().toString());
    }

    @Test
    public void personPickerNeedsSomebodyStored() {
        // reset here also removes the person that setUp stored, leaving the picker with nobody to
        // offer.
        reset();
        LedgerEditActivity a = editor(new Intent());
        a.binding.tvPerson.performClick();
        assertEquals("先去「人」页把 TA 记下来", toast());
    }
}
