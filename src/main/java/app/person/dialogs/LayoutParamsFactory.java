/*
 * Singleton no-argument function that returns new LinearLayout params on each call. The -1 width
 * is MATCH_PARENT and the -2 height is WRAP_CONTENT.
 */
package app.person.dialogs;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutParamsFactory extends Lambda implements Function0 {
    public static final LayoutParamsFactory INSTANCE = new LayoutParamsFactory();

    public LayoutParamsFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new LinearLayout.LayoutParams(-1, -2);
    }
}
