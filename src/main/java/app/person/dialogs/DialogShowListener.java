/*
 * Wires the birthday date dialog's buttons once it appears: confirm goes to a listener given both
 * date fields, the calendar choice and the screen, and cancel goes to a shared listener built with
 * code 4.
 */
package app.person.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.fentaza.app.ui.PersonEditActivity;

/**
 * 日期输入弹层显示监听。
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText monthEdit;
    public final EditText dayEdit;
    public final PersonEditActivity activity;
    public final RadioGroup typeGroup;
    public final RadioButton lunarButton;

    public DialogShowListener(EditText monthEdit, EditText dayEdit, RadioButton lunarButton, RadioGroup typeGroup, AlertDialog dialog, PersonEditActivity activity) {
        this.dialog = dialog;
        this.monthEdit = monthEdit;
        this.dayEdit = dayEdit;
        this.activity = activity;
        this.typeGroup = typeGroup;
        this.lunarButton = lunarButton;
    }

    @Override
    public final void onShow(DialogInterface dlg) {
        // The buttons are fetched here rather than at build time because an AlertDialog only
        // creates them when it is shown; setting the click listener directly also stops the dialog
        // from closing itself on press.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BirthdayConfirmClickListener(monthEdit, dayEdit, lunarButton, typeGroup, dialog, activity));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new MultiActionClickListener(activity, 4, dialog));
    }
}
