/*
 * One click listener serves four ledger-editor buttons, chosen by the action code given at
 * construction. Code 0 closes the screen, 1 opens a date picker, 2 flips the give/receive
 * direction, and any other value asks for confirmation before deleting. The picker and the delete
 * dialog pass their results on through LedgerDateSetListener and LedgerEditClickListener, which
 * act on the same activity.
 */
package app.person.dialogs;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fentaza.app.ui.LedgerEditActivity;

import java.time.LocalDate;
import java.util.List;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

public final class LedgerEditActionListener implements View.OnClickListener {
    public final int action;
    public final LedgerEditActivity activity;

    public LedgerEditActionListener(LedgerEditActivity ledgerEditActivity, int i) {
        this.action = i;
        this.activity = ledgerEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final LedgerEditActivity activity;
        switch (this.action) {
            case 0:
                List<String> list = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
                return;
            case 1:
                activity = this.activity;
                List<String> list2 = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Object parseOrNull = null;
                try {
                    // Result-style parse: any exception from LocalDate.parse is turned into a
                    // failure marker instead of escaping onClick.
                    parseOrNull = LocalDate.parse(activity.date);
                } catch (Throwable th) {
                    parseOrNull = kotlin.ResultKt.createFailure(th);
                }
                // An unparsable stored date falls back to today
                if (parseOrNull instanceof Result.Failure) {
                    parseOrNull = LocalDate.now();
                }
                LocalDate date = (LocalDate) parseOrNull;
                // DatePickerDialog counts months from 0 while LocalDate counts from 1, hence the
                // minus one; March (3) opens as 2.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new LedgerDateSetListener(activity), date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
                // -3 is the neutral button slot. Its "today" button hands over to
                // LedgerEditClickListener with code 2.
                datePickerDialog.setButton(-3, "今天", new LedgerEditClickListener(activity, 2));
                datePickerDialog.show();
                return;
            case 2:
                activity = this.activity;
                List<String> list3 = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Negating keeps the size and swaps the sign, so 1 becomes -1 and back again;
                // refreshDirection then redraws to match.
                activity.direction = -activity.direction;
                activity.refreshDirection();
                return;
            default:
                final LedgerEditActivity deleteActivity = this.activity;
                List<String> list4 = LedgerEditActivity.OCCASIONS;
                Intrinsics.checkNotNullParameter(deleteActivity, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(deleteActivity);
                builder.setTitle("删除这笔记录？");
                // The positive button hands over to LedgerEditClickListener with code 1. The
                // negative button has no listener, so it only closes the dialog.
                LedgerEditClickListener listener = new LedgerEditClickListener(deleteActivity, 1);
                builder.setPositiveButton("删除", listener);
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
        }
    }
}
