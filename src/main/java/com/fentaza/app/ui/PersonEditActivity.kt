/*
 * Edits or creates one person. onCreate copies into public fields either the stored person named
 * by the "id" extra or a default person built from JSON holding only an id. It fills the name and
 * note fields and adds one button per Tier to the tier row. Listeners change those fields, and
 * refreshView with its helpers redraws the relation, tier, birthday and festival rows from them
 * through draft(), so Person's own labels and festival rules apply. updateBirthdayPreview keeps
 * the birthday dialog's hint and preview live.
 */
package com.fentaza.app.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.person.dialogs.BirthdayDialogListener
import app.person.dialogs.MultiActionClickListener
import app.person.dialogs.PersonEditClickListener
import app.person.dialogs.SaveClickListener
import com.fentaza.app.R
import com.fentaza.app.core.Festivals
import com.fentaza.app.core.LunarCalendar
import com.fentaza.app.core.Store
import com.fentaza.app.model.BirthdayType
import com.fentaza.app.model.Person
import com.fentaza.app.model.Tier
import compat.DialogOwner
import databinding.PersonEditBinding
import org.json.JSONObject
import java.time.LocalDate

/** 记下或编辑一个人；"id" 为已有的人，没有则新建。 */
class PersonEditActivity : DialogOwner() {
    lateinit var binding: PersonEditBinding
    @JvmField var personId = 0L
    @JvmField var relation = ""
    /**
     * onCreate overwrites this with the person's tier; Tier.of with a blank name yields OUTER.
     */
    @JvmField var tier = Tier.of("")
    /**
     * null means no birthday is set.
     */
    @JvmField var birthdayText: String? = null
    @JvmField var birthdayType = BirthdayType.SOLAR
    /**
     * A blank selection stands for the relation's default festivals, as refreshFestivals labels
     * it.
     */
    @JvmField var festivalSelection = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra is looked up as id 0.
        val existing = Store.INSTANCE.person(this, intent.getLongExtra("id", 0))
        // A new person starts with the defaults of a stored person that has only an id.
        val p = existing ?: Person.fromJson(JSONObject().put("id", 0L))
        personId = p.id
        relation = p.relation
        tier = p.tier
        birthdayText = p.birthday
        birthdayType = p.birthdayType
        festivalSelection = p.festivals
        binding = PersonEditBinding(layoutInflater.inflate(R.layout.activity_person_edit, null))
        setContentView(binding.root)
        binding.tvTitle.text = if (existing == null) "记下一个人" else "编辑 ${p.name}"
        binding.nameField.setText(p.name)
        binding.noteField.setText(p.note)
        binding.btnBack.setOnClickListener(PersonEditClickListener(this, 0))
        binding.tvRelation.setOnClickListener(PersonEditClickListener(this, 1))
        binding.tvFestivals.setOnClickListener(PersonEditClickListener(this, 2))
        binding.btnDelete.setOnClickListener(PersonEditClickListener(this, 3))
        // Delete is hidden for a new person, which has nothing stored to remove.
        binding.btnDelete.visibility = if (existing == null) View.GONE else View.VISIBLE
        binding.tvBirthday.setOnClickListener(BirthdayDialogListener(this, 1))
        binding.btnSave.setOnClickListener(SaveClickListener(this, existing, 2))
        // One equal-width button per tier, tagged with its Tier so refreshView can find the
        // selected one by comparing tags.
        for (t in Tier.values()) {
            val b = Button(this)
            b.text = t.label
            b.tag = t
            b.setOnClickListener(MultiActionClickListener(this, 3, t))
            binding.tierRow.addView(b, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Draws every row once from the copied fields.
        refreshView()
    }

    /** The person as the editor holds it now, for the rules Person already has. */
    private fun draft() = Person(personId, "", relation, tier, birthdayText, birthdayType, festivalSelection, "", 0)

    /**
     * Goes through draft(), so Person decides which keys a selection, blank or not, stands for.
     */
    fun selectedFestivalKeys(): List<String> = draft().festivalKeys()

    fun refreshView() {
        showRelation()
        // Only the button whose tag equals the current tier is marked selected and accented; the
        // rest turn muted.
        for (i in 0 until binding.tierRow.childCount) {
            val b = binding.tierRow.getChildAt(i) as Button
            b.isSelected = b.tag == tier
            b.setTextColor(if (b.tag == tier) getColor(R.color.accent) else getColor(R.color.muted))
        }
        // The label comes from draft(), so it follows the current birthdayText and birthdayType
        // and shows 未设置 when Person gives none.
        binding.tvBirthday.text = "生日　" + (draft().birthdayLabel() ?: "未设置")
    }

    fun showRelation() {
        binding.tvRelation.text = "关系　$relation"
        // With a blank selection the festivals depend on the relation, so a change of relation
        // also redraws them.
        refreshFestivals()
    }

    fun refreshFestivals() {
        // Keys that Festivals does not know are dropped from the names.
        val names = selectedFestivalKeys().mapNotNull { Festivals.byKey(it)?.name }
        // For example, a blank selection whose defaults are two festivals shows 按关系默认： followed by
        // both names joined by 、, and a selection whose keys are all unknown shows 不提醒.
        binding.tvFestivals.text = "节日提醒　" + when {
            names.isEmpty() -> "不提醒"
            festivalSelection.isBlank() -> "按关系默认：" + names.joinToString("、")
            else -> names.joinToString("、")
        }
    }

    companion object {
        /** Keeps the birthday dialog's hint and preview in step with its fields and calendar. */
        @JvmStatic
        fun updateBirthdayPreview(month: EditText, day: EditText, hint: TextView, preview: TextView, group: RadioGroup, lunarButton: RadioButton) {
            // Non-numeric or empty text gives null, which clears the preview.
            val m = month.text.toString().toIntOrNull()
            val d = day.text.toString().toIntOrNull()
            val lunar = group.checkedRadioButtonId == lunarButton.id
            hint.text = if (lunar) "按农历填写，每年换算成公历日期提醒" else "按公历填写"
            // The day range ignores the month, allowing 1..30 for lunar and 1..31 for solar in
            // every month; a solar entry pads, so 3 and 7 give 公历 03-07.
            preview.text = when {
                m == null || d == null || m !in 1..12 || d !in 1..(if (lunar) 30 else 31) -> ""
                // For example, 8 and 15 give 农历八月十五, then the next such solar date counted from
                // today; a lunar 30th in a 29-day month falls on its 29th.
                lunar -> "${LunarCalendar.labelWithPrefix(m, d)} · 下一次在 ${LunarCalendar.nextOccurrence(m, d, LocalDate.now())}"
                else -> "公历 %02d-%02d".format(m, d)
            }
        }
    }
}
