/*
 * Watches the birthday month and day fields. After every edit it hands both fields, the two hint
 * views and the lunar/solar radio state to PersonEditActivity.updateBirthdayPreview, so the
 * preview follows the typing. Only afterTextChanged does any work; the other two callbacks are
 * left empty.
 */
package app.person.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentaza.app.ui.PersonEditActivity;

public final class BirthdayTextWatcher implements TextWatcher {
    public final EditText monthField;
    public final EditText dayField;
    public final TextView lunarHint;
    public final TextView solarHint;
    public final RadioGroup lunarGroup;
    public final RadioButton lunarButton;

    public BirthdayTextWatcher(EditText monthInput, EditText dayInput, TextView lunarHintView, TextView solarHintView, RadioGroup typeGroup, RadioButton lunarBtn) {
        this.monthField = monthInput;
        this.dayField = dayInput;
        this.lunarHint = lunarHintView;
        this.solarHint = solarHintView;
        this.lunarGroup = typeGroup;
        this.lunarButton = lunarBtn;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after the Editable has been updated, so the preview reads the final field text.
        PersonEditActivity.updateBirthdayPreview(monthField, dayField, lunarHint, solarHint, lunarGroup, lunarButton);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
