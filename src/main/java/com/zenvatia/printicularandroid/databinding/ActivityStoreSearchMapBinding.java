/*
 * Inflates the store search map screen, rooted at a CoordinatorLayout, and fetches the map
 * container, app bar, toolbar, search field, bottom sheet, store list and floating button once
 * into final fields. Only a parentless inflate exists, so this class never attaches the root
 * anywhere.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/activity_store_search_map.xml. */
public final class ActivityStoreSearchMapBinding {

    private final CoordinatorLayout rootView;
    public final FrameLayout frameLayoutMap;
    public final AppBarLayout appBarLayout;
    public final Toolbar toolbar;
    public final EditText etSearch;
    public final LinearLayout llBottomSheet;
    public final RecyclerView rvStores;
    public final FloatingActionButton fab;

    /**
     * findViewById returns null for an id missing from the layout, and that field then stays null
     * for the binding's life.
     */
    private ActivityStoreSearchMapBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        frameLayoutMap = rootView.findViewById(R.id.frame_layout_map);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        etSearch = rootView.findViewById(R.id.et_search);
        llBottomSheet = rootView.findViewById(R.id.ll_bottom_sheet);
        rvStores = rootView.findViewById(R.id.rv_stores);
        fab = rootView.findViewById(R.id.fab);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityStoreSearchMapBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a CoordinatorLayout; otherwise a
        // ClassCastException is thrown here.
        return new ActivityStoreSearchMapBinding(
                (CoordinatorLayout) inflater.inflate(R.layout.activity_store_search_map, null, false));
    }
}
