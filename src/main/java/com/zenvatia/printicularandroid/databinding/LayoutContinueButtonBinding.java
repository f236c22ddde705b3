/*
 * Binds an included continue button: a ConstraintLayout root kept in the field relativeLayout,
 * with a logo, a pickup text, a store name and a chevron found beneath it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/layout_continue_button.xml (its root is relativeLayout). */
public final class LayoutContinueButtonBinding {

    public final ConstraintLayout relativeLayout;
    public final ImageView ivPickUpLogo;
    public final TextView tvPickUpText;
    public final TextView tvStoreNameInBtn;
    public final ImageView ivPickUpChevron;

    private LayoutContinueButtonBinding(ConstraintLayout root) {
        relativeLayout = root;
        ivPickUpLogo = root.findViewById(R.id.iv_pick_up_logo);
        tvPickUpText = root.findViewById(R.id.tv_pick_up_text);
        tvStoreNameInBtn = root.findViewById(R.id.tv_store_name_in_btn);
        ivPickUpChevron = root.findViewById(R.id.iv_pick_up_chevron);
    }

    public ConstraintLayout getRoot() {
        return relativeLayout;
    }

    /**
     * The view passed in must be the ConstraintLayout root itself, not its parent, since the
     * children are looked up inside it.
     */
    public static LayoutContinueButtonBinding bind(View view) {
        return new LayoutContinueButtonBinding((ConstraintLayout) view);
    }
}
