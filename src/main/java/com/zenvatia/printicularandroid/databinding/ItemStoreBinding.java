/*
 * Holds the views of one store row: letter header, name, address lines, pickup ETA, two badges,
 * distance, arrow and divider. The row's root LinearLayout is stored only as llItem, so getRoot
 * and llItem return the same view. The one-hour badge is wrapped in its own binding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatia.printicularandroid.R;

/** View binding of res/layout/item_store.xml (its root is llItem). */
public final class ItemStoreBinding {

    public final LinearLayout llItem;
    public final TextView tvLetterHeader;
    public final TextView tvStoreName;
    public final TextView tvAddress;
    public final TextView tvCityStatePostcode;
    public final TextView tvPickupEta;
    public final LayoutOneHourBadgeBinding viewOneHourBadge;
    public final TextView viewFavourBadge;
    public final TextView tvDistance;
    public final ImageView ivArrow;
    public final View viewDivider;

    private ItemStoreBinding(LinearLayout root) {
        llItem = root;
        tvLetterHeader = root.findViewById(R.id.tv_letter_header);
        tvStoreName = root.findViewById(R.id.tv_store_name);
        tvAddress = root.findViewById(R.id.tv_address);
        tvCityStatePostcode = root.findViewById(R.id.tv_city_state_postcode);
        tvPickupEta = root.findViewById(R.id.tv_pickup_eta);
        // LayoutOneHourBadgeBinding.bind casts the found view to TextView; a missing id gives
        // null, which that cast lets through, leaving a binding whose root is null.
        viewOneHourBadge = LayoutOneHourBadgeBinding.bind(root.findViewById(R.id.view_one_hour_badge));
        viewFavourBadge = root.findViewById(R.id.view_favour_badge);
        tvDistance = root.findViewById(R.id.tv_distance);
        ivArrow = root.findViewById(R.id.iv_arrow);
        viewDivider = root.findViewById(R.id.view_divider);
    }

    public LinearLayout getRoot() {
        return llItem;
    }

    public static ItemStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view the row itself, so
        // the cast works; addView runs only when asked.
        View root = inflater.inflate(R.layout.item_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStoreBinding((LinearLayout) root);
    }
}
