package app.click;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.person.dialogs.MineFragment;
import app.person.dialogs.PeopleFragment;
import app.person.dialogs.TodayFragment;

import com.fentaza.app.ui.FestivalPeopleActivity;
import com.fentaza.app.ui.HelpActivity;
import com.fentaza.app.ui.PersonEditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; {@code kind} selects the action run on {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Kind and target must match: each case casts target to the type it expects.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View it) {
        // Any kind other than 3 to 5 falls through to the TodayFragment branch, so a new kind
        // added without its own case casts target to TodayFragment and throws ClassCastException.
        switch (kind) {
            case 3: {
                FestivalPeopleActivity act = (FestivalPeopleActivity) target;
                // The target must be non-null for kinds 3 to 6; a null target throws here before
                // any action runs.
                Intrinsics.checkNotNullParameter(act, "this$0");
                act.finish();
                break;
            }
            case 4: {
                MineFragment frag = (MineFragment) target;
                Intrinsics.checkNotNullParameter(frag, "this$0");
                frag.startActivity(new Intent(frag.requireContext(), HelpActivity.class));
                break;
            }
            case 5: {
                PeopleFragment frag = (PeopleFragment) target;
                Intrinsics.checkNotNullParameter(frag, "this$0");
                frag.startActivity(new Intent(frag.requireContext(), PersonEditActivity.class));
                break;
            }
            case 6:
            default: {
                TodayFragment frag = (TodayFragment) target;
                Intrinsics.checkNotNullParameter(frag, "this$0");
                frag.startActivity(new Intent(frag.requireContext(), PersonEditActivity.class));
                break;
            }
        }
    }
}
