/*
 * Hosts four tab fragments in R.id.content, under a bottom bar built in code with one button per
 * label. onCreate builds the bar and shows the first tab on a fresh start. If CrashReporter holds
 * a report from an earlier crash, it shows that report in a dialog whose positive button passes it
 * to DialogClickListener.
 */
package com.fentaza.app.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.person.dialogs.DialogClickListener
import app.person.dialogs.LedgerFragment
import app.person.dialogs.MineFragment
import app.person.dialogs.PeopleFragment
import app.person.dialogs.TodayFragment
import com.fentaza.app.R
import com.fentaza.app.util.CrashReporter
import compat.DialogOwner

/** 四个页签：今天、人、往来、我的，由底栏切换。 */
class MainActivity : DialogOwner() {
    private val tabs = listOf("今天", "人", "往来", "我的")
    /**
     * Kept in tab order, so showTab highlights the button at the same index.
     */
    private val buttons = mutableListOf<Button>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = findViewById<LinearLayout>(R.id.tab_bar)!!
        tabs.forEachIndexed { i, label ->
            val b = Button(this, null, android.R.attr.borderlessButtonStyle)
            b.text = label
            b.setOnClickListener { showTab(i) }
            // Width 0 with weight 1 shares the bar evenly among the buttons.
            bar.addView(b, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            buttons += b
        }
        // After recreation the fragment manager restores the shown fragment, so only a fresh start
        // picks tab 0.
        if (savedInstanceState == null) showTab(0)
        // takeReport removes the report as it reads it, so the dialog appears at most once per
        // crash.
        val report = CrashReporter.takeReport(this) ?: return
        AlertDialog.Builder(this)
            .setTitle("上次意外退出了")
            .setMessage(report)
            .setPositiveButton("复制报告", DialogClickListener(this, report, 1))
            .setNegativeButton("关闭", null)
            .show()
    }

    fun showTab(index: Int) {
        // Any index other than 0, 1 or 2 shows MineFragment.
        val fragment: Fragment = when (index) {
            0 -> TodayFragment()
            1 -> PeopleFragment()
            2 -> LedgerFragment()
            else -> MineFragment()
        }
        // commitNow replaces the fragment at once, and a new fragment is built on every tap, even
        // for the tab already shown.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitNow()
        buttons.forEachIndexed { i, b ->
            b.setTextColor(if (i == index) getColor(R.color.accent) else Color.GRAY)
            b.isSelected = i == index
        }
    }
}
