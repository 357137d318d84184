/*
 * Shows the people list grouped by tier, with a summary of tier counts against their caps.
 * onCreateView finds the required views into a binding. onViewCreated attaches the adapter, whose
 * row taps log an event and open the person edit screen, and hands the add button to
 * ClickDispatcher. onResume rebuilds the grouped rows from Store, so the binding must exist
 * between onCreateView and onDestroyView.
 */
package app.person.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ListFragmentBinding
import com.fentaza.app.R
import com.fentaza.app.core.Store
import com.fentaza.app.model.Tier
import com.fentaza.app.ui.PersonEditActivity
import com.fentaza.app.util.Analytics

class PeopleFragment : Fragment() {

    private var binding: ListFragmentBinding? = null

    /**
     * Finds the four required child views in a fixed order and stops at the first one that is
     * absent; missingId follows the lookup, so the error names exactly that view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_people, container, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_add
        val btnAdd = ViewBindings.findChildViewById(view, R.id.btn_add) as ImageButton?
        if (btnAdd != null) {
            missingId = R.id.empty
            val empty = ViewBindings.findChildViewById(view, R.id.empty) as LinearLayout?
            if (empty != null) {
                missingId = R.id.recycler
                val recycler = ViewBindings.findChildViewById(view, R.id.recycler) as RecyclerView?
                if (recycler != null) {
                    missingId = R.id.tv_tier_summary
                    val tvTierSummary = ViewBindings.findChildViewById(view, R.id.tv_tier_summary) as TextView?
                    if (tvTierSummary != null) {
                        val root = view as CoordinatorLayout
                        binding = ListFragmentBinding(root, btnAdd, empty, recycler, tvTierSummary, 1)
                        return root
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; for example, if tv_tier_summary alone
        // is absent, the message names R.id.tv_tier_summary.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The analytics event is logged before the edit screen opens, and the tapped person's id
        // goes under the "id" extra.
        val adapter = PeopleAdapter { id ->
            Analytics.track("person_view")
            startActivity(Intent(requireContext(), PersonEditActivity::class.java).apply {
                putExtra("id", id)
            })
        }
        binding!!.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recycler.adapter = adapter
        // The add button has no local lambda; its taps go to the shared ClickDispatcher with code
        // 5 and this fragment.
        binding!!.btnAdd.setOnClickListener(app.click.ClickDispatcher(5, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view tree be freed; binding must not be used again until
        // onCreateView runs.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // If the fragment has no context, the refresh is skipped; otherwise the rows are rebuilt
        // from Store on every resume.
        val ctx = context ?: return
        val people = Store.INSTANCE.people(ctx)
        val adapter = binding!!.recycler.adapter as PeopleAdapter

        // Builds one flat list in Tier declaration order, where each tier that has people gets a
        // header with its size followed by its person rows, and an empty tier adds nothing; for
        // example, two CORE people and one WIDE person give header(CORE,2), two rows,
        // header(WIDE,1), one row.
        val rows = buildList {
            for (tier in Tier.values()) {
                val tierPeople = people.filter { it.tier == tier }
                if (tierPeople.isNotEmpty()) {
                    add(PeopleAdapter.HeaderRow(tier, tierPeople.size))
                }
                tierPeople.forEach { add(PeopleAdapter.PersonRow(it)) }
            }
        }
        adapter.submit(rows)
        // The empty view follows the people list, and that list is empty exactly when no rows were
        // built.
        binding!!.empty.visibility = if (people.isEmpty()) View.VISIBLE else View.GONE

        // The counts come from a separate Store call, not from the list above, and a tier missing
        // from the map shows as 0; for example, three CORE people under a cap c read 核心 3/c.
        val counts = Store.INSTANCE.countByTier(ctx)
        // String.format without a Locale formats the %d values in the device's default locale.
        val summary = String.format(
            "核心 %d/%d · 亲密 %d/%d · 宽层 %d/%d · 外层 %d/%d",
            counts[Tier.CORE] ?: 0, Tier.CORE.cap,
            counts[Tier.CLOSE] ?: 0, Tier.CLOSE.cap,
            counts[Tier.WIDE] ?: 0, Tier.WIDE.cap,
            counts[Tier.OUTER] ?: 0, Tier.OUTER.cap
        )
        binding!!.tvSummary.text = summary
    }

    companion object { const val ZERO = 0 }
}
