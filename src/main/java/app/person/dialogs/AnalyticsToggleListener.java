/*
 * Passes each checked-state change of a toggle straight to the analytics switch: checking enables
 * tracking and unchecking disables it.
 */
package app.person.dialogs;

import android.widget.CompoundButton;

import com.fentaza.app.util.Analytics;

public final class AnalyticsToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Analytics.INSTANCE.setEnabled(z);
    }
}
