/*
 * Bundles the root scroll view of fragment_mine with its help card and four statistic text views.
 * The constructor stores only views the caller has already looked up, and every field is final, so
 * one binding stays tied to one inflated layout.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Views of fragment_mine.
 */
public final class MineBinding {
    public final ScrollView root;
    public final LinearLayout cardHelp;
    public final TextView tvStatCore;
    public final TextView tvStatEntries;
    public final TextView tvStatMonth;
    public final TextView tvStatPeople;

    public MineBinding(ScrollView root, LinearLayout cardHelp, TextView tvStatCore, TextView tvStatEntries, TextView tvStatMonth, TextView tvStatPeople) {
        this.root = root;
        this.cardHelp = cardHelp;
        this.tvStatCore = tvStatCore;
        this.tvStatEntries = tvStatEntries;
        this.tvStatMonth = tvStatMonth;
        this.tvStatPeople = tvStatPeople;
    }
}
