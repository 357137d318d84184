/*
 * Long-press handler for the help screen that saves the WeChat Pay QR drawable to a file named
 * wechat_pay.jpg.
 */
package app.person.dialogs;

import android.view.View;

import com.fentaza.app.R;
import com.fentaza.app.ui.HelpActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WechatQrLongClickListener implements View.OnLongClickListener {
    public final HelpActivity activity;

    public WechatQrLongClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        HelpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.saveQr("wechat_pay.jpg", R.drawable.qr_wechat);
        // Returning true consumes the long press, so no ordinary click is also delivered.
        return true;
    }
}
