/*
 * Wraps a LinearLayout in a ScrollView or HorizontalScrollView and fills it with one child per
 * item of a BaseAdapter. setAdapter sizes the per-view-type pools and fires a data change, after
 * which AdapterObserver rebuilds every child; orientation 0 means horizontal and any other value
 * vertical. The scroll wrappers are created on first need and kept, so setOrientation can move the
 * layout back and forth between them.
 */
package com.sdk.ads.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public final class ListContainer {
    public int orientation;
    public ScrollView scrollView;
    public HorizontalScrollView horizontalScrollView;
    public LinearLayout linearLayout;
    /**
     * Registered on whichever adapter is current; it rebuilds the children using the three
     * package-private lists below.
     */
    private DataSetObserver observer = new AdapterObserver(this);
    /**
     * One inner list per adapter view type, indexed by getItemViewType; recycledViews has the same
     * shape.
     */
    List<List<View>> activeViews;
    BaseAdapter adapter;
    List<List<View>> recycledViews;
    public ViewGroup rootView;
    /**
     * View type of each child of linearLayout, in child order.
     */
    List<Integer> viewTypes;

    public ListContainer(Context context, int orientation) {
        linearLayout = new LinearLayout(context);
        this.orientation = orientation;
        linearLayout.setOrientation(orientation);
        if (orientation == 0) {
            rootView = createHorizontalScroll(context);
        } else {
            rootView = createVerticalScroll(context);
        }
        rootView.addView(linearLayout);
        recycledViews = new ArrayList<>();
        activeViews = new ArrayList<>();
        viewTypes = new ArrayList<>();
        linearLayout.setOnTouchListener(new ScrollTouchListener(this));
    }

    /**
     * Creates the scroll view at most once; fillViewport stretches the content to at least the
     * viewport size.
     */
    public HorizontalScrollView createHorizontalScroll( Context context) {
        if (horizontalScrollView == null) {
            horizontalScrollView = new HorizontalScrollView(context);
            horizontalScrollView.setFillViewport(true);
        }
        return horizontalScrollView;
    }

    public ScrollView createVerticalScroll( Context context) {
        if (scrollView == null) {
            scrollView = new ScrollView(context);
            scrollView.setFillViewport(true);
        }
        return scrollView;
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    /**
     * The adapter must be non-null. Views pooled under the previous adapter are dropped.
     */
    public final void setAdapter( BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
        // Children are removed before the pools and viewTypes are emptied, so the observer's first
        // pass sees no children and never indexes the emptied pools; notifyDataSetChanged then
        // makes it build every item.
        linearLayout.removeAllViews();
        recycledViews.clear();
        activeViews.clear();
        for (int i = 0; i < this.adapter.getViewTypeCount(); i++) {
            recycledViews.add(new ArrayList());
            activeViews.add(new ArrayList());
        }
        viewTypes.clear();
        this.adapter.notifyDataSetChanged();
    }

    private BaseAdapter getAdapter() {
        return adapter;
    }

    private int getOrientation() {
        return orientation;
    }

    /**
     * Only the wrapper changes: the layout leaves the old root and joins the other scroll view,
     * which this method does not attach to any parent, so the new getRootView result has to be
     * placed by the caller.
     */
    public final void setOrientation(int orientation) {
        if (orientation != this.orientation) {
            this.orientation = orientation;
            linearLayout.setOrientation(orientation);
            rootView.removeView(linearLayout);
            if (orientation == 0) {
                rootView = createHorizontalScroll(linearLayout.getContext());
            } else {
                rootView = createVerticalScroll(linearLayout.getContext());
            }
            rootView.addView(linearLayout);
        }
    }

    public Context getContext() {
        return linearLayout.getContext();
    }

    public final LinearLayout getContentLayout() {
        return linearLayout;
    }

    /**
     * 130 is View.FOCUS_DOWN and 66 View.FOCUS_RIGHT, so this scrolls to the bottom or right end
     * of whichever wrapper is current.
     */
    public final void scrollToEnd() {
        if (rootView == scrollView && scrollView != null) {
            scrollView.fullScroll(130);
        } else if (rootView == horizontalScrollView && horizontalScrollView != null) {
            horizontalScrollView.fullScroll(66);
        }
    }
}
