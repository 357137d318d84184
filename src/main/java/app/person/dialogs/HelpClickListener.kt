/*
 * Handles taps on the help screen's controls, with one listener for each control and index
 * choosing its action: 0 closes the screen, 1 opens the online guide, 2 shows a short toast, and
 * any other value copies the feedback address to the clipboard and confirms with a toast.
 */
package app.person.dialogs

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.fentaza.app.ui.HelpActivity

class HelpClickListener(
    val activity: HelpActivity,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // startActivity throws ActivityNotFoundException when no installed app can view
                // the link, and the catch turns that into a toast instead of a crash.
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/guide.html"))
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "没有可打开网页的应用", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                Toast.makeText(activity, "投我以木桃，报之以琼瑶", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("email", "feedback@mail.example"))
                Toast.makeText(activity, "邮箱已复制", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
