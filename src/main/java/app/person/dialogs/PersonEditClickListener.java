package app.person.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.s0_2;

import com.fentaza.app.core.Festivals;
import com.fentaza.app.model.Relations;
import com.fentaza.app.ui.PersonEditActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Click handler for the person editor's buttons, chosen by action: 0 closes, 1 picks relation, 2
 * picks festivals, and any other value asks to delete.
 */
public final class PersonEditClickListener implements View.OnClickListener {
    // Selects which button this listener serves.
    public final int action;
    public final PersonEditActivity activity;

    public PersonEditClickListener(PersonEditActivity personEditActivity, int i) {
        this.action = i;
        this.activity = personEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PersonEditActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1: {
                Relations relations = Relations.INSTANCE;
                int index = relations.getALL().indexOf(activity.relation);
                // If the current relation is not in the list, the first item is preselected.
                int checkedItem = index < 0 ? 0 : index;
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
                AlertController.b_2 params = builder.a;
                params.d = "TA 是你的…";
                // The order of items must match Relations.getALL(), because
                // PersonEditDialogListener maps the clicked index back through that list.
                CharSequence[] items = relations.getALL().toArray(new String[0]);
                PersonEditDialogListener listener = new PersonEditDialogListener(activity, 1);
                params.n = items;
                params.p = listener;
                params.u = checkedItem;
                params.t = true;
                builder.b("取消", null);
                builder.c();
                return;
            }
            case 2: {
                Festivals festivals = Festivals.INSTANCE;
                List<Festivals.Festival> all = festivals.getALL();
                // Festivals that are defaults for the current relation get a label suffix, so the
                // user can tell defaults from personal choices.
                Set defaultKeys = p2.f_2.z0(festivals.defaultKeys(activity.relation));
                List selected = activity.selectedFestivalKeys();
                // A mutable copy; the toggle listener edits it, and the activity changes only when
                // the confirm listener runs.
                LinkedHashSet checkedKeys = new LinkedHashSet<>(selected);
                ArrayList labels = new ArrayList<>(e3.i_2.l0(all));
                for (Festivals.Festival festival : all) {
                    labels.add(defaultKeys.contains(festival.getKey())
                            ? festival.getName() + "（按关系默认）" : festival.getName());
                }
                String[] names = (String[]) labels.toArray(new String[0]);
                int size = all.size();
                boolean[] checked = new boolean[size];
                for (int i = 0; i < size; i++) {
                    // checked[i] lines up with all.get(i); the names and the toggle listener use
                    // the same order.
                    checked[i] = checkedKeys.contains(all.get(i).getKey());
                }
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
                String title = "要提醒的节日 · 关系「" + activity.relation + "」";
                AlertController.b_2 params = builder.a;
                params.d = title;
                CharSequence[] items = (CharSequence[]) names;
                FestivalToggleListener toggleListener = new FestivalToggleListener(checkedKeys, all);
                params.n = items;
                params.v = toggleListener;
                params.r = checked;
                params.s = true;
                FestivalConfirmListener confirmListener = new FestivalConfirmListener(activity, checkedKeys);
                params.g = "确定";
                params.h = confirmListener;
                FestivalDefaultsListener defaultsListener = new FestivalDefaultsListener(activity);
                params.k = "按关系默认";
                params.l = defaultsListener;
                builder.b("取消", null);
                builder.c();
                return;
            }
            default: {
                String name = activity.binding.etName.getText().toString();
                // A blank name is shown as a generic phrase in the title.
                String shownName = f3.i_2.q0(name) ? "这个人" : name;
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
                String title = s0_2.b("删除 ", shownName, " ？");
                AlertController.b_2 params = builder.a;
                params.d = title;
                // The message warns that the person's ledger records are deleted too.
                params.f = "TA 的人情往来记录也会一并删除，无法恢复。";
                PersonEditDialogListener listener = new PersonEditDialogListener(activity, 0);
                params.g = "删除";
                params.h = listener;
                builder.b("取消", null);
                builder.c();
                return;
            }
        }
    }
}
