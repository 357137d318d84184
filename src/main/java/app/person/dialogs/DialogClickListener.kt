/*
 * Handles a tap on a dialog item, and mode decides what the tap does: mode 0 treats the owner as
 * the ledger edit screen and the payload as a person list, and any other mode treats the owner as
 * the main screen and copies the payload string to the clipboard.
 */
package app.person.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import compat.DialogOwner
import com.fentaza.app.model.Person
import com.fentaza.app.ui.LedgerEditActivity
import com.fentaza.app.ui.MainActivity

class DialogClickListener(
    val target: DialogOwner,
    val payload: Any,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val activity = target as LedgerEditActivity
                @Suppress("UNCHECKED_CAST")
                val persons = payload as List<Person>
                // which is the index of the tapped item, so the payload list must be in the same
                // order as the dialog's items; for example, which 2 picks persons[2].
                val p = persons[which]
                activity.personId = p.id
                activity.refreshPerson()
            }
            else -> {
                val activity = target as MainActivity
                val report = payload as String
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("crash", report))
            }
        }
    }
}
