/*
 * Click listener for the ledger editor, chosen by action code. Code 0 closes the screen; any other
 * value opens a list of stored people to pick the counterpart from. Each row shows the name
 * followed by the relation in full-width parentheses, in the same order as the Store list. That
 * shared order lets DialogClickListener with code 0 map a tapped index back to its Person.
 */
package app.person.dialogs;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fentaza.app.core.Store;
import com.fentaza.app.model.Person;
import com.fentaza.app.ui.LedgerEditActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LedgerPersonPickerListener implements View.OnClickListener {
    public final int action;
    public final LedgerEditActivity activity;

    public LedgerPersonPickerListener(LedgerEditActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                List<String> list = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
                return;
            default:
                List<String> occasions = LedgerEditActivity.OCCASIONS;
                LedgerEditActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List<Person> people = Store.INSTANCE.people(activity);
                // With nobody stored there is nothing to pick, so a toast appears instead of an
                // empty dialog.
                if (people.isEmpty()) {
                    Toast.makeText(activity, "先去「人」页把 TA 记下来", 0).show();
                } else {
                    // Presized to the people count; 10 is used only when the size cannot be read
                    // from the collection.
                    ArrayList<Object> labels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(people, 10));
                    for (Person person : people) {
                        labels.add(person.getName() + "（" + person.getRelation() + "）");
                    }
                    Object[] array = labels.toArray(new String[0]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("对方是谁");
                    DialogClickListener listener = new DialogClickListener(activity, people, 0);
                    // Tapping an item dismisses the dialog and reports its index to the listener.
                    builder.setItems((CharSequence[]) array, listener);
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                return;
        }
    }
}
