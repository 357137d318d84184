/*
 * Looks up the ledger editor's views once, by id, from an inflated root, so the activity reads
 * fields instead of searching. Each field's type sets the cast, so a view of another class fails
 * with a ClassCastException here, and an id the layout lacks leaves that field null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaza.app.R;

/**
 * Views of activity_ledger_edit.
 */
public final class LedgerEditBinding {
    public final View root;
    public final Button btnBack;
    public final Button btnDelete;
    public final Button btnSave;
    public final TextView tvTitle;
    public final TextView tvPerson;
    public final TextView tvOccasion;
    public final TextView tvDate;
    public final TextView tvDirection;
    public final EditText itemField;
    public final CheckBox settledCheck;
    public final EditText noteField;

    public LedgerEditBinding(View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btn_back);
        this.btnDelete = root.findViewById(R.id.btn_delete);
        this.btnSave = root.findViewById(R.id.btn_save);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvPerson = root.findViewById(R.id.tv_person);
        this.tvOccasion = root.findViewById(R.id.tv_occasion);
        this.tvDate = root.findViewById(R.id.tv_date);
        this.tvDirection = root.findViewById(R.id.tv_direction);
        // These field names differ from their ids: itemField reads et_item, settledCheck reads
        // cb_settled and noteField reads et_note.
        this.itemField = root.findViewById(R.id.et_item);
        this.settledCheck = root.findViewById(R.id.cb_settled);
        this.noteField = root.findViewById(R.id.et_note);
    }
}
