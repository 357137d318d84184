/*
 * Date-picker callback for the ledger edit screen. It stores the picked date on the activity as a
 * zero-padded ISO yyyy-MM-dd string and then has the activity redisplay it.
 */
package app.person.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fentaza.app.ui.LedgerEditActivity;

import java.time.LocalDate;

public final class LedgerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final LedgerEditActivity activity;

    public LedgerDateSetListener(LedgerEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        LedgerEditActivity activity = this.activity;
        // The picker reports months starting at 0.
        activity.date = LocalDate.of(year, month + 1, dayOfMonth).toString();
        activity.showDate();
    }
}
