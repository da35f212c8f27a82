/*
 * Rebuilds the children of a ListContainer's linear layout each time its adapter reports a data
 * change, reusing views by item view type. It reads and edits the container's package-private
 * state directly: viewTypes holds each child's view type in child order, and activeViews and
 * recycledViews are per-type pools indexed by view type. The first pass moves every current child
 * into its type's recycled pool, and the second asks the adapter for every item, offering a pooled
 * view for reuse.
 */
package com.sdk.ads.view;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

final class AdapterObserver extends DataSetObserver {
    private ListContainer listContainer;

    AdapterObserver(ListContainer listContainer) {
        this.listContainer = listContainer;
    }

    @Override
    public final void onChanged() {
        int childCount = listContainer.linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Child i's type comes from viewTypes at the same index, which holds because the
            // second loop appends types in the same order it adds views.
            List<View> active = listContainer.activeViews.get(listContainer.viewTypes.get(i).intValue());
            List<View> recycled = listContainer.recycledViews.get(listContainer.viewTypes.get(i).intValue());
            View child = listContainer.linearLayout.getChildAt(i);
            active.remove(child);
            recycled.add(child);
        }
        listContainer.viewTypes.clear();
        listContainer.linearLayout.removeAllViews();
        int count = listContainer.adapter.getCount();
        for (int i = 0; i < count; i++) {
            int itemViewType = listContainer.adapter.getItemViewType(i);
            List<View> active = listContainer.activeViews.get(itemViewType);
            List<View> recycled = listContainer.recycledViews.get(itemViewType);
            listContainer.viewTypes.add(Integer.valueOf(itemViewType));
            View recycledView = null;
            // The first pooled view of this type becomes the adapter's convertView; with an empty
            // pool the adapter gets null and must create a view.
            if (!recycled.isEmpty()) {
                recycledView = recycled.get(0);
                recycled.remove(0);
            }
            View newView = listContainer.adapter.getView(i, recycledView, listContainer.linearLayout);
            active.add(newView);
            LinearLayout.LayoutParams params;
            // Orientation 0 is LinearLayout.HORIZONTAL, so children wrap their width and fill the
            // height (-2 is WRAP_CONTENT, -1 MATCH_PARENT); otherwise they fill the width and wrap
            // the height.
            if (listContainer.orientation == 0) {
                params = new LinearLayout.LayoutParams(-2, -1);
            } else {
                params = new LinearLayout.LayoutParams(-1, -2);
            }
            // A 1-pixel bottom margin separates items; with 3 items, items 0 and 1 get it and the
            // last does not.
            if (i < count - 1) {
                params.setMargins(0, 0, 0, 1);
            }
            listContainer.linearLayout.addView(newView, params);
        }
        listContainer.linearLayout.requestLayout();
    }
}
