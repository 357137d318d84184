/*
 * Long-press handler for the help screen that saves the Alipay QR drawable to a file named
 * alipay.jpg.
 */
package app.person.dialogs;

import android.view.View;

import com.fentaza.app.R;
import com.fentaza.app.ui.HelpActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AlipayQrLongClickListener implements View.OnLongClickListener {
    public final HelpActivity activity;

    public AlipayQrLongClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        HelpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.saveQr("alipay.jpg", R.drawable.qr_alipay);
        // Returning true consumes the long press, so no ordinary click is also delivered.
        return true;
    }
}
