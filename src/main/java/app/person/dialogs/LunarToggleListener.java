/*
 * Refreshes the birthday date preview whenever the lunar/solar radio choice changes, handing all
 * six date widgets to a static update on the edit screen.
 */
package app.person.dialogs;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentaza.app.ui.PersonEditActivity;

/**
 * 阴历/阳历切换监听，切换后刷新日期相关视图。
 */
public final class LunarToggleListener implements RadioGroup.OnCheckedChangeListener {
    public final EditText monthEdit;
    public final EditText dayEdit;
    public final TextView hintView;
    public final TextView previewView;
    public final RadioGroup typeGroup;
    public final RadioButton lunarButton;

    public LunarToggleListener(EditText monthEdit, EditText dayEdit, TextView hintView, TextView previewView, RadioGroup typeGroup, RadioButton lunarButton) {
        this.monthEdit = monthEdit;
        this.dayEdit = dayEdit;
        this.hintView = hintView;
        this.previewView = previewView;
        this.typeGroup = typeGroup;
        this.lunarButton = lunarButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        // The callback's group and id arguments are unused; the update reads the widgets captured
        // at construction.
        PersonEditActivity.updateBirthdayPreview(monthEdit, dayEdit, hintView, previewView, typeGroup, lunarButton);
    }
}
