/*
 * Edits one ledger entry. onCreate finds the entry named by the "id" extra and copies its values
 * into the public fields and its text into the form. It then gives the activity to listeners that
 * change those fields and save. Each refresh or show method redraws one row from the current
 * fields.
 */
package com.fentaza.app.ui

import android.os.Bundle
import android.view.View
import app.person.dialogs.LedgerEditActionListener
import app.person.dialogs.LedgerPersonPickerListener
import app.person.dialogs.SaveClickListener
import com.fentaza.app.R
import com.fentaza.app.core.Store
import compat.DialogOwner
import databinding.LedgerEditBinding
import java.time.LocalDate

/** 记一笔或编辑一笔往来；"id" 为已有的记录，"personId" 预选对方。 */
class LedgerEditActivity : DialogOwner() {
    lateinit var binding: LedgerEditBinding
    /**
     * 0 for a new entry; it is set only from an existing one.
     */
    @JvmField var entryId = 0L
    @JvmField var personId = 0L
    /**
     * Positive means sent and anything else means received, as refreshDirection reads it; a new
     * entry starts as sent.
     */
    @JvmField var direction = 1
    @JvmField var occasion = ""
    /**
     * yyyy-MM-dd text from LocalDate.toString; it defaults to the day the screen opens.
     */
    @JvmField var date = LocalDate.now().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getLongExtra("id", 0)
        // With no matching id, existing stays null and the screen works as a new entry.
        val existing = Store.INSTANCE.ledger(this).find { it.id == id }
        binding = LedgerEditBinding(layoutInflater.inflate(R.layout.activity_ledger_edit, null))
        setContentView(binding.root)
        // Read before the existing check, so an existing entry's own person overrides a
        // preselected one.
        personId = intent.getLongExtra("personId", 0)
        if (existing != null) {
            entryId = existing.id
            personId = existing.personId
            direction = existing.direction
            occasion = existing.occasion
            date = existing.date
            binding.itemField.setText(existing.item)
            binding.settledCheck.isChecked = existing.settled
            binding.noteField.setText(existing.note)
        }
        binding.tvTitle.text = if (existing == null) "记一笔" else "编辑这笔"
        binding.btnBack.setOnClickListener(LedgerEditActionListener(this, 0))
        binding.tvPerson.setOnClickListener(LedgerPersonPickerListener(this, 1))
        binding.tvOccasion.setOnClickListener(SaveClickListener(this, existing, 0))
        binding.tvDate.setOnClickListener(LedgerEditActionListener(this, 1))
        binding.tvDirection.setOnClickListener(LedgerEditActionListener(this, 2))
        binding.btnDelete.setOnClickListener(LedgerEditActionListener(this, 3))
        // Delete is hidden for a new entry, which has nothing stored to remove.
        binding.btnDelete.visibility = if (existing == null) View.GONE else View.VISIBLE
        binding.btnSave.setOnClickListener(SaveClickListener(this, existing, 1))
        // Fills the four picker rows from the fields just set, whether they came from the entry or
        // from the defaults.
        refreshPerson()
        showCategory()
        showDate()
        refreshDirection()
    }

    fun refreshPerson() {
        val name = Store.INSTANCE.person(this, personId)?.name
        // A personId with no stored person shows the prompt instead of a name.
        binding.tvPerson.text = "对方　" + (name ?: "选一个人")
    }

    /** Shows the chosen occasion. */
    fun showCategory() {
        // ifBlank shows the prompt when occasion is empty or only spaces.
        binding.tvOccasion.text = "场合　" + occasion.ifBlank { "选一个场合" }
    }

    fun showDate() {
        binding.tvDate.text = "日期　$date"
    }

    fun refreshDirection() {
        // For example, direction 1 shows 送出 in chip_out, while 0 or -1 shows 收到 in chip_in.
        binding.tvDirection.text = if (direction > 0) "送出（点一下改为收到）" else "收到（点一下改为送出）"
        binding.tvDirection.setTextColor(getColor(if (direction > 0) R.color.chip_out else R.color.chip_in))
    }

    companion object {
        /** 场合，其他在最后：未知的场合选中它。 */
        @JvmField
        val OCCASIONS: List<String> = listOf("生日", "春节", "中秋", "婚礼", "满月", "乔迁", "升学", "探病", "白事", "日常", "其他")
    }
}
