package app.person.dialogs;

import android.content.DialogInterface;

import com.fentaza.app.core.Store;
import com.fentaza.app.ui.LedgerEditActivity;

import java.time.LocalDate;

/**
 * One listener class serves three dialogs of the ledger editor; the action chosen at construction
 * decides which branch of onClick runs.
 */
public final class LedgerEditClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog this listener serves.
    public final int action;
    public final LedgerEditActivity activity;

    public LedgerEditClickListener(LedgerEditActivity ledgerEditActivity, int i) {
        this.action = i;
        this.activity = ledgerEditActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LedgerEditActivity activity = this.activity;
        switch (this.action) {
            // Occasion picker: the clicked index is used directly as a position in OCCASIONS, so
            // the dialog items must be listed in that same order.
            case 0:
                activity.occasion = LedgerEditActivity.OCCASIONS.get(i);
                activity.showCategory();
                dialogInterface.dismiss();
                return;
            case 1:
                Store.INSTANCE.deleteLedger(activity, activity.entryId);
                activity.finish();
                return;
            default:
                // Any action other than 0 or 1 sets the date to today.
                activity.date = LocalDate.now().toString();
                activity.showDate();
                return;
        }
    }
}
