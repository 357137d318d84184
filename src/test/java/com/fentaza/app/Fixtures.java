package com.fentaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.fentaza.app.core.Store;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Tier;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Test data stored through Store, and small helpers for driving screens. */
final class Fixtures {
    /**
     * Milliseconds in one day, for createdAt values some days in the past.
     */
    static final long DAY_MS = 86_400_000L;

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Store keeps its parsed lists in static caches, which outlive one test: start empty. */
    static void reset() {
        Store.INSTANCE.savePeople(ctx(), new ArrayList<>());
        Store.INSTANCE.saveLedger(ctx(), new ArrayList<>());
    }

    static Person person(long id, String name, String relation, Tier tier, String birthday, BirthdayType type, String festivals, long createdAt) {
        Person p = new Person(id, name, relation, tier, birthday, type, festivals, "", createdAt);
        // Stored at once, so a screen built after this call already sees the person.
        Store.INSTANCE.upsert(ctx(), p);
        return p;
    }

    static LedgerEntry entry(long id, long personId, int direction, String date, boolean settled) {
        // Occasion 生日 and item 红包 are fixed; the ledger tests read item 红包 back.
        LedgerEntry e = new LedgerEntry(id, personId, direction, "生日", date, "红包", settled, "", System.currentTimeMillis());
        Store.INSTANCE.upsert(ctx(), e);
        return e;
    }

    static androidx.appcompat.app.AlertDialog dialog() {
        // Queued UI work runs first, so a dialog shown from a posted callback exists before it is
        // looked up.
        idle();
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps item i of the latest dialog's list, then its button (a DialogInterface.BUTTON_* or 0 for none). */
    static void choose(int button, int... items) {
        androidx.appcompat.app.AlertDialog d = dialog();
        android.widget.ListView list = d.getListView();
        for (int i : items) {
            // as when scrolled to: the row's view takes the item's checked state into the list
            list.getAdapter().getView(i, null, list);
            // No row view is passed; position and id are both i.
            list.performItemClick(null, i, i);
        }
        if (button != 0) d.getButton(button).performClick();
        idle();
    }

    /** The views of type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth first with the parent before its children and root itself included, which gives
        // layout order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(views(g.getChildAt(i), type));
        }
        return out;
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        // Runs everything queued on the main looper, so posted UI updates are done before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root) {
        // Built on StartAppTest.texts, so views that aren't VISIBLE, and everything under them,
        // are left out.
        return String.join("|", StartAppTest.texts(root));
    }

    static List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only the RecyclerView's attached children are read, so rows never laid out are missing;
        // each row's texts are joined with spaces.
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" ", StartAppTest.texts(list.getChildAt(i))));
        return out;
    }
}
