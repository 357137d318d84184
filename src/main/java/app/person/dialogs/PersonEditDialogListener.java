/*
 * Dialog button handler for the person edit screen. Action 0 deletes the person with
 * activity.personId through Store, shows a short toast and closes the screen. Any other action
 * treats the clicked index as a position in Relations.ALL, stores that relation on the activity,
 * refreshes its display and dismisses the picker.
 */
package app.person.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fentaza.app.core.Store;
import com.fentaza.app.model.Relations;
import com.fentaza.app.ui.PersonEditActivity;

public final class PersonEditDialogListener implements DialogInterface.OnClickListener {
    // Selects which dialog this listener serves.
    public final int action;
    public final PersonEditActivity activity;

    public PersonEditDialogListener(PersonEditActivity personEditActivity, int i) {
        this.action = i;
        this.activity = personEditActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PersonEditActivity activity = this.activity;
        switch (this.action) {
            case 0:
                Store.INSTANCE.delete(activity, activity.personId);
                Toast.makeText(activity, "已删除", 0).show();
                activity.finish();
                return;
            default:
                // The index must fall within the list, or get throws.
                activity.relation = (String) Relations.INSTANCE.getALL().get(i);
                activity.showRelation();
                dialogInterface.dismiss();
                return;
        }
    }
}
