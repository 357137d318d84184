/*
 * Validates a month and day typed into the birthday dialog and, when both are in range, writes
 * them to the person editor and closes the dialog. The month must be 1 to 12. The day must be 1 to
 * 30 or 1 to 31, depending on whether the lunar radio button is the checked one in its group. A
 * missing, non-numeric or out-of-range value keeps the dialog open and shows a toast instead.
 */
package app.person.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.ui.PersonEditActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class BirthdayConfirmClickListener implements View.OnClickListener {
    public final EditText monthField;
    public final EditText dayField;
    public final PersonEditActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final RadioGroup lunarGroup;
    public final RadioButton lunarButton;

    public BirthdayConfirmClickListener(EditText monthInput, EditText dayInput, RadioButton lunarBtn, RadioGroup typeGroup, androidx.appcompat.app.AlertDialog dialog, PersonEditActivity activity) {
        this.monthField = monthInput;
        this.dayField = dayInput;
        this.activity = activity;
        this.dialog = dialog;
        this.lunarGroup = typeGroup;
        this.lunarButton = lunarBtn;
    }

    @Override
    public final void onClick(View view) {
        EditText etMonth = this.monthField;
        Intrinsics.checkNotNullParameter(etMonth, "$etMonth");
        EditText etDay = this.dayField;
        Intrinsics.checkNotNullParameter(etDay, "$etDay");
        PersonEditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        DialogInterface dlg = this.dialog;
        Intrinsics.checkNotNullParameter(dlg, "$dlg");
        RadioGroup group = this.lunarGroup;
        Intrinsics.checkNotNullParameter(group, "$group");
        View rbLunar = this.lunarButton;
        Intrinsics.checkNotNullParameter(rbLunar, "$rbLunar");
        // toIntOrNull gives null for empty or non-numeric text, which leads to the "fill in both"
        // message rather than an exception.
        Integer m = StringsKt.toIntOrNull(etMonth.getText().toString());
        Integer d = StringsKt.toIntOrNull(etDay.getText().toString());
        boolean lunar = group.getCheckedRadioButtonId() == rbLunar.getId();
        // The day limit depends only on the calendar type, not the month. Example: lunar 5/31
        // fails the 1..30 check and gets the lunar range message, while solar 5/31 passes.
        int maxDay = lunar ? 30 : 31;
        String str;
        if (m == null || d == null) {
            str = "月、日都要填；没有生日就点「清除」";
        } else {
            IntRange range = new IntRange(1, 12);
            if (range.contains((int) m)) {
                IntRange range2 = new IntRange(1, maxDay);
                if (range2.contains((int) d)) {
                    // The type is set before the text so that refreshView sees both new values
                    // together.
                    activity.birthdayType = lunar ? BirthdayType.LUNAR : BirthdayType.SOLAR;
                    Object[] args = {m, d};
                    // The result is a zero-padded MM-DD string; month 3 and day 7 become "03-07".
                    String formatted = java.lang.String.format("%02d-%02d", Arrays.copyOf(args, 2));
                    Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                    activity.birthdayText = formatted;
                    activity.refreshView();
                    dlg.dismiss();
                    return;
                }
            }
            str = lunar ? "农历：月 1-12，日 1-30" : "公历：月 1-12，日 1-31";
        }
        // Duration 0 is Toast.LENGTH_SHORT. Either error message leaves the dialog open for
        // correction.
        android.widget.Toast.makeText(activity, str, 0).show();
    }
}
