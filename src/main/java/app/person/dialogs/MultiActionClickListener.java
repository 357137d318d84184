/*
 * One click listener reused across screens, where kind decides how target and payload are cast and
 * used. Kinds 0 and 2 pass a person id to an adapter's onPersonClick. Kind 1 passes an entry id to
 * LedgerAdapter. Kind 3 sets a person editor's tier, and kind 4 clears its birthday and closes a
 * dialog. Any other kind hands a reminder action to TodayFragment.ActionAdapter's click callback.
 * Each kind must be paired with matching target and payload types, because a mismatch fails with
 * ClassCastException at click time, not at construction.
 */
package app.person.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.fentaza.app.core.Reminders;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Tier;
import com.fentaza.app.ui.FestivalPeopleActivity;
import com.fentaza.app.ui.PersonEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as Object so that one class can carry every kind's pair of values.
     */
    public final Object target;
    public final Object payload;

    public MultiActionClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FestivalPeopleActivity.PersonAdapter personAdapter = (FestivalPeopleActivity.PersonAdapter) this.target;
                Person person = (Person) this.payload;
                Intrinsics.checkNotNullParameter(personAdapter, "this$0");
                Intrinsics.checkNotNullParameter(person, "$p");
                personAdapter.onPersonClick.invoke(person.getId());
                return;
            case 1:
                LedgerAdapter ledgerAdapter = (LedgerAdapter) this.target;
                LedgerEntry entry = (LedgerEntry) this.payload;
                Intrinsics.checkNotNullParameter(ledgerAdapter, "this$0");
                Intrinsics.checkNotNullParameter(entry, "$e");
                // Ledger rows open the entry itself in the ledger editor.
                ledgerAdapter.onEntryClick.invoke(entry.getId());
                return;
            case 2:
                PeopleAdapter peopleAdapter = (PeopleAdapter) this.target;
                Person listedPerson = (Person) this.payload;
                Intrinsics.checkNotNullParameter(peopleAdapter, "this$0");
                Intrinsics.checkNotNullParameter(listedPerson, "$p");
                peopleAdapter.onPersonClick.invoke(listedPerson.getId());
                return;
            case 3:
                PersonEditActivity tierActivity = (PersonEditActivity) this.target;
                Tier tier = (Tier) this.payload;
                Intrinsics.checkNotNullParameter(tierActivity, "this$0");
                Intrinsics.checkNotNullParameter(tier, "$t");
                // The tier is stored on the activity and only appears after refreshView; saving
                // later reads it from the activity field.
                tierActivity.tier = tier;
                tierActivity.refreshView();
                return;
            case 4:
                PersonEditActivity birthdayActivity = (PersonEditActivity) this.target;
                DialogInterface dialog = (androidx.appcompat.app.AlertDialog) this.payload;
                Intrinsics.checkNotNullParameter(birthdayActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dlg");
                // Clearing also resets the type to SOLAR, so the stored state matches a person who
                // has no birthday set.
                birthdayActivity.birthdayText = null;
                birthdayActivity.birthdayType = BirthdayType.SOLAR;
                birthdayActivity.refreshView();
                // The dialog is dismissed last, so the editor already shows no birthday by the
                // time it closes.
                dialog.dismiss();
                return;
            default:
                TodayFragment.ActionAdapter actionAdapter = (TodayFragment.ActionAdapter) this.target;
                Reminders.Action action = (Reminders.Action) this.payload;
                Intrinsics.checkNotNullParameter(actionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(action, "$a");
                actionAdapter.getOnClick().invoke(action);
                return;
        }
    }
}
