/*
 * Holds the views of a list screen, namely a coordinator root, an add button, an empty-state
 * panel, a list and a header text, along with an int naming the layout they came from. The
 * constructor only stores views the caller has already found.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_people (layout 1) and fragment_ledger (layout 0); tvSummary is the header text.
 */
public final class ListFragmentBinding {
    public final CoordinatorLayout root;
    public final ImageButton btnAdd;
    public final LinearLayout empty;
    public final RecyclerView recycler;
    public final TextView tvSummary;
    /**
     * Tells the two layouts apart, since both fill the same five view fields.
     */
    public final int layout;

    public ListFragmentBinding(CoordinatorLayout root, ImageButton btnAdd, LinearLayout empty, RecyclerView recycler, TextView tvSummary, int layout) {
        this.root = root;
        this.btnAdd = btnAdd;
        this.empty = empty;
        this.recycler = recycler;
        this.tvSummary = tvSummary;
        this.layout = layout;
    }
}
