/*
 * Inflates the choose-size screen layout with a LinearLayout root and looks up its toolbar, photo
 * list and continue button once, so callers read fields instead of calling findViewById. The
 * toolbar and the button are wrapped in their own bindings.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/activity_new_choose_size_screen.xml. */
public final class ActivityNewChooseSizeScreenBinding {

    private final LinearLayout rootView;
    public final LayoutChooseSizeToolbarBinding layoutToolbar;
    public final RecyclerView recyclerViewPhotos;
    public final LayoutContinueButtonBinding rlContinueBtn;

    private ActivityNewChooseSizeScreenBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // LayoutChooseSizeToolbarBinding.bind casts the found view to Toolbar, so the included
        // layout's root must be a Toolbar.
        layoutToolbar = LayoutChooseSizeToolbarBinding.bind(rootView.findViewById(R.id.layout_toolbar));
        recyclerViewPhotos = rootView.findViewById(R.id.recycler_view_photos);
        rlContinueBtn = LayoutContinueButtonBinding.bind(rootView.findViewById(R.id.rl_continue_btn));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewChooseSizeScreenBinding inflate(LayoutInflater inflater) {
        // The view is inflated with no parent, and the cast fails with ClassCastException unless
        // the layout's root is a LinearLayout.
        return new ActivityNewChooseSizeScreenBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_new_choose_size_screen, null, false));
    }
}
