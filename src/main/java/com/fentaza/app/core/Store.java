/*
 * Keeps the app's people and ledger entries as JSON arrays in one private SharedPreferences file,
 * with a parsed, sorted list of each cached in static fields. Reads go through people and ledger,
 * which parse and sort on the first call and then answer from the cache. Each change rebuilds a
 * whole list and hands it to savePeople or saveLedger, which store it and clear the matching
 * cache. Lookups, balances, tier counts, deletes and upserts are built on these two lists, and
 * nextId hands out increasing ids from a counter kept in the same file.
 */
package com.fentaza.app.core;

import android.content.Context;
import android.content.SharedPreferences;


import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Tier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Store {
    /**
     * Single shared instance; its monitor guards both first loads and the two save methods.
     */
    public static final Store INSTANCE = new Store();
    private static final String PREFS = "fentaza_store";
    private static final String KEY_PEOPLE = "people";
    private static final String KEY_LEDGER = "ledger";
    /**
     * Holds the next id to hand out; when the key is absent, nextId starts from 1.
     */
    private static final String KEY_NEXT_ID = "next_id";

    // In-process caches of the parsed person/ledger rows, while SharedPreferences
    // stays the durable store. savePeople/saveLedger are the only writers, so
    // they're the only things that need to clear the cache. `volatile` +
    // per-load `synchronized` guards the first load across threads.
    private static volatile List<Person> peopleCache;
    private static volatile List<LedgerEntry> ledgerCache;

    private Store() {
    }

    private SharedPreferences prefs(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "ctx.applicationContext.g\u2026FS, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    public final List<Person> people(Context ctx) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            // The fast path takes no lock; a hit returns the list built by toList from the cache,
            // not the cache field itself.
            List<Person> cached = peopleCache;
            if (cached != null) {
                return CollectionsKt.toList(cached);
            }
            // No second cache check happens inside the lock, so a thread that waited here parses
            // again and replaces the cache.
            synchronized (this) {
                // A missing key reads as "[]", so a fresh install gives an empty list.
                JSONArray arr = new JSONArray(prefs(ctx).getString(KEY_PEOPLE, "[]"));
                List<Person> list = new ArrayList<>(arr.length());
                int length = arr.length();
                for (int i = 0; i < length; i++) {
                    Person.Companion companion = Person.Companion;
                    JSONObject jSONObject = arr.getJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "arr.getJSONObject(i)");
                    list.add(companion.fromJson(jSONObject));
                }
                final Comparator byTier = new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        // Arguments are swapped, so higher Tier ordinals sort first.
                        return ComparisonsKt.compareValues(((Person) obj2).getTier().ordinal(), ((Person) obj).getTier().ordinal());
                    }
                };
                CollectionsKt.sortWith(list, new Comparator<Person>() {
                    @Override
                    public int compare(Person obj, Person obj2) {
                        int compare = byTier.compare(obj, obj2);
                        if (compare != 0) {
                            return compare;
                        }
                        // Within one tier, names sort ascending; compareValues puts a null name
                        // before any other.
                        return ComparisonsKt.compareValues(obj.getName(), obj2.getName());
                    }
                });
                peopleCache = list;
                return list;
            }
        } catch (Throwable thrown) {
            // Any failure, such as a stored value that is not valid JSON, escapes as the original
            // exception and leaves the cache unset.
            throw sneakyThrow(thrown);
        }
    }

    public final List<LedgerEntry> ledger(Context ctx) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            List<LedgerEntry> cached = ledgerCache;
            if (cached != null) {
                return CollectionsKt.toList(cached);
            }
            synchronized (this) {
                // Same load path as people: "[]" when the key is missing, then parse, sort and
                // cache.
                JSONArray arr = new JSONArray(prefs(ctx).getString(KEY_LEDGER, "[]"));
                List<LedgerEntry> list = new ArrayList<>(arr.length());
                int length = arr.length();
                for (int i = 0; i < length; i++) {
                    LedgerEntry.Companion companion = LedgerEntry.Companion;
                    JSONObject jSONObject = arr.getJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "arr.getJSONObject(i)");
                    list.add(companion.fromJson(jSONObject));
                }
                final Comparator byDate = new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        // Newest date first, with dates compared as strings.
                        return ComparisonsKt.compareValues(((LedgerEntry) obj2).getDate(), ((LedgerEntry) obj).getDate());
                    }
                };
                CollectionsKt.sortWith(list, new Comparator<LedgerEntry>() {
                    @Override
                    public int compare(LedgerEntry obj, LedgerEntry obj2) {
                        int compare = byDate.compare(obj, obj2);
                        return compare != 0
                                ? compare
                                : ComparisonsKt.compareValues(Long.valueOf(obj2.getCreatedAt()), Long.valueOf(obj.getCreatedAt()));
                    }
                });
                ledgerCache = list;
                return list;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serialises the list in the order given; people re-sorts it on the next load.
     */
    public final synchronized void savePeople(Context ctx, List<Person> list) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(list, "list");
        JSONArray arr = new JSONArray();
        Iterator<Person> it = list.iterator();
        while (it.hasNext()) {
            arr.put(it.next().toJson());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next load already sees the new array.
        prefs(ctx).edit().putString(KEY_PEOPLE, arr.toString()).apply();
        // Drop the in-memory cache so the next people(ctx) read parses what we
        // just persisted.
        peopleCache = null;
    }

    /**
     * Same as savePeople, for the ledger key and ledgerCache.
     */
    public final synchronized void saveLedger(Context ctx, List<LedgerEntry> list) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(list, "list");
        JSONArray arr = new JSONArray();
        Iterator<LedgerEntry> it = list.iterator();
        while (it.hasNext()) {
            arr.put(it.next().toJson());
        }
        prefs(ctx).edit().putString(KEY_LEDGER, arr.toString()).apply();
        // Drop the in-memory cache so the next ledger(ctx) read reloads it.
        ledgerCache = null;
    }

    /**
     * Removes the person with this id and every ledger entry whose personId matches it; an unknown
     * id rewrites both lists unchanged.
     */
    public final void delete(Context ctx, long id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        List<Person> keptPeople = new ArrayList<>();
        for (Person p : people(ctx)) {
            if (p.getId() != id) {
                keptPeople.add(p);
            }
        }
        // People are saved before the ledger is read, and each save is a separate write.
        savePeople(ctx, keptPeople);
        List<LedgerEntry> keptLedger = new ArrayList<>();
        for (LedgerEntry e : ledger(ctx)) {
            if (e.getPersonId() != id) {
                keptLedger.add(e);
            }
        }
        saveLedger(ctx, keptLedger);
    }

    /**
     * Matches on the entry's own id, not on personId; an unknown id rewrites the ledger unchanged.
     */
    public final void deleteLedger(Context ctx, long id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        List<LedgerEntry> kept = new ArrayList<>();
        for (LedgerEntry e : ledger(ctx)) {
            if (e.getId() != id) {
                kept.add(e);
            }
        }
        saveLedger(ctx, kept);
    }

    /**
     * Sums direction over the person's unsettled entries; for example, open entries with
     * directions 1, 1 and -1 give 1, and a person with no open entries gives 0.
     */
    public final int balance(Context ctx, final long personId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        List<LedgerEntry> open = new ArrayList<>();
        for (LedgerEntry e : ledger(ctx)) {
            if (e.getPersonId() == personId && !e.getSettled()) {
                open.add(e);
            }
        }
        int sum = 0;
        for (LedgerEntry e : open) {
            sum += e.getDirection();
        }
        return sum;
    }

    /**
     * Returns null when the person has no ledger entries.
     */
    public final String lastTouch(Context ctx, long personId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        List<LedgerEntry> entries = new ArrayList<>();
        for (LedgerEntry e : ledger(ctx)) {
            if (e.getPersonId() == personId) {
                entries.add(e);
            }
        }
        // Entry with the greatest date; the earliest one wins on ties.
        Iterator<LedgerEntry> iterator = entries.iterator();
        LedgerEntry max = null;
        if (iterator.hasNext()) {
            max = iterator.next();
            String maxDate = max.getDate();
            while (iterator.hasNext()) {
                LedgerEntry e = iterator.next();
                String date = e.getDate();
                if (maxDate.compareTo(date) < 0) {
                    max = e;
                    maxDate = date;
                }
            }
        }
        LedgerEntry e = max;
        return e != null ? e.getDate() : null;
    }

    /**
     * Every Tier appears in the result in declaration order, with 0 where no person holds it; for
     * example, two people in the first tier give 2 for it and 0 for the rest.
     */
    public final Map<Tier, Integer> countByTier(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Tier[] tierArr = Tier.values();
        // mapCapacity sizes the map for all tiers, with at least 16 slots.
        int capacity = MapsKt.mapCapacity(tierArr.length);
        Map<Tier, Integer> counts = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Tier tier : tierArr) {
            counts.put(tier, 0);
        }
        Map<Tier, Integer> counts2 = new LinkedHashMap<>(counts);
        Iterator<Person> iterator = people(ctx).iterator();
        while (iterator.hasNext()) {
            Person p = iterator.next();
            Tier tier2 = p.getTier();
            Integer num = counts2.get(p.getTier());
            // The null check only matters for a tier that is missing from the map.
            counts2.put(tier2, Integer.valueOf((num != null ? num.intValue() : 0) + 1));
        }
        return counts2;
    }

    /**
     * Returns the stored counter and stores one more; for example, a stored 7 returns 7 and leaves
     * 8.
     */
    public final long nextId(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences sp = prefs(ctx);
        long net = sp.getLong(KEY_NEXT_ID, 1);
        sp.edit().putLong(KEY_NEXT_ID, 1 + net).apply();
        return net;
    }

    /**
     * Linear search over the sorted people; returns null when no person has the id.
     */
    public final Person person(Context ctx, final long id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Iterator<Person> iterator = people(ctx).iterator();
        while (iterator.hasNext()) {
            Person next = iterator.next();
            if (next.getId() == id) {
                return next;
            }
        }
        return null;
    }

    public final boolean upsert(Context ctx, final Person p) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(p, "person");
        List<Person> all = CollectionsKt.toMutableList(people(ctx));
        Iterator it = all.iterator();
        // i ends as the index of the first person with the same id, or as -1 when none matches.
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            Person next = (Person) it.next();
            if (next.getId() == p.getId()) {
                break;
            }
            i++;
        }
        // A match is replaced in place; otherwise the person is appended, and people re-sorts on
        // the next load.
        if (i >= 0) {
            all.set(i, p);
        } else {
            all.add(p);
        }
        savePeople(ctx, all);
        // True only when the person was added rather than replaced.
        return i < 0;
    }

    /**
     * Same replace-or-append as the Person overload, matched on the entry id; returns true only
     * when the entry was appended.
     */
    public final boolean upsert(Context ctx, final LedgerEntry entry) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(entry, "e");
        List<LedgerEntry> all = CollectionsKt.toMutableList(ledger(ctx));
        Iterator it = all.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            LedgerEntry next = (LedgerEntry) it.next();
            if (next.getId() == entry.getId()) {
                break;
            }
            i++;
        }
        if (i >= 0) {
            all.set(i, entry);
        } else {
            all.add(entry);
        }
        saveLedger(ctx, all);
        return i < 0;
    }

    // Rethrows a checked exception (such as a JSON parse error) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T lets Java accept throwing a checked exception undeclared; the return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
