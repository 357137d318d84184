/*
 * Shows the "mine" tab: four statistic counts and a help card. onCreateView inflates the layout
 * and binds five required child views, throwing if any is absent. onViewCreated wires the help
 * card. onResume recounts from Store every time the fragment comes to the front: total people,
 * people in the CORE tier, all ledger entries, and ledger entries dated in the current month.
 */
package app.person.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentaza.app.R;
import com.fentaza.app.core.Store;
import com.fentaza.app.model.LedgerEntry;
import com.fentaza.app.model.Person;
import com.fentaza.app.model.Tier;

import app.click.ClickDispatcher;
import app.databinding.MineBinding;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MineFragment extends androidx.fragment.app.Fragment {
    public static final int TAB_MINE = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView; the other callbacks read it without a null
     * check, so they rely on running while the view exists.
     */
    public MineBinding binding;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mine, container, false);
        // missingId is moved to each id just before that id is looked up, so when a lookup returns
        // null the exception names the first view that was not found. The lookups stop at that
        // first gap.
        int missingId = R.id.card_help;
        LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.card_help);
        if (linearLayout != null) {
            missingId = R.id.tv_stat_core;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.tv_stat_core);
            if (textView != null) {
                missingId = R.id.tv_stat_entries;
                TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.tv_stat_entries);
                if (textView2 != null) {
                    missingId = R.id.tv_stat_month;
                    TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.tv_stat_month);
                    if (textView3 != null) {
                        missingId = R.id.tv_stat_people;
                        TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.tv_stat_people);
                        if (textView4 != null) {
                            // The inflated root is a ScrollView; it becomes both the binding's
                            // root and the fragment's view.
                            this.binding = new MineBinding((ScrollView) inflate, linearLayout, textView, textView2, textView3, textView4);
                            return (ScrollView) inflate;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the id into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MineBinding mineBinding = this.binding;
        // Case 4 of the shared click dispatcher handles the help card.
        mineBinding.cardHelp.setOnClickListener(new ClickDispatcher(4, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // getContext is null when the fragment is not attached, and then no counts are updated.
        Context context = getContext();
        if (context != null) {
            Store store = Store.INSTANCE;
            List<Person> listPeople = store.people(context);
            Map<Tier, Integer> mapCountByTier = store.countByTier(context);
            MineBinding mineBinding = this.binding;
            ((TextView) mineBinding.tvStatPeople).setText(String.valueOf(listPeople.size()));
            MineBinding mineBinding2 = this.binding;
            // A tier missing from the map is shown as 0.
            Integer num = mapCountByTier.get(Tier.CORE);
            int monthCount = 0;
            mineBinding2.tvStatCore.setText(String.valueOf(num != null ? num.intValue() : 0));
            MineBinding mineBinding3 = this.binding;
            mineBinding3.tvStatEntries.setText(String.valueOf(store.ledger(context).size()));
            // "yyyy-MM" prefix of today's date
            String monthPrefix = LocalDate.now().toString().substring(0, 7);
            List<LedgerEntry> listLedger = store.ledger(context);
            // For an empty ledger the loop is skipped and the month count stays 0.
            if (!(listLedger instanceof Collection) || !listLedger.isEmpty()) {
                Iterator<LedgerEntry> it = listLedger.iterator();
                monthCount = 0;
                while (it.hasNext()) {
                    if (kotlin.text.StringsKt.startsWith(it.next().getDate(), monthPrefix, false)) {
                        monthCount++;
                        // If the counter wraps past Integer.MAX_VALUE it turns negative, and an
                        // exception is thrown instead of showing a wrong count.
                        if (monthCount < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
            MineBinding mineBinding4 = this.binding;
            mineBinding4.tvStatMonth.setText(String.valueOf(monthCount));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view references once the view is gone; a later
        // onCreateView builds a fresh one.
        this.binding = null;
    }
}
