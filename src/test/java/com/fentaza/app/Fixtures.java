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
        Store.INSTANCE.upsert(ctx(), p);
        return p;
    }

    static LedgerEntry entry(long id, long personId, int direction, String date, boolean settled) {
        LedgerEntry e = new LedgerEntry(id, personId, direction, "生日", date, "红包", settled, "", System.currentTimeMillis());
        Store.INSTANCE.upsert(ctx(), e);
        return e;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root) {
        return String.join("|", StartAppTest.texts(root));
    }

    static List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" ", StartAppTest.texts(list.getChildAt(i))));
        return out;
    }
}
