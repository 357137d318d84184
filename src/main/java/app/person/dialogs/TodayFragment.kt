/*
 * Shows today's reminders as a list, with a summary line for the date, the number of people and
 * the number of pending reminders. onCreateView finds the required views into a binding.
 * onViewCreated attaches an ActionAdapter whose row taps go to ReminderActionHandler and routes
 * the add button through ClickDispatcher. onResume logs a daily view, reloads the reminders and
 * people, and fills the list, the empty view and the summary.
 */
package app.person.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.TodayBinding
import com.fentaza.app.R
import com.fentaza.app.core.Reminders
import com.fentaza.app.core.Store
import com.fentaza.app.model.Person
import com.fentaza.app.model.Tier
import com.fentaza.app.util.Analytics
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 今日页：列出今天的提醒，顶部显示汇总。
 */
class TodayFragment : Fragment() {

    private var binding: TodayBinding? = null

    /**
     * Finds the four required child views in a fixed order and stops at the first one that is
     * absent, with missingId tracking the view being sought.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_today, container, false)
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
                    missingId = R.id.tv_summary
                    val tvSummary = ViewBindings.findChildViewById(view, R.id.tv_summary) as TextView?
                    if (tvSummary != null) {
                        val root = view as CoordinatorLayout
                        binding = TodayBinding(root, btnAdd, empty, recycler, tvSummary)
                        return root
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; missingId then names that view, for
        // example R.id.tv_summary if only the summary text is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!

        b.recycler.layoutManager = LinearLayoutManager(requireContext())
        // A row tap passes that row's Reminders.Action to a ReminderActionHandler built from this
        // fragment; the cast requires the handler to be a function from Action to Unit.
        b.recycler.adapter = ActionAdapter(ReminderActionHandler(this) as (Reminders.Action) -> Unit)

        // The add button's taps go to ClickDispatcher with code 6 and this fragment.
        b.btnAdd.setOnClickListener(app.click.ClickDispatcher(6, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view tree be freed; onResume relies on binding, so it
        // must not run against a destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs before the context check, so the event is logged on every resume even when the
        // refresh below is skipped.
        Analytics.trackDaily("today", "reminder_view")
        val ctx = context ?: return
        // Today's reminders are fetched fresh on each resume, and the same list drives the rows,
        // the empty view and the count in the summary.
        val today = Reminders.today(ctx)
        val adapter = binding!!.recycler.adapter as ActionAdapter
        adapter.submit(today)

        if (today.isEmpty()) {
            binding!!.empty.visibility = View.VISIBLE
        } else {
            binding!!.empty.visibility = View.GONE
        }

        // The date comes from the device clock in the default zone, and the pattern does not pad,
        // so 5 March formats as 3月5日.
        val todayStr = LocalDate.now().format(DateTimeFormatter.ofPattern("M月d日"))
        val people = Store.INSTANCE.people(ctx)
        // Counts only the people whose tier is CORE, while people.size counts everyone; for
        // example, ten people with two in CORE read 已记 10 人（核心 2 人）.
        val coreCnt = people.count { it.tier == Tier.CORE }
        val summary = "今天是 $todayStr · 已记 ${people.size} 人（核心 $coreCnt 人）· ${today.size} 件事等你"
        binding!!.tvSummary.text = summary
    }

    /**
     * Holds the whole reminder list; submit replaces it and calls notifyDataSetChanged, so every
     * visible row is rebound with no diffing.
     */
    class ActionAdapter(val onClick: (Reminders.Action) -> Unit) : RecyclerView.Adapter<ActionAdapter.Holder>() {

        var items: List<Reminders.Action> = emptyList()

        fun submit(list: List<Reminders.Action>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val action = items[position]
            holder.kind.text = action.kind.label
            holder.title.text = action.title
            holder.detail.text = action.detail
            // The listener is reset on every bind and captures the action being bound, so a
            // recycled holder always reports the item it currently shows.
            holder.itemView.setOnClickListener { onClick(action) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
            return Holder(v)
        }

        /**
         * Looks up the three text views once for each inflated row, so binding only sets text and
         * does no view searches.
         */
        class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val kind: TextView = v.findViewById(R.id.tv_kind)
            val title: TextView = v.findViewById(R.id.tv_title)
            val detail: TextView = v.findViewById(R.id.tv_detail)
        }
    }

    companion object { const val ZERO = 0 }
}
