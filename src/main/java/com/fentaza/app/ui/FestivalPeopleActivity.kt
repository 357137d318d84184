/*
 * Shows one festival, chosen by the "festival" extra: its name, its next date with a count of
 * days, its tip, and the stored people who want to be greeted on it. onCreate only wires the back
 * button and the list's layout manager. onResume reads everything again, so changes made elsewhere
 * appear on return. The adapter carries a callback that opens PersonEditActivity with a person's
 * id.
 */
package com.fentaza.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import app.person.dialogs.MultiActionClickListener
import app.person.dialogs.PeopleAdapter
import com.fentaza.app.R
import com.fentaza.app.core.Festivals
import com.fentaza.app.core.Store
import com.fentaza.app.model.Person
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** 一个节日：下一次的日期、小贴士，和想在这天被问候的人；"festival" 为节日 key。 */
class FestivalPeopleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_festival_people)
        findViewById<TextView>(R.id.btn_back)!!.setOnClickListener(ClickDispatcher(3, this))
        // The layout manager is set once here, and onResume only swaps adapters.
        findViewById<RecyclerView>(R.id.recycler)!!.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // A missing extra is looked up as an empty key, and any key Festivals does not know closes
        // the screen; the return also stops the rest of onResume.
        val f = Festivals.byKey(intent.getStringExtra("festival").orEmpty()) ?: return finish()
        val today = LocalDate.now()
        val next = Festivals.nextOccurrence(f, today)
        findViewById<TextView>(R.id.tv_title)!!.text = f.name
        findViewById<TextView>(R.id.tv_next)!!.text =
            if (next == null) "下一次：未知" else "下一次：$next · 还有 ${ChronoUnit.DAYS.between(today, next)} 天"
        findViewById<TextView>(R.id.tv_tip)!!.text = f.tip
        // The filter runs against the stored list on each resume, so the rows follow each person's
        // current festival choices.
        val people = Store.INSTANCE.people(this).filter { it.wantsFestival(f.key) }
        // A new adapter is set each time, so the rows are rebuilt whole from the new list.
        findViewById<RecyclerView>(R.id.recycler)!!.adapter = PersonAdapter(people) { id ->
            startActivity(Intent(this, PersonEditActivity::class.java).putExtra("id", id))
        }
    }

    /**
     * Binds people into PeopleAdapter's view holder over item_person rows; onPersonClick is the
     * callback the activity supplies.
     */
    class PersonAdapter(val people: List<Person>, @JvmField val onPersonClick: (Long) -> Unit) :
        RecyclerView.Adapter<PeopleAdapter.PersonViewHolder>() {

        override fun getItemCount(): Int = people.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PeopleAdapter.PersonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_person, parent, false)
        )

        override fun onBindViewHolder(holder: PeopleAdapter.PersonViewHolder, position: Int) {
            val p = people[position]
            holder.nameView.text = p.name
            // Shows the relation, then the birthday label only when there is one, for example 朋友 ·
            // 生日 and the label; without a birthday only the relation shows.
            holder.metaView.text = p.relation + (p.birthdayLabel()?.let { " · 生日 $it" } ?: "")
            holder.badgeView.text = p.tier.label
            // Here this is the adapter, not the activity, so the listener receives the adapter
            // together with the person.
            holder.itemView.setOnClickListener(MultiActionClickListener(this, 0, p))
        }
    }
}
