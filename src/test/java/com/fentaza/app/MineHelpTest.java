/*
 * Checks the stats on MainActivity's fourth tab and the rows of HelpActivity. The stats are read
 * each time the tab is shown, so data stored after the first visit appears only after showTab(3)
 * is called again. The help test copies the feedback address to the clipboard, opens the guide by
 * its URL, saves an image on long press under the app's external pictures folder, and turns off an
 * analytics switch. It then checks that the switch stays off when a new HelpActivity is built.
 */
package com.fentaza.app;

import static com.fentaza.app.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Switch;

import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.Tier;
import com.fentaza.app.ui.HelpActivity;
import com.fentaza.app.ui.MainActivity;
import com.fentaza.app.util.Analytics;

import java.io.File;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineHelpTest {

    @Before
    public void setUp() {
        // Store's caches are static, so each test starts from empty people and ledger lists.
        reset();
    }

    @Test
    public void countsPeopleCoreEntriesAndThisMonthAtEachVisit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(3);
        // This is the first visit, before any data is stored, so the people count reads 0.
        assertEquals("0", ((android.widget.TextView) main.findViewById(R.id.tv_stat_people)).getText().toString());
        person(1, "甲", "朋友", Tier.CORE, null, BirthdayType.SOLAR, "", 0);
        person(2, "乙", "朋友", Tier.CORE, null, BirthdayType.SOLAR, "", 0);
        person(3, "丙", "朋友", Tier.WIDE, null, BirthdayType.SOLAR, "", 0);
        LocalDate today = LocalDate.now();
        // Entries on the first of this month and on today count as this month. Those one month and
        // one year back do not, which gives the month count of 2.
        entry(10, 1, 1, today.withDayOfMonth(1).toString(), false);
        entry(11, 2, -1, today.toString(), false);
        entry(12, 3, 1, today.minusMonths(1).toString(), false);
        entry(13, 3, 1, today.minusYears(1).toString(), false);
        main.showTab(3);
        // Three people, two of them CORE, four entries, two of them this month.
        assertEquals("已记的人|3|核心层|2|往来记录|4|本月往来|2", stats(main));
        main.findViewById(R.id.card_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String stats(MainActivity main) {
        // ids and labels are parallel arrays, joined as label|value pairs in this order.
        int[] ids = {R.id.tv_stat_people, R.id.tv_stat_core, R.id.tv_stat_entries, R.id.tv_stat_month};
        String[] labels = {"已记的人", "核心层", "往来记录", "本月往来"};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) out.append('|');
            out.append(labels[i]).append('|').append(((android.widget.TextView) main.findViewById(ids[i])).getText());
        }
        return out.toString();
    }

    @Test
    public void helpRowsCopyTheAddressSaveTheImagesAndKeepTheSwitch() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.row_feedback).performClick();
        ClipboardManager cm = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the feedback row puts the address on the clipboard as the primary clip's first
        // item, and shows a toast.
        assertEquals("feedback@mail.example", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱已复制", toast());

        help.findViewById(R.id.row_guide).performClick();
        // The guide row starts an activity whose data is the guide page's URL.
        assertEquals("https://help.example/guide.html", shadowOf(help).getNextStartedActivity().getDataString());

        // performLongClick returns true only if a long-click listener handled it.
        assertTrue(help.findViewById(R.id.iv_wechat).performLongClick());
        // The image is written as wechat_pay.jpg under the app's external Pictures directory, and
        // the toast shows the full path.
        File saved = new File(help.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "wechat_pay.jpg");
        assertEquals("已保存到 " + saved.getPath(), toast());
        // The file decodes back to a bitmap 64 pixels wide, so the image was really written.
        assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        Switch stats = help.findViewById(R.id.switch_analytics);
        // Analytics starts switched on.
        assertTrue(stats.isChecked());
        stats.performClick();
        assertFalse(Analytics.INSTANCE.getEnabled());
        // A new HelpActivity reads the stored setting, so the switch stays off after the change.
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertFalse(((Switch) help.findViewById(R.id.switch_analytics)).isChecked());

        help.findViewById(R.id.btn_back).performClick();
        // The back button finishes the activity.
        assertTrue(help.isFinishing());
    }
}
