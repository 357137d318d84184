/*
 * Builds the help screen. It sets labels and click listeners for the back button and three rows,
 * long-click listeners on two QR images, and a switch bound to Analytics.enabled. saveQr writes a
 * drawable resource as a JPEG into the app's external pictures folder and reports the outcome in a
 * toast.
 */
package com.fentaza.app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.person.dialogs.AlipayQrLongClickListener
import app.person.dialogs.AnalyticsToggleListener
import app.person.dialogs.HelpClickListener
import app.person.dialogs.WechatQrLongClickListener
import com.fentaza.app.R
import com.fentaza.app.util.Analytics
import java.io.File

/** 帮助、致谢、反馈与支持。 */
class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        findViewById<android.widget.TextView>(R.id.tv_title)!!.text = "帮助与反馈"
        // The back button is paired with an empty label so it keeps its own text; the list order
        // gives each listener its index, from 0 for back to 3 for feedback.
        val rows = listOf(R.id.btn_back to "", R.id.row_guide to "使用指南", R.id.row_thanks to "致谢", R.id.row_feedback to "意见反馈（复制邮箱）")
        rows.forEachIndexed { i, (id, label) ->
            val v = findViewById<View>(id)!!
            // Only rows with a label are cast to TextView.
            if (label.isNotEmpty()) (v as android.widget.TextView).text = label
            v.setOnClickListener(HelpClickListener(this, i))
        }
        findViewById<ImageView>(R.id.iv_alipay)!!.setOnLongClickListener(AlipayQrLongClickListener(this))
        findViewById<ImageView>(R.id.iv_wechat)!!.setOnLongClickListener(WechatQrLongClickListener(this))
        val switch = findViewById<Switch>(R.id.switch_analytics)!!
        // The stored setting is shown before the listener is attached, so setting isChecked here
        // does not fire a change.
        switch.isChecked = Analytics.enabled
        switch.setOnCheckedChangeListener(AnalyticsToggleListener())
    }

    /** Saves the drawable resId as a JPEG named name in the app's pictures folder. */
    fun saveQr(name: String, resId: Int) {
        // Any failure inside, whether a null pictures folder, an undecodable drawable or a failed
        // write, ends as a null file and the 保存失败 toast.
        val file = runCatching {
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!, name)
            val bitmap = BitmapFactory.decodeResource(resources, resId)
            // check turns a false return from compress into an exception, so an image that was not
            // written also counts as a failure; use closes the stream either way.
            file.outputStream().use { check(bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)) }
            file
        }.getOrNull()
        Toast.makeText(this, if (file != null) "已保存到 ${file.path}" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
