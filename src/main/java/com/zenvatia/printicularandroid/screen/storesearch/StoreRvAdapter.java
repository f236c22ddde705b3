/*
 * Feeds a RecyclerView of stores: one row per store, plus, when enabled, a trailing button row
 * that asks the listener to load more stores. Each store row shows a letter index, name, address,
 * distance in the current country's unit, pickup estimate and favourite badge. The row tied to the
 * last map marker passed to highlightSelectedMarkerStore is highlighted. Taps go through the
 * adapter itself as the shared click listener: the row position is read from the view tag,
 * reported to the listener and remembered as the favourite. A weak reference to the attached
 * RecyclerView lets the adapter scroll to a highlighted store.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemStoreBinding;
import com.zenvatia.printicularandroid.databinding.ItemStoreMoreBinding;
import com.zenvatia.printicularandroid.settings.CountryInfo;
import com.zenvatia.printicularandroid.util.AddressUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.List;

class StoreRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int STORE_ITEM_VIEW = 0;
    private static final int MORE_STORE_VIEW = 1;

    /**
     * Store rows map one-to-one to list indices; positions at or beyond the list's size belong to
     * the more-stores row.
     */
    private List<IStore> mStores;
    private IStore mFavStore;
    /**
     * These 26 letter labels cover the first 26 rows; later rows fall back to numbers in
     * getIndexHeaderString.
     */
    private String[] mIndexStrings = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * The reference is weak, so the adapter does not keep a detached RecyclerView alive.
     */
    private WeakReference<RecyclerView> mAttachedRv;
    /**
     * -1 matches no bound position, so no row is highlighted until a marker is matched.
     */
    private int mSelectedMarkerStorePosition = -1;
    private boolean mShowMoreStoreOption;
    private StoreListener mStoreListener;

    StoreRvAdapter(List<IStore> stores, Store favStore, boolean showMoreStoreOption, StoreListener listener) {
        mStores = stores;
        mFavStore = favStore;
        mShowMoreStoreOption = showMoreStoreOption;
        mStoreListener = listener;
    }

    @Override
    public int getItemCount() {
        if (mShowMoreStoreOption) {
            // Example: 3 stores with the option enabled give 4 items, the last being the
            // more-stores button.
            return mStores.size() + 1;
        } else {
            return mStores.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the store list is the more-stores row; this can only happen when the
        // extra item is counted.
        if (position < mStores.size()) {
            return STORE_ITEM_VIEW;
        } else {
            return MORE_STORE_VIEW;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAttachedRv = new WeakReference<>(recyclerView);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == STORE_ITEM_VIEW) {
            return new StoreViewHolder(ItemStoreBinding.inflate(inflater, parent, false));
        } else {
            return new MoreStoreViewHolder(ItemStoreMoreBinding.inflate(inflater, parent, false));
        }
    }

    private String getIndexHeaderString(int pos) {
        if (pos < mIndexStrings.length) {
            return mIndexStrings[pos];
        }
        // Past Z the label becomes a number: position 26 gives 1, and 27 gives 2.
        return Integer.toString(pos - 25);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreViewHolder) {
            bindStoreViewHolder((StoreViewHolder) holder, position);
        } else if (holder instanceof MoreStoreViewHolder) {
            bindMoreStoreViewHolder((MoreStoreViewHolder) holder);
        }
    }

    private void bindStoreViewHolder(StoreViewHolder holder, int position) {
        IStore store = mStores.get(position);

        holder.mTvLetterHeader.setText(getIndexHeaderString(position));
        holder.mTvStoreName.setText(store.getName());

        holder.mTvAddress.setText(store.getLine1());
        holder.mTvCityStatePostcode.setText(AddressUtils.INSTANCE.getStoreCityStatePostCodeString(store));

        setStoreItemViewDistance(store, holder);
        setStoreItemViewEta(store, holder);
        setStoreItemViewBadge(store, holder);

        holder.mLlItem.setOnClickListener(this);
        // The tag carries the position to onClick, because one adapter-wide listener serves every
        // row.
        holder.mLlItem.setTag(position);

        // The divider is hidden only on the final item, so with the more-stores row present the
        // last store keeps its divider. Example: 3 stores plus the button give 4 items, so
        // position 2 compares 4 with 3 and shows it.
        holder.mViewDivider.setVisibility(getItemCount() == (position + 1) ? View.GONE : View.VISIBLE);

        // Both branches set the background, because a recycled row may still carry a previous
        // highlight.
        if (position == mSelectedMarkerStorePosition) {
            holder.mLlItem.setBackgroundColor(ContextCompat.getColor(holder.mLlItem.getContext(), R.color.material_grey_200));
        } else {
            holder.mLlItem.setBackground(null);
        }
        // The arrow appears only when the list holds exactly one store.
        if (mStores.size() == 1) {
            holder.mIvArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mIvArrow.setVisibility(View.GONE);
        }
        // The letter header's visibility is decided by FirebaseSettings.displayMapLetters, the
        // same way for every row.
        if (FirebaseSettings.displayMapLetters(holder.itemView.getContext())) {
            holder.mTvLetterHeader.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLetterHeader.setVisibility(View.GONE);
        }
    }

    private void setStoreItemViewEta(IStore store, StoreViewHolder holder) {
        String pickupTimeString = getPickUpTimeString(holder.itemView.getContext(), store);
        // An empty estimate hides the field instead of leaving a blank line.
        if (TextUtils.isEmpty(pickupTimeString)) {
            holder.mTvPickupEta.setVisibility(View.GONE);
        } else {
            holder.mTvPickupEta.setVisibility(View.VISIBLE);
            holder.mTvPickupEta.setText(pickupTimeString);
        }
    }

    private String getPickUpTimeString(Context ctx, IStore store) {
        Store.FulfillmentType fulfillmentType = store.getFulfillmentType();
        String eta;
        // A QUICK or SLOW fulfillment type gives a fixed message, and any other type gives an
        // empty string that hides the field. With no type at all, the estimate is derived from the
        // store by GeneralUtils.pickupParse.
        if (fulfillmentType != null) {
            switch (fulfillmentType) {
                case QUICK:
                    eta = ctx.getString(R.string.store_pick_up_info_quick);
                    break;
                case SLOW:
                    eta = ctx.getString(R.string.store_pick_up_info_slow);
                    break;
                default:
                    eta = "";
            }
        } else {
            eta = GeneralUtils.pickupParse(ctx, store).toString();
        }
        return eta;
    }

    private void setStoreItemViewDistance(IStore store, StoreViewHolder holder) {
        CountryInfo.DistanceUnit distanceUnit = GeneralUtils.getCurrentCountry(holder.itemView.getContext()).getCountryInfo().getDistanceUnit();

        Double distance = store.getDistance();
        // The distance starts in miles; only for kilometer countries is it converted and the unit
        // label switched.
        String distanceFormat = holder.itemView.getContext().getString(R.string.distance_away_from_store_mile);
        if (distanceUnit == CountryInfo.DistanceUnit.KILOMETER) {
            distance = GeneralUtils.mileToKM(distance);
            distanceFormat = holder.itemView.getContext().getString(R.string.distance_away_from_store_km);
        }

        // The distance is shown with two decimals in the current locale, so 1.234 appears as 1.23
        // with that locale's decimal separator.
        String distanceText = String.format(GeneralUtils.getCurrentLocale(holder.itemView.getContext()), "%.2f", distance);

        holder.mTvDistance.setText(String.format("%s %s", distanceText, distanceFormat));
    }

    private void setStoreItemViewBadge(IStore store, StoreViewHolder holder) {
        // the one-hour badge is always hidden
        holder.mViewOneHourBadge.setVisibility(View.GONE);

        if (isFavStore(store)) {
            holder.mViewFavourBadge.setVisibility(View.VISIBLE);
        } else {
            holder.mViewFavourBadge.setVisibility(View.GONE);
        }
    }

    private void bindMoreStoreViewHolder(MoreStoreViewHolder holder) {
        // The listener is set again on every bind, replacing any earlier one on a recycled button.
        holder.mBtnMoreStore.setOnClickListener(view -> mStoreListener.confirmToShowMoreStores());
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        // The tapped store becomes the favourite here, but badges change only when rows are bound
        // again.
        mStoreListener.storeSelected(position);
        mFavStore = mStores.get(position);
    }

    private boolean isFavStore(IStore store) {
        // Stores are compared by id, so a different object with the same id still counts as the
        // favourite.
        return mFavStore != null && store.getId().equals(mFavStore.getId());
    }

    void highlightSelectedMarkerStore(Marker marker) {
        // The marker's snippet is matched against each store's first address line. The first match
        // wins, and if nothing matches, the earlier selection stays.
        String correlatedStoreAddress = marker.getSnippet();
        for (IStore store : mStores) {
            if (store.getLine1().equals(correlatedStoreAddress)) {
                mSelectedMarkerStorePosition = mStores.indexOf(store);
                break;
            }
        }
        // The whole list is rebound so that both the old and the new highlighted rows are redrawn.
        notifyDataSetChanged();

        // Scrolling is skipped once the RecyclerView has been detached or collected.
        if (mAttachedRv != null && mAttachedRv.get() != null) {
            mAttachedRv.get().smoothScrollToPosition(mSelectedMarkerStorePosition);
        }
    }

    interface StoreListener {
        void confirmToShowMoreStores();

        void storeSelected(int position);
    }

    static class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLetterHeader;
        TextView mTvStoreName;
        TextView mTvPickupEta;
        TextView mTvDistance;
        TextView mTvAddress;
        TextView mTvCityStatePostcode;
        View mViewDivider;
        LinearLayout mLlItem;
        ImageView mIvArrow;
        View mViewFavourBadge;
        View mViewOneHourBadge;

        StoreViewHolder(ItemStoreBinding binding) {
            super(binding.getRoot());
            this.mTvLetterHeader = binding.tvLetterHeader;
            this.mTvStoreName = binding.tvStoreName;
            this.mTvPickupEta = binding.tvPickupEta;
            this.mTvDistance = binding.tvDistance;
            this.mTvAddress = binding.tvAddress;
            this.mTvCityStatePostcode = binding.tvCityStatePostcode;
            this.mViewDivider = binding.viewDivider;
            this.mLlItem = binding.llItem;
            this.mIvArrow = binding.ivArrow;
            // The one-hour badge is an included layout, so its root view is taken from the nested
            // binding.
            this.mViewOneHourBadge = binding.viewOneHourBadge.getRoot();
            this.mViewFavourBadge = binding.viewFavourBadge;
        }
    }

    static class MoreStoreViewHolder extends RecyclerView.ViewHolder {
        Button mBtnMoreStore;

        MoreStoreViewHolder(ItemStoreMoreBinding binding) {
            super(binding.getRoot());
            this.mBtnMoreStore = binding.btnMoreStore;
        }
    }
}
