/*
 * Launches the app as a user would: it resolves the package's launch intent, checks that it names
 * MainActivity, and opens the four tabs in turn. After each tab it idles the main looper, checks
 * that a known text is visible, and draws the window into a 720×1280 bitmap saved as a PNG named
 * after the tab. texts collects every visible TextView's text, and Fixtures reuses it to read
 * screens in the other tests.
 */
package com.fentaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fentaza.app.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host creates App, launches the manifest's launcher activity,
 * opens the four tabs in turn and keeps a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsOnTodayAndShowsEveryTab() throws Exception {
        // The cast checks that Robolectric created the app's own App class as the application.
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup bar = activity.findViewById(R.id.tab_bar);
        String[] names = {"today", "people", "ledger", "mine"};
        String[] expected = {"今天是", "核心 0/5", "累计记了 0 笔", "使用帮助"};
        File dir = new File("target/screens");
        // The folder is created if missing, and each run overwrites the same four files.
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            // Tab 0 is already showing at launch, so only the later tabs are clicked.
            if (i > 0) bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            assertTrue(names[i], String.join("|", texts(root)).contains(expected[i]));
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            // The root is measured and laid out at an exact 720×1280 so that draw has a fixed size
            // to fill.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"))) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Every text shown under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Buttons and EditTexts are TextView subclasses, so their text is collected too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
