/*
 * Finds the person editor's views once, by id, in an inflated root, and keeps them in final
 * fields. The declared types set the casts, so a view of another class fails here at construction,
 * and an id absent from the layout leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.app.R;

/**
 * Views of activity_person_edit.
 */
public final class PersonEditBinding {
    public final View root;
    public final Button btnBack;
    public final Button btnDelete;
    public final Button btnSave;
    public final TextView tvTitle;
    public final EditText nameField;
    public final EditText noteField;
    public final TextView tvRelation;
    public final LinearLayout tierRow;
    public final TextView tvBirthday;
    public final TextView tvFestivals;

    public PersonEditBinding(View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btn_back);
        this.btnDelete = root.findViewById(R.id.btn_delete);
        this.btnSave = root.findViewById(R.id.btn_save);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.nameField = root.findViewById(R.id.et_name);
        this.noteField = root.findViewById(R.id.et_note);
        this.tvRelation = root.findViewById(R.id.tv_relation);
        // A LinearLayout, because PersonEditActivity adds the tier buttons into it at run time
        // with weights.
        this.tierRow = root.findViewById(R.id.tier_row);
        this.tvBirthday = root.findViewById(R.id.tv_birthday);
        this.tvFestivals = root.findViewById(R.id.tv_festivals);
    }
}
