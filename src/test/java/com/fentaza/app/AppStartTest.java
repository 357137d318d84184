/*
 * Runs the app under Robolectric and checks two start-up paths. The first test crashes once
 * through CrashReporter's handler and then starts MainActivity twice. The first start must show
 * the kept stack trace and copy it, and the second must show no new dialog. The second test reads
 * the Analytics tag from ShadowLog: events logged while enabled, daily events logged once, and a
 * switched-off setting kept across init.
 */
package com.fentaza.app;

import static com.fentaza.app.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.fentaza.app.ui.MainActivity;
import com.fentaza.app.util.Analytics;
import com.fentaza.app.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aKeptCrashReportShowsOnceAtTheNextStartAndCopies() {
        // Saved and restored in finally, so the handler chain built here does not leak into other
        // tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new ArrayList<>();
        try {
            // A recording handler becomes the one install captures as previous, so the test can
            // see CrashReporter pass the exception on.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
            CrashReporter.INSTANCE.install(RuntimeEnvironment.getApplication());
            RuntimeException boom = new IllegalStateException("boom");
            // Calls the installed handler directly rather than throwing, which would end the test
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(List.of(boom), previous);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog report = dialog();
        assertTrue(report.isShowing());
        assertTrue(text(report.getWindow().getDecorView()).contains("java.lang.IllegalStateException: boom"));
        // Clicks 复制报告, then checks that the clipboard starts with the same trace.
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("java.lang.IllegalStateException: boom"));

        // takeReport removed the report, so a second start must leave the count of shown dialogs
        // unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) out.add(item.msg);
        return out;
    }

    @Test
    public void analyticsLogsOnlyWhileEnabledAndDailyEventsOnceADay() {
        Analytics a = Analytics.INSTANCE;
        // app_launch is expected to be logged already when the test starts, before any call here.
        assertEquals(List.of("app_launch"), logged());
        a.trackDaily("today", "reminder_view");
        // The repeated call on the same day must add nothing.
        a.trackDaily("today", "reminder_view");
        a.track("person_add", java.util.Map.of("tier", "CORE"));
        assertEquals(List.of("app_launch", "reminder_view {screen=today}", "person_add {tier=CORE}"), logged());
        // With the switch off, track logs nothing, so the count stays at 3.
        a.setEnabled(false);
        a.track("person_view");
        assertEquals(3, logged().size());
        // the switch outlives the process: a fresh start reads it back
        a.init(RuntimeEnvironment.getApplication());
        assertEquals(false, a.getEnabled());
    }
}
