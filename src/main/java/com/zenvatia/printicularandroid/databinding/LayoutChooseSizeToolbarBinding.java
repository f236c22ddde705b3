/*
 * Wraps an included layout whose root is itself a Toolbar; bind only casts the given view, so it
 * fails unless that view is a Toolbar.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** View binding of res/layout/layout_choose_size_toolbar.xml (its root is the toolbar). */
public final class LayoutChooseSizeToolbarBinding {

    public final Toolbar toolbar;

    private LayoutChooseSizeToolbarBinding(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getRoot() {
        return toolbar;
    }

    public static LayoutChooseSizeToolbarBinding bind(View view) {
        return new LayoutChooseSizeToolbarBinding((Toolbar) view);
    }
}
