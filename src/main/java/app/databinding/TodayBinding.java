/*
 * Holds the same five views as ListFragmentBinding, without its layout number: a coordinator root,
 * an add button, an empty-state panel, a list and a summary text. It stores only what the caller
 * hands it, looks nothing up and cannot be rebound.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_today.
 */
public final class TodayBinding {
    public final CoordinatorLayout root;
    public final ImageButton btnAdd;
    public final LinearLayout empty;
    public final RecyclerView recycler;
    public final TextView tvSummary;

    public TodayBinding(CoordinatorLayout root, ImageButton btnAdd, LinearLayout empty, RecyclerView recycler, TextView tvSummary) {
        this.root = root;
        this.btnAdd = btnAdd;
        this.empty = empty;
        this.recycler = recycler;
        this.tvSummary = tvSummary;
    }
}
