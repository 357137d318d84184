/*
 * On confirm, turns the ticked festival keys into a summary string for the edit screen, compares
 * it with the defaults for the person's relation, then redraws.
 */
package app.person.dialogs;

import android.content.DialogInterface;

import com.fentaza.app.core.Festivals;
import com.fentaza.app.ui.PersonEditActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 节日多选确认监听：未选为「-」，与默认节日相同为空串，否则为所选节日以逗号拼接，写回 activity 并刷新。
 */
public final class FestivalConfirmListener implements DialogInterface.OnClickListener {
    public final PersonEditActivity activity;
    public final Set chosenKeys;

    public FestivalConfirmListener(PersonEditActivity activity, LinkedHashSet chosenKeys) {
        this.activity = activity;
        this.chosenKeys = chosenKeys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PersonEditActivity activity = this.activity;
        Set chosenKeys = this.chosenKeys;

        String summary;
        if (chosenKeys.isEmpty()) {
            summary = "-";
        } else {
            Set defaultKeys = CollectionsKt.toSet(Festivals.INSTANCE.defaultKeys(activity.relation));
            // Set equality ignores order, so ticking exactly the defaults, in any order, stores an
            // empty string.
            if (Intrinsics.areEqual(chosenKeys, defaultKeys)) {
                summary = "";
            } else {
                // Filtering the full list rather than the chosen set fixes the saved order to that
                // list's order, not tick order, and drops keys the list lacks.
                Iterable all = Festivals.INSTANCE.getALL();
                ArrayList matched = new ArrayList();
                for (Object festival : all) {
                    if (chosenKeys.contains(((Festivals.Festival) festival).getKey())) {
                        matched.add(festival);
                    }
                }
                // The festivals are joined with commas, with no prefix, suffix or limit, and each
                // is mapped by the key selector; keys a and b give "a,b".
                summary = CollectionsKt.joinToString(matched, ",", "", "", -1, "...", FestivalKeySelector.INSTANCE);
            }
        }
        activity.festivalSelection = summary;
        activity.refreshFestivals();
    }
}
