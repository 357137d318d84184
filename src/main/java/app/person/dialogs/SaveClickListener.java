/*
 * Click listener shared by the ledger and person editors, with kind choosing the behavior. Kind 0
 * opens the occasion picker, kind 1 validates and saves a ledger entry, and any other value
 * validates and saves a person. owner must be the editor that matches the kind. payload is the
 * entry or person being edited, or null when creating, and that null decides between the "added"
 * and "updated" paths. Both save paths read the activity's fields and binding, write through
 * Store.upsert, track a creation event only for new records, show a toast and finish the screen.
 */
package app.person.dialogs;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fentaza.app.core.Store;
import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Tier;
import com.fentaza.app.ui.LedgerEditActivity;
import com.fentaza.app.ui.PersonEditActivity;
import com.fentaza.app.util.Analytics;

import compat.DialogOwner;
import databinding.LedgerEditBinding;
import databinding.PersonEditBinding;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SaveClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogOwner owner;
    public final Object payload;

    public SaveClickListener(DialogOwner owner, Object payload, int i) {
        this.kind = i;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        DialogOwner owner = this.owner;
        switch (kind) {
            case 0:
                LedgerEditActivity occasionActivity = (LedgerEditActivity) owner;
                LedgerEntry ledgerEntry = (LedgerEntry) payload;
                List<String> list = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(occasionActivity, "this$0");
                String occasion;
                // A new entry (null payload) or a null occasion is searched for as the empty
                // string.
                if (ledgerEntry == null || (occasion = ledgerEntry.getOccasion()) == null) {
                    occasion = "";
                }
                List occasions = LedgerEditActivity.OCCASIONS;
                int index = occasions.indexOf(occasion);
                // An occasion not in the fixed list preselects the last option; with five
                // occasions, an unknown one checks index 4.
                if (index < 0) {
                    index = occasions.size() - 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(occasionActivity);
                builder.setTitle("什么场合");
                CharSequence[] items = (CharSequence[]) occasions.toArray(new java.lang.String[0]);
                LedgerEditClickListener listener = new LedgerEditClickListener(occasionActivity, 0);
                // Choosing an item goes to LedgerEditClickListener with code 0.
                builder.setSingleChoiceItems(items, index, listener);
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            case 1:
                LedgerEditActivity ledgerActivity = (LedgerEditActivity) owner;
                LedgerEntry existingEntry = (LedgerEntry) payload;
                List<String> list2 = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(ledgerActivity, "this$0");
                boolean isNewEntry = existingEntry == null;
                String text1 = null;
                // An id of zero or below means no counterpart has been picked yet, so saving stops
                // with a toast.
                if (ledgerActivity.personId <= 0) {
                    text1 = "先选对方是谁";
                    Toast.makeText(ledgerActivity, text1, 0).show();
                    break;
                } else {
                    LedgerEditBinding ledgerEditBinding = ledgerActivity.binding;
                    if (ledgerEditBinding == null) {
                        // Reading the binding before it is set throws, as a Kotlin lateinit
                        // property would.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String item = StringsKt.trim(ledgerEditBinding.itemField.getText().toString()).toString();
                    // The item is trimmed first, so input of only whitespace counts as empty.
                    if (item.length() == 0) {
                        Toast.makeText(ledgerActivity, "记点什么：礼品 / 金额 / 一句话", 0).show();
                        break;
                    } else {
                        Store store = Store.INSTANCE;
                        long entryId = ledgerActivity.entryId;
                        // A positive entryId reuses the stored id so that upsert overwrites the
                        // entry; otherwise Store issues a new id. The current time is stamped on
                        // every save, edits included.
                        LedgerEntry newEntry = new LedgerEntry(entryId > 0 ? entryId : store.nextId(ledgerActivity), ledgerActivity.personId, ledgerActivity.direction, ledgerActivity.occasion, ledgerActivity.date, item, ledgerEditBinding.settledCheck.isChecked(), StringsKt.trim(ledgerEditBinding.noteField.getText().toString()).toString(), System.currentTimeMillis());
                        store.upsert(ledgerActivity, newEntry);
                        // isNewEntry comes from the payload, not from entryId, so only a screen
                        // opened without an entry tracks ledger_add.
                        if (isNewEntry) {
                            Analytics.INSTANCE.track("ledger_add", kotlin.collections.MapsKt.mapOf(new Pair("occasion", ledgerActivity.occasion)));
                        }
                        text1 = isNewEntry ? "记下了。「今天」页会帮你盯着这份情" : "已更新";
                        Toast.makeText(ledgerActivity, text1, 0).show();
                        ledgerActivity.finish();
                        break;
                    }
                }
            default:
                PersonEditActivity personActivity = (PersonEditActivity) owner;
                Person person = (Person) payload;
                Intrinsics.checkNotNullParameter(personActivity, "this$0");
                boolean isNewPerson = person == null;
                String text2 = null;
                PersonEditBinding personEditBinding = personActivity.binding;
                if (personEditBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String name = StringsKt.trim(personEditBinding.nameField.getText().toString()).toString();
                if (name.length() == 0) {
                    text2 = "先写下 TA 的称呼";
                    Toast.makeText(personActivity, text2, 0).show();
                    break;
                } else {
                    Store store2 = Store.INSTANCE;
                    long personId = personActivity.personId;
                    // Same id rule as for entries: a non-positive id asks Store for a new one.
                    if (personId <= 0) {
                        personId = store2.nextId(personActivity);
                    }
                    String relation = personActivity.relation;
                    Tier tier = personActivity.tier;
                    String birthdayText = personActivity.birthdayText;
                    BirthdayType birthdayType = personActivity.birthdayType;
                    String alias = personActivity.festivalSelection;
                    PersonEditBinding personEditBinding2 = personActivity.binding;
                    if (personEditBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String note = StringsKt.trim(personEditBinding2.noteField.getText().toString()).toString();
                    long existingId = personActivity.personId;
                    // An edited person keeps the original creation time
                    Person stored;
                    long createdAt;
                    // If the stored person cannot be found, the creation time falls back to now,
                    // as for a new person.
                    if (existingId > 0 && (stored = store2.person(personActivity, existingId)) != null) {
                        createdAt = stored.getCreatedAt();
                    } else {
                        createdAt = System.currentTimeMillis();
                    }
                    Person newPerson = new Person(personId, name, relation, tier, birthdayText, birthdayType, alias, note, createdAt);
                    store2.upsert(personActivity, newPerson);
                    if (isNewPerson) {
                        Analytics analytics = Analytics.INSTANCE;
                        String tierName = personActivity.tier.name();
                        analytics.track("person_add", kotlin.collections.MapsKt.mapOf(new Pair("tier", tierName)));
                        // The count is read after upsert, so it includes the person just added;
                        // two stored people before the save gives "共 3 人".
                        text2 = "已记下。共 " + store2.people(personActivity).size() + " 人";
                    } else {
                        text2 = "已更新";
                    }
                    Toast.makeText(personActivity, text2, 0).show();
                    personActivity.finish();
                    break;
                }
        }
    }
}
