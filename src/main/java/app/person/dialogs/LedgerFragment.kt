/*
 * Shows the ledger of gift records as a list with a summary line at the top. onCreateView finds
 * the required views and keeps them in a binding. onViewCreated wires the list adapter and the add
 * button to the edit screen. onResume reloads the records and people from Store and fills the
 * list, the empty view and the summary, so the binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.person.dialogs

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
import com.fentaza.app.ui.LedgerEditActivity

/**
 * 礼尚往来：展示送出/收到的人情记录，顶部显示汇总。
 */
class LedgerFragment : Fragment() {

    private var binding: ListFragmentBinding? = null

    /**
     * Finds the four required child views in a fixed order and stops at the first one that is
     * absent; the root of the layout must be a CoordinatorLayout, or the cast fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ledger, container, false)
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
                    missingId = R.id.tv_balance
                    val tvBalance = ViewBindings.findChildViewById(view, R.id.tv_balance) as TextView?
                    if (tvBalance != null) {
                        val root = view as CoordinatorLayout
                        binding = ListFragmentBinding(root, btnAdd, empty, recycler, tvBalance, 0)
                        return root
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then holds that view's
        // id; for example, an absent recycler reports the resource name of R.id.recycler.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView sets binding before this runs, so the non-null assertion holds here.
        val b = binding!!
        b.recycler.layoutManager = LinearLayoutManager(requireContext())
        // A row tap opens the edit screen with that row's id under the "id" extra, while the add
        // button opens it with no extra.
        b.recycler.adapter = LedgerAdapter { id ->
            startActivity(android.content.Intent(requireContext(), LedgerEditActivity::class.java).putExtra("id", id))
        }
        b.btnAdd.setOnClickListener { startActivity(android.content.Intent(requireContext(), LedgerEditActivity::class.java)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view tree be freed while the fragment object lives on;
        // nothing may use binding again until onCreateView runs.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The data reloads on every resume, so the list reflects changes after returning from the
        // edit screen; if the fragment has no context, nothing is refreshed.
        val ctx = context ?: return
        val ledger = Store.INSTANCE.ledger(ctx)
        // Maps each id to its person so the adapter can find the person for each entry; if two
        // people share an id, associateBy keeps the last one.
        val personsById = Store.INSTANCE.people(ctx).associateBy { it.id }
        val adapter = binding!!.recycler.adapter as LedgerAdapter
        adapter.submit(ledger, personsById)

        if (ledger.isEmpty()) {
            binding!!.empty.visibility = View.VISIBLE
        } else {
            binding!!.empty.visibility = View.GONE
        }

        // A positive direction counts as sent and a negative one as received, while zero counts
        // only toward the total; for example, directions 1, 1, -1, 0 give 4 笔 · 送出 2 · 收到 1.
        val sent = ledger.count { it.direction > 0 }
        val received = ledger.count { it.direction < 0 }
        val summary = "累计记了 ${ledger.size} 笔 · 送出 $sent · 收到 $received"
        binding!!.tvSummary.text = summary
    }

    companion object { const val ZERO = 0 }
}
