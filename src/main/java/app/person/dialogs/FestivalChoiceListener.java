/*
 * Keeps a set of festival keys in step with the multi-choice dialog's ticks, mapping each clicked
 * row to the festival at the same position in the list.
 */
package app.person.dialogs;

import android.content.DialogInterface;

import com.fentaza.app.core.Festivals;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 节日多选监听。
 */
public final class FestivalChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final Set chosenKeys;
    public final List festivals;

    public FestivalChoiceListener(LinkedHashSet chosenKeys, List festivals) {
        this.chosenKeys = chosenKeys;
        this.festivals = festivals;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        Set set = this.chosenKeys;
        // The row index only works if it matches the order of the list used to build the dialog
        // items.
        String key = ((Festivals.Festival) festivals.get(which)).getKey();
        if (isChecked) {
            set.add(key);
        } else {
            set.remove(key);
        }
    }
}
