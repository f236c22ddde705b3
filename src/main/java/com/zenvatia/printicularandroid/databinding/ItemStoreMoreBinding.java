/*
 * Wraps a list row, rooted at a FrameLayout, that holds a single button, btnMoreStore.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/item_store_more.xml. */
public final class ItemStoreMoreBinding {

    private final FrameLayout rootView;
    public final Button btnMoreStore;

    private ItemStoreMoreBinding(FrameLayout rootView) {
        this.rootView = rootView;
        btnMoreStore = rootView.findViewById(R.id.btn_more_store);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemStoreMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the returned view is the row, not the parent; attaching happens
        // only through the addView below.
        View root = inflater.inflate(R.layout.item_store_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStoreMoreBinding((FrameLayout) root);
    }
}
