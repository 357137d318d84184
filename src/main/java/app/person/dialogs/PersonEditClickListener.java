/*
 * Click handler for the person edit screen's buttons, where the action picks the behavior. 0
 * closes the screen, 1 opens a single-choice relation picker, 2 opens a multi-choice festival
 * reminder dialog, and any other value asks to confirm deletion. The dialogs read their starting
 * data from the activity (relation, selected festival keys, name field). Choices go back through
 * the dialog and festival listeners built here.
 */
package app.person.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fentaza.app.core.Festivals;
import com.fentaza.app.model.Relations;
import com.fentaza.app.ui.PersonEditActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
                // A relation not in the list gives indexOf -1, and the first entry is preselected
                // instead.
                int checkedItem = index < 0 ? 0 : index;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("TA 是你的…");
                CharSequence[] items = relations.getALL().toArray(new String[0]);
                // Action 1 of PersonEditDialogListener reads the clicked index back as a position
                // in the same Relations list, so the items must keep that list's order.
                PersonEditDialogListener listener = new PersonEditDialogListener(activity, 1);
                builder.setSingleChoiceItems(items, checkedItem, listener);
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
            case 2: {
                Festivals festivals = Festivals.INSTANCE;
                List<Festivals.Festival> all = festivals.getALL();
                // The relation's default keys only decide which labels get the by-relation-default
                // suffix. Which boxes start checked comes from the activity's current selection.
                Set defaultKeys = kotlin.collections.CollectionsKt.toSet(festivals.defaultKeys(activity.relation));
                List selected = activity.selectedFestivalKeys();
                // A separate, insertion-ordered copy of the selection. The same set object is
                // given to both the choice and the confirm listeners, so they share it.
                LinkedHashSet checkedKeys = new LinkedHashSet<>(selected);
                // The initial capacity is the festival count, or 10 when the size cannot be known.
                ArrayList labels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(all, 10));
                for (Festivals.Festival festival : all) {
                    labels.add(defaultKeys.contains(festival.getKey())
                            ? festival.getName() + "（按关系默认）" : festival.getName());
                }
                String[] names = (String[]) labels.toArray(new String[0]);
                int size = all.size();
                boolean[] checked = new boolean[size];
                // checked[i] and names[i] both line up with all.get(i), so dialog item i always
                // refers to festival i.
                for (int i = 0; i < size; i++) {
                    checked[i] = checkedKeys.contains(all.get(i).getKey());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = "要提醒的节日 · 关系「" + activity.relation + "」";
                builder.setTitle(title);
                CharSequence[] items = (CharSequence[]) names;
                FestivalChoiceListener toggleListener = new FestivalChoiceListener(checkedKeys, all);
                builder.setMultiChoiceItems(items, checked, toggleListener);
                FestivalConfirmListener confirmListener = new FestivalConfirmListener(activity, checkedKeys);
                builder.setPositiveButton("确定", confirmListener);
                ClearFestivalListener defaultsListener = new ClearFestivalListener(activity);
                builder.setNeutralButton("按关系默认", defaultsListener);
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
            default: {
                String name = activity.binding.nameField.getText().toString();
                // A blank name is replaced by a generic placeholder in the title.
                String shownName = kotlin.text.StringsKt.isBlank(name) ? "这个人" : name;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = "删除 " + shownName + " ？";
                builder.setTitle(title);
                builder.setMessage("TA 的人情往来记录也会一并删除，无法恢复。");
                // Action 0 of PersonEditDialogListener carries out the deletion.
                PersonEditDialogListener listener = new PersonEditDialogListener(activity, 0);
                builder.setPositiveButton("删除", listener);
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
        }
    }
}
