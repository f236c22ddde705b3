/*
 * Inflates the zoomed cart screen, a LinearLayout holding a toolbar binding, an image list, an
 * image counter and a long description text. The one-argument inflate delegates with no parent.
 * The other overload inflates without attaching and then adds the view itself, so attaching stays
 * optional.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/activity_zoomed_cart.xml (written by hand: no generator here). */
public final class ActivityZoomedCartBinding {

    private final LinearLayout rootView;
    public final LayoutZoomedCartToolbarBinding layoutToolbar;
    public final RecyclerView rvCartZoomedImage;
    public final TextView tvCartZoomedImageCounter;
    public final TextView textViewLongDescription;

    private ActivityZoomedCartBinding(LinearLayout rootView) {
        this.rootView = rootView;
        layoutToolbar = LayoutZoomedCartToolbarBinding.bind(rootView.findViewById(R.id.layout_toolbar));
        rvCartZoomedImage = rootView.findViewById(R.id.rv_cart_zoomed_image);
        tvCartZoomedImageCounter = rootView.findViewById(R.id.tv_cart_zoomed_image_counter);
        textViewLongDescription = rootView.findViewById(R.id.text_view_long_description);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityZoomedCartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityZoomedCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root rather than the parent, which the
        // LinearLayout cast below needs.
        View root = inflater.inflate(R.layout.activity_zoomed_cart, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return new ActivityZoomedCartBinding((LinearLayout) root);
    }
}
