/*
 * RecyclerView adapter for a people list grouped by tier. The rows form one flat list that mixes
 * HeaderRow entries (a tier and its member count) with PersonRow entries, and submit replaces the
 * whole list at once. getItemViewType maps each row to header or person, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it in. Each person row's click goes to
 * a MultiActionClickListener that receives this adapter, action 2 and the person.
 */
package app.person.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.app.R;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Tier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Function of a person id given as a Long, returning Unit; it is public on the adapter.
     */
    public final Function1<Long, Unit> onPersonClick;
    /**
     * Starts empty, so getItemCount is 0 before the first submit; the list order is the display
     * order.
     */
    public List<? extends ListRow> rows;

    public PeopleAdapter(Function1<Long, Unit> onPersonClick) {
        this.onPersonClick = onPersonClick;
        this.rows = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * Value type: two headers are equal when both tier and count match. The hash is 31 times the
     * tier hash plus the count hash, which agrees with equals.
     */
    public static final class HeaderRow implements ListRow {
        public final Tier tier;
        public final int count;

        public HeaderRow(Tier tier, int i) {
            this.tier = tier;
            this.count = i;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HeaderRow)) {
                return false;
            }
            HeaderRow headerRow = (HeaderRow) other;
            return this.tier == headerRow.tier && this.count == headerRow.count;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.count) + (this.tier.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "HeaderRow(tier=" + this.tier + ", count=" + this.count + ")";
        }
    }

    /**
     * Equality delegates to the person's equals. hashCode calls person.hashCode directly and so
     * needs a non-null person, while equals tolerates null through Objects.equals.
     */
    public static final class PersonRow implements ListRow {
        public final Person person;

        public PersonRow(Person person) {
            this.person = person;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof PersonRow) && java.util.Objects.equals(this.person, ((PersonRow) other).person);
        }

        @Override
        public final int hashCode() {
            return this.person.hashCode();
        }

        @Override
        public final String toString() {
            return "PersonRow(person=" + this.person + ")";
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public final void submit(List<? extends ListRow> rows) {
        // The list is stored as given, not copied, so later changes to the caller's list reach the
        // adapter without any notification.
        this.rows = rows;
        // notifyDataSetChanged rebinds every visible row with no per-item diff or item animations.
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.rows.size();
    }

    // View type 0 is a tier header, 1 a person.
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Any row that is not a HeaderRow, a PersonRow included, gets type 1.
        return !(this.rows.get(position) instanceof HeaderRow) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListRow listRow = this.rows.get(position);
        // A ListRow that is neither a header nor a person binds nothing.
        if (listRow instanceof HeaderRow) {
            HeaderRow headerRow = (HeaderRow) listRow;
            ((HeaderViewHolder) holder).labelView.setText("▾ " + headerRow.tier.getLabel() + "层 " + headerRow.count + " 人 · " + headerRow.tier.getHint());
            return;
        }
        if (listRow instanceof PersonRow) {
            final Person person = ((PersonRow) listRow).person;
            PersonViewHolder personViewHolder = (PersonViewHolder) holder;
            String name = person.getName();
            personViewHolder.nameView.setText(name);
            // The meta line is built from the relation, then the birthday if present, then the
            // festival reminder count or a reminders-off note when it is 0, then the note if not
            // blank, each joined with " · ". With 2 festivals and no birthday or note it reads
            // "<relation> · 提醒 2 个节日".
            StringBuilder sb = new StringBuilder();
            sb.append(person.getRelation());
            String birthdayLabel = person.birthdayLabel();
            if (birthdayLabel != null) {
                sb.append(" · 生日 ".concat(birthdayLabel));
            }
            int festivalCount = person.festivalKeys().size();
            if (festivalCount == 0) {
                sb.append(" · 节日提醒已关");
            } else {
                sb.append(" · 提醒 " + festivalCount + " 个节日");
            }
            if (!kotlin.text.StringsKt.isBlank(person.getNote())) {
                sb.append(" · " + person.getNote());
            }
            String meta = sb.toString();
            personViewHolder.metaView.setText(meta);
            personViewHolder.badgeView.setText(person.getTier().getLabel());
            // A new listener is set on every bind, replacing the one left by whichever person this
            // recycled view showed before.
            personViewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, 2, person));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 0 matches the header type from getItemViewType; any other value inflates the person
        // layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view2 = inflater.inflate(R.layout.item_person, parent, false);
        return new PersonViewHolder(view2);
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        public HeaderViewHolder(View v) {
            super(v);
            View headerView = v.findViewById(R.id.tv_header);
            // The cast requires tv_header in the header layout to be a TextView.
            this.labelView = (TextView) headerView;
        }
    }

    public static final class PersonViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView metaView;
        public final TextView badgeView;

        public PersonViewHolder(View v) {
            super(v);
            View nameFound = v.findViewById(R.id.tv_name);
            this.nameView = (TextView) nameFound;
            View metaFound = v.findViewById(R.id.tv_meta);
            this.metaView = (TextView) metaFound;
            View badgeFound = v.findViewById(R.id.tv_badge);
            this.badgeView = (TextView) badgeFound;
        }
    }

    /**
     * Marker interface with no members; rows are told apart with instanceof.
     */
    public interface ListRow {}
}
