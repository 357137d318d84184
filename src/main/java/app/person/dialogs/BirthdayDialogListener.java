/*
 * Builds the birthday dialog for the person edit screen when the button's action is not 0, and
 * closes the screen when it is 0. The dialog's views are created in code: a solar/lunar radio
 * pair, month and day fields, a hint line and a preview line. They are prefilled from the
 * activity's birthdayText and birthdayType. The same views are handed to a text watcher, a
 * radio-group listener and the activity's static preview method, so the hint and preview follow
 * the input. The buttons get their behavior only after show, through the show listener.
 */
package app.person.dialogs;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fentaza.app.model.BirthdayType;
import com.fentaza.app.ui.PersonEditActivity;

import java.util.List;

public final class BirthdayDialogListener implements View.OnClickListener {
    // Selects which button this listener serves.
    public final int action;
    /**
     * The edit screen this listener acts on. Its birthdayText and birthdayType seed the dialog,
     * and it is finished for action 0.
     */
    public final PersonEditActivity activity;

    public BirthdayDialogListener(PersonEditActivity personEditActivity, int i) {
        this.action = i;
        this.activity = personEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PersonEditActivity activity = this.activity;
        // Action 0 only closes the screen; every other value falls to the default branch and
        // builds the dialog.
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default: {
                // Sizes below are written in dp, multiplied by the screen density, then truncated
                // to whole pixels. At density 2.0 the root padding is 48 px left and right and 16
                // px top and bottom.
                float density = activity.getResources().getDisplayMetrics().density;
                LinearLayout root = new LinearLayout(activity);
                // 1 is LinearLayout.VERTICAL, so the type row, date row, hint and preview stack
                // top to bottom.
                root.setOrientation(1);
                int horizontalPadding = (int) (24 * density);
                int verticalPadding = (int) (8 * density);
                root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                RadioGroup typeGroup = new RadioGroup(activity);
                // 0 is horizontal, so the two calendar choices sit side by side.
                typeGroup.setOrientation(0);
                LayoutParamsFactory paramsFactory = LayoutParamsFactory.INSTANCE;
                typeGroup.setLayoutParams((ViewGroup.LayoutParams) paramsFactory.invoke());
                RadioButton solarButton = new RadioButton(activity);
                solarButton.setText("公历");
                // Each button needs a real view id, because RadioGroup.check and its
                // checked-change callback identify buttons only by id.
                solarButton.setId(View.generateViewId());
                RadioButton lunarButton = new RadioButton(activity);
                lunarButton.setText("农历（中国夏历）");
                lunarButton.setId(View.generateViewId());
                solarButton.setLayoutParams(new RadioGroup.LayoutParams(-2, -2));
                lunarButton.setLayoutParams(new RadioGroup.LayoutParams(-2, -2));
                typeGroup.addView(solarButton);
                typeGroup.addView(lunarButton);
                root.addView(typeGroup);
                LinearLayout dateRow = new LinearLayout(activity);
                dateRow.setOrientation(0);
                dateRow.setLayoutParams((ViewGroup.LayoutParams) paramsFactory.invoke());
                EditText monthInput = new EditText(activity);
                // Input type 2 is the number class, and the length filter caps each field at two
                // digits, so month and day each hold 0 to 99; no range limit is applied here.
                monthInput.setInputType(2);
                monthInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                monthInput.setHint("月");
                monthInput.setGravity(17);
                monthInput.setTextSize(20.0F);
                monthInput.setSelectAllOnFocus(true);
                EditText dayInput = new EditText(activity);
                dayInput.setInputType(2);
                dayInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                dayInput.setHint("日");
                dayInput.setGravity(17);
                dayInput.setTextSize(20.0F);
                dayInput.setSelectAllOnFocus(true);
                // Width 0 with weight 1 on both fields splits the row evenly between month and
                // day, and the start margin on the day field adds a gap between them.
                dateRow.addView(monthInput, new LinearLayout.LayoutParams(0, -2, 1.0F));
                ViewGroup.MarginLayoutParams dayParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                dayParams.setMarginStart((int) (14 * density));
                dateRow.addView(dayInput, dayParams);
                root.addView(dateRow);
                // The hint and preview lines are left empty here and are only passed to the
                // watcher, the toggle listener and the preview call below.
                TextView hintView = new TextView(activity);
                hintView.setTextSize(12.0F);
                hintView.setTextColor(-7697782);
                hintView.setPadding(0, (int) (10 * density), 0, 0);
                root.addView(hintView, (ViewGroup.LayoutParams) paramsFactory.invoke());
                TextView previewView = new TextView(activity);
                previewView.setTextSize(13.0F);
                previewView.setTextColor(-12947878);
                previewView.setPadding(0, (int) (6 * density), 0, 0);
                root.addView(previewView, (ViewGroup.LayoutParams) paramsFactory.invoke());
                // Prefill month and day from the stored "month-day" value.
                String birthday = activity.birthdayText;
                // A null or blank value skips prefilling. Otherwise "03-15" splits into "03" and
                // "15", which parse to 3 and 15, so the fields show "3" and "15" with the leading
                // zero dropped. A missing or non-numeric part leaves its field empty; "3" alone
                // fills only the month.
                if (birthday != null && !kotlin.text.StringsKt.isBlank(birthday)) {
                    List parts = kotlin.text.StringsKt.split(birthday, new String[]{"-"}, false, 0);
                    String monthPart = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 0);
                    if (monthPart != null) {
                        Number month = kotlin.text.StringsKt.toIntOrNull(monthPart);
                        if (month != null) {
                            monthInput.setText(String.valueOf(month.intValue()));
                        }
                    }
                    String dayPart = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 1);
                    if (dayPart != null) {
                        Number day = kotlin.text.StringsKt.toIntOrNull(dayPart);
                        if (day != null) {
                            dayInput.setText(String.valueOf(day.intValue()));
                        }
                    }
                }
                // Any type other than LUNAR, including null, selects the solar button. The group
                // is checked before its listener is attached, so this first selection does not
                // fire LunarToggleListener.
                typeGroup.check(activity.birthdayType == BirthdayType.LUNAR ? lunarButton.getId() : solarButton.getId());
                // One watcher instance serves both fields, since it is built over the same month,
                // day, hint, preview, group and lunar button.
                BirthdayTextWatcher watcher = new BirthdayTextWatcher(monthInput, dayInput, hintView, previewView, typeGroup, lunarButton);
                monthInput.addTextChangedListener(watcher);
                dayInput.addTextChangedListener(watcher);
                typeGroup.setOnCheckedChangeListener(new LunarToggleListener(monthInput, dayInput, hintView, previewView, typeGroup, lunarButton));
                // The watchers and the toggle listener were attached after the prefill and the
                // first check, so neither fired for the starting values; this call renders the
                // hint and preview once for them.
                PersonEditActivity.updateBirthdayPreview(monthInput, dayInput, hintView, previewView, typeGroup, lunarButton);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("TA 的生日");
                builder.setView(root);
                // The button listeners are null here; DialogShowListener gets the dialog
                // and inputs once it is shown and handles the buttons then.
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("清除", null);
                builder.setNeutralButton("取消", null);
                AlertDialog dialog = builder.create();
                // The show listener is set before show() so it runs when the dialog appears, and
                // it receives the dialog itself along with the inputs.
                dialog.setOnShowListener(new DialogShowListener(monthInput, dayInput, lunarButton, typeGroup, dialog, activity));
                dialog.show();
                return;
            }
        }
    }
}
