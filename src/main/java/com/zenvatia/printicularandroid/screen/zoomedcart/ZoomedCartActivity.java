/*
 * Shows the images of one cart order item as a snapping list with an image counter. It also has a
 * delete button that removes the whole item from the shared order and, for gift items, shows the
 * product's long description rendered from HTML. onCreate wires the views and reads the item index
 * and preview flag from the intent. onResume reads the item from the shared order again every time
 * the screen comes back and builds a new adapter for it. The counter is recomputed from the first
 * visible position on each scroll step, and once after the adapter is attached.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityZoomedCartBinding;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.util.FixedProductUtils;

import java.util.Locale;

public class ZoomedCartActivity extends DynamicLinkActivity {

    /**
     * Intent extra keys. IMAGE_POSITION holds an index into the shared order's item list (default
     * 0), and SHOW_DESIGNER_PRINT_PREVIEW is passed through to the adapter (default false).
     */
    public static final String IMAGE_POSITION = "com.galvaren.localprintsnow.imagelocation";
    public static final String SHOW_DESIGNER_PRINT_PREVIEW = "com.galvaren.localprintsnow.showdesignerprintpreview";
    RecyclerView mRvZoomedImages;
    Toolbar mToolbar;
    ImageButton mDelete;
    TextView mImageCounter;
    ZoomedCartItemsRvAdapter mZoomedCartItemsRvAdapter;
    TextView longDescription;
    /**
     * Index of the order item in sPrinticularOrder.getOrderItems(), not a position inside the
     * image list.
     */
    private int orderItemPosition = 0;
    private OrderItem orderItem;
    private boolean shouldShowDesignerPrintPreview;
    private ActivityZoomedCartBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports the app is not ready, setup stops here, before any layout or
        // view is assigned.
        if (!mIsAppReady) {
            return;
        }
        binding = ActivityZoomedCartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mRvZoomedImages = binding.rvCartZoomedImage;
        mToolbar = binding.layoutToolbar.cartToolbar;
        mDelete = binding.layoutToolbar.btnDelete;
        mDelete.setOnClickListener(view -> onClickDeleteBtn());
        mImageCounter = binding.tvCartZoomedImageCounter;
        longDescription = binding.textViewLongDescription;
        orderItemPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        shouldShowDesignerPrintPreview = getIntent().getBooleanExtra(SHOW_DESIGNER_PRINT_PREVIEW, false);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The snap helper makes each fling settle on a single item, so the first visible position
        // matches the image being shown.
        new PagerSnapHelper().attachToRecyclerView(mRvZoomedImages);
        mRvZoomedImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires repeatedly during a scroll, so the counter follows the page as
                // it changes.
                setImageCounterText();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    protected String getAnalyticsName() {
        return "ZoomedCartScreen";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so removals or edits made elsewhere in the order are picked up.
        // orderItemPosition must be a valid index, or get throws.
        orderItem = sPrinticularOrder.getOrderItems().get(orderItemPosition);
        // A designer print whose original photo has no related photos left has nothing to show, so
        // the screen is finished. The cast requires such an item's original photo to be a
        // DesignerPrintsPhoto.
        if (orderItem.isDesignerPrint()
                && ((DesignerPrintsPhoto) orderItem.getOriginalPhoto())
                .getRelatedPhotos()
                .isEmpty()) {
            finish();
        }
        mZoomedCartItemsRvAdapter = new ZoomedCartItemsRvAdapter(orderItem, shouldShowDesignerPrintPreview);
        mRvZoomedImages.setAdapter(mZoomedCartItemsRvAdapter);
        mRvZoomedImages.setHasFixedSize(true);

        // Posting defers the counter until after layout with the new adapter. Before layout,
        // findFirstVisibleItemPosition reports -1 and the counter would read 0.
        mRvZoomedImages.post(this::setImageCounterText);
        if (orderItem != null && FixedProductUtils.Companion.isGiftOrderItem(orderItem)) {
            longDescription.setVisibility(View.VISIBLE);
            // The description comes from the product of the first line item, so a gift item needs
            // at least one line item.
            longDescription.setText(Html.fromHtml(orderItem.getLineItems().get(0).getProduct().getLongDescription()));
        } else {
            longDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the entire order item, not only the image on screen, and then closes the screen.
     */
    public void onClickDeleteBtn() {
        if (orderItem == null) {
            return;
        }

        sPrinticularOrder.getOrderItems().remove(orderItem);
        finish();
    }

    /**
     * Returns null when the layout manager is not a LinearLayoutManager, including when none is
     * set. The caller then leaves the counter text unchanged.
     */
    private Integer getRecyclerViewPosition() {
        final RecyclerView.LayoutManager layoutManager = mRvZoomedImages.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return null;
    }

    private void setImageCounterText() {
        final Integer position = getRecyclerViewPosition();
        if (position == null) {
            return;
        }
        // The position is zero-based, so it is shifted by one. For example, the third of five
        // images gives arguments 3 and 5 to the image_count format string.
        final int imageCount = mZoomedCartItemsRvAdapter.getItemCount();

        mImageCounter.setText(String.format(
                Locale.getDefault(),
                getString(R.string.image_count),
                position + 1,
                imageCount
        ));
    }

}
