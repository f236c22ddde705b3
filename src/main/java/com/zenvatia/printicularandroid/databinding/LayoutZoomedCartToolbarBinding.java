/*
 * Binds the zoomed cart toolbar, whose root Toolbar is exposed both through getRoot and as
 * cartToolbar, plus the delete button found inside it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/layout_zoomed_cart_toolbar.xml (written by hand: no generator here). */
public final class LayoutZoomedCartToolbarBinding {

    private final Toolbar rootView;
    public final Toolbar cartToolbar;
    public final ImageButton btnDelete;

    private LayoutZoomedCartToolbarBinding(Toolbar rootView) {
        this.rootView = rootView;
        cartToolbar = rootView;
        // Null if the toolbar layout has no btn_delete child.
        btnDelete = rootView.findViewById(R.id.btn_delete);
    }

    public Toolbar getRoot() {
        return rootView;
    }

    public static LayoutZoomedCartToolbarBinding bind(View view) {
        return new LayoutZoomedCartToolbarBinding((Toolbar) view);
    }
}
