/*
 * One-argument function that opens the ledger edit screen for a person. invoke unboxes its
 * argument as a Number to a long id, starts LedgerEditActivity from the fragment with that id as
 * the personId extra, and returns Unit.
 */
package app.person.dialogs;

import android.content.Intent;

import com.fentaza.app.ui.LedgerEditActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PersonLedgerLauncher extends Lambda implements Function1 {
    public final LedgerFragment fragment;

    public PersonLedgerLauncher(LedgerFragment ledgerFragment) {
        super(1);
        this.fragment = ledgerFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        long personId = ((Number) o).longValue();
        LedgerFragment ledgerFragment = this.fragment;
        ledgerFragment.startActivity(new Intent(ledgerFragment.requireContext(), (Class<?>) LedgerEditActivity.class).putExtra("personId", personId));
        return Unit.INSTANCE;
    }
}
