/*
 * Opens the screen for a reminder action tapped on the today page. An action with a person opens
 * that person's editor with an "id" extra. An action without a person opens the festival's people
 * list with a "festival" extra holding the festival key. It returns Unit in both cases.
 */
package app.person.dialogs;

import android.content.Intent;

import com.fentaza.app.core.Reminders;
import com.fentaza.app.model.Person;
import com.fentaza.app.ui.FestivalPeopleActivity;
import com.fentaza.app.ui.PersonEditActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReminderActionHandler extends Lambda implements Function1 {
    public final TodayFragment fragment;

    public ReminderActionHandler(TodayFragment todayFragment) {
        super(1);
        this.fragment = todayFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Reminders.Action action = (Reminders.Action) obj;
        Intrinsics.checkNotNullParameter(action, "action");
        Person person = action.getPerson();
        TodayFragment todayFragment = this.fragment;
        Intent intent = person != null
                ? new Intent(todayFragment.requireContext(), PersonEditActivity.class).putExtra("id", person.getId())
                : new Intent(todayFragment.requireContext(), FestivalPeopleActivity.class).putExtra("festival", action.getFestivalKey());
        Intrinsics.checkNotNullExpressionValue(intent, "if (person != null) {\n  …estivalKey)\n            }");
        // requireContext throws if the fragment is not attached, so this callback must run while
        // the fragment is attached.
        todayFragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
