/*
 * Wraps a layout made of a single TextView, so bind just casts the view and getRoot returns it
 * with no further lookups.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.View;
import android.widget.TextView;

/** View binding of res/layout/layout_one_hour_badge.xml (a lone TextView, no ids). */
public final class LayoutOneHourBadgeBinding {

    private final TextView rootView;

    private LayoutOneHourBadgeBinding(TextView rootView) {
        this.rootView = rootView;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static LayoutOneHourBadgeBinding bind(View view) {
        return new LayoutOneHourBadgeBinding((TextView) view);
    }
}
