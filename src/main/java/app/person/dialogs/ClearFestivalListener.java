/*
 * Clears the edit screen's festival choice when the dialog button is pressed, then asks the screen
 * to redraw it.
 */
package app.person.dialogs;

import android.content.DialogInterface;

import com.fentaza.app.ui.PersonEditActivity;

/**
 * 把 activity 的节日选择重置为空串（即默认节日）并刷新。
 */
public final class ClearFestivalListener implements DialogInterface.OnClickListener {
    public final PersonEditActivity activity;

    public ClearFestivalListener(PersonEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The choice is set before refreshing so that the redraw reads the cleared value.
        this.activity.festivalSelection = "";
        this.activity.refreshFestivals();
    }
}
