/*
 * RecyclerView adapter that shows ledger entries as rows. Each row holds a person name, the date
 * with its occasion, the item with its note and settled mark, and a direction chip. Data comes in
 * through submit, which swaps the entry list and the id-to-person map and redraws every row. Until
 * submit is called both are empty, so the list shows nothing. Row taps go through
 * MultiActionClickListener kind 1, which calls onEntryClick with the tapped entry's id.
 */
package app.person.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.app.R;
import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Person;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LedgerAdapter extends RecyclerView.Adapter {
    public final Function1<Long, Unit> onEntryClick;
    /**
     * Starts empty and is replaced only through submit; adapter positions index straight into it.
     */
    public List<LedgerEntry> entries;
    /**
     * Looked up by each entry's person id. An entry whose person is absent still shows, with a
     * placeholder name.
     */
    public Map<Long, Person> personsById;

    /**
     * Caches the four text views of a row so that binding does not search the layout again. Each
     * lookup is checked for non-null, so a layout missing any of these ids fails when the holder
     * is created.
     */
    public static final class LedgerViewHolder extends RecyclerView.ViewHolder {
        public final TextView personView;
        public final TextView occasionView;
        public final TextView detailView;
        public final TextView directionView;

        public LedgerViewHolder(View view) {
            super(view);
            View tvPerson = view.findViewById(R.id.tv_person);
            Intrinsics.checkNotNullExpressionValue(tvPerson, "v.findViewById(R.id.tv_person)");
            this.personView = (TextView) tvPerson;
            View tvOccasion = view.findViewById(R.id.tv_occasion);
            Intrinsics.checkNotNullExpressionValue(tvOccasion, "v.findViewById(R.id.tv_occasion)");
            this.occasionView = (TextView) tvOccasion;
            View tvDetail = view.findViewById(R.id.tv_detail);
            Intrinsics.checkNotNullExpressionValue(tvDetail, "v.findViewById(R.id.tv_detail)");
            this.detailView = (TextView) tvDetail;
            View tvDirection = view.findViewById(R.id.tv_direction);
            Intrinsics.checkNotNullExpressionValue(tvDirection, "v.findViewById(R.id.tv_direction)");
            this.directionView = (TextView) tvDirection;
        }
    }

    public LedgerAdapter(Function1<Long, Unit> onEntryClick) {
        this.onEntryClick = onEntryClick;
        this.entries = EmptyList.INSTANCE;
        this.personsById = MapsKt.emptyMap();
    }

    /**
     * Replaces the entries and the names they are shown with, and redraws every row.
     */
    public final void submit(List<LedgerEntry> entries, Map<Long, Person> personsById) {
        this.entries = entries;
        this.personsById = personsById;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.entries.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LedgerViewHolder viewHolder = (LedgerViewHolder) holder;
        LedgerEntry e = this.entries.get(position);
        Person person = this.personsById.get(e.getPersonId());
        String name;
        // A missing person or a null name shows the "deleted person" label, so entries stay listed
        // after their person is removed.
        if (person == null || (name = person.getName()) == null) {
            name = "（已删除的人）";
        }
        viewHolder.personView.setText(name);
        StringBuilder occasionBuilder = new StringBuilder();
        occasionBuilder.append(e.getDate());
        // A blank occasion leaves the bare date. Otherwise the date and occasion are joined with "
        // · ", so occasion "X" gives "<date> · X".
        if (!StringsKt.isBlank(e.getOccasion())) {
            occasionBuilder.append(" · " + e.getOccasion());
        }
        String occasionText = occasionBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(occasionText, "StringBuilder().apply(builderAction).toString()");
        viewHolder.occasionView.setText(occasionText);
        StringBuilder detailBuilder = new StringBuilder();
        // The detail line is the item, then a non-blank note, then the 已回 mark for settled
        // entries. Example: item A, note B, settled gives "A · B · 已回".
        detailBuilder.append(e.getItem());
        if (!StringsKt.isBlank(e.getNote())) {
            detailBuilder.append(" · " + e.getNote());
        }
        if (e.getSettled()) {
            detailBuilder.append(" · 已回");
        }
        String detailText = detailBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(detailText, "StringBuilder().apply(builderAction).toString()");
        viewHolder.detailView.setText(detailText);
        // Only a positive direction gets the 送 chip; zero and negative values both get the 收 chip.
        if (e.getDirection() > 0) {
            viewHolder.directionView.setText("送");
            viewHolder.directionView.setBackgroundResource(R.drawable.bg_chip_out);
        } else {
            viewHolder.directionView.setText("收");
            viewHolder.directionView.setBackgroundResource(R.drawable.bg_chip_in);
        }
        // A new listener is bound on every bind, because a recycled holder would otherwise keep
        // reporting its previous entry.
        viewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, 1, e));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot false lets the RecyclerView attach the row itself, while the row still
        // takes its layout params from the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ledger, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new LedgerViewHolder(v);
    }
}
