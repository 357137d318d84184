/*
 * Singleton one-argument function that takes a festival and returns its key. Its argument must be
 * a Festivals.Festival, or the cast fails.
 */
package app.person.dialogs;

import com.fentaza.app.core.Festivals;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FestivalKeySelector extends Lambda implements Function1 {
    public static final FestivalKeySelector INSTANCE = new FestivalKeySelector();

    public FestivalKeySelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Festivals.Festival it = (Festivals.Festival) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }
}
