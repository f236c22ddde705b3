/*
 * Reads the device's image IDs from MediaStore, newest first, and shows their thumbnails in a
 * RecyclerView; tapping a thumbnail adds that photo to the application's shared order or takes it
 * out. onStart goes through the permission dispatcher, choosing its entry point by API level, so
 * the check runs again each time the fragment starts. The adapter keeps no picked state of its
 * own: each bind and each tap looks the photo's URI up in the shared order, so the dimmed marks
 * follow the order itself. One TextView, through showMessage, carries the empty, denied and
 * never-ask-again messages.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos in a grid. PhotoGridLocalAlbumFragmentPermissionsDispatcher asks for the
 * storage (and, from API 33, notification) permissions and calls the target methods below.
 * A tapped photo joins the order.
 */
public class PhotoGridLocalAlbumFragment extends Fragment {

    /**
     * Used here only for cell height: each cell is the grid's width divided by this, so a
     * 1080-pixel-wide grid gives 360-pixel-tall cells.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Alpha of a photo already in the order; unpicked photos bind at 1.
     */
    private static final float PICKED_ALPHA = 0.5f;

    private RecyclerView mPhotoGrid;
    private TextView mMessage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_grid_local_album, container, false);
        mPhotoGrid = view.findViewById(R.id.photo_grid);
        // a change animation would fade a re-bound photo back to full alpha: a picked one stays marked
        ((SimpleItemAnimator) mPhotoGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        mMessage = view.findViewById(R.id.photo_grid_message);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // TIRAMISU is API 33, where the image permission is READ_MEDIA_IMAGES, so that path uses
        // its own dispatcher entry point and denial handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PhotoGridLocalAlbumFragmentPermissionsDispatcher.startGettingLocalAlbumApi33WithPermissionCheck(this);
        } else {
            PhotoGridLocalAlbumFragmentPermissionsDispatcher.startGettingLocalAlbumsWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which matches the request code against its own
        // requests and calls the matching target method.
        PhotoGridLocalAlbumFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Queries only the _ID column, sorted by DATE_ADDED descending, so position 0 is the newest
     * image; try-with-resources closes the cursor even when reading fails. Each call replaces the
     * adapter with a fresh list.
     */
    void startGettingLocalAlbums() {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // ContentResolver.query may return null; that case leaves the list empty, and the
            // no_photos message is shown.
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
            }
        }
        // A non-empty list passes null text, which hides any earlier message such as a denial.
        showMessage(ids.isEmpty() ? getString(R.string.no_photos) : null, null);
        mPhotoGrid.setAdapter(new PhotoAdapter(ids));
    }

    /**
     * The notification request is made only after the image list is loaded.
     */
    void startGettingLocalAlbumApi33() {
        startGettingLocalAlbums();
        // Asked only now: one permission request runs at a time
        PhotoGridLocalAlbumFragmentPermissionsDispatcher.getNotificationPermissionWithPermissionCheck(this);
    }

    /**
     * The rationale flag is true after an ordinary denial and false once the user chose not to be
     * asked again, which leads to the settings button instead.
     */
    void onStoragePermissionDeniedApi33() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
            showDeniedForStorage();
        } else {
            showNeverAskAgainForStorageApi33();
        }
    }

    void showDeniedForStorage() {
        showMessage(getString(R.string.storage_permission_denied), null);
    }

    /**
     * Makes the message a button that opens this app's system details screen, where the permission
     * can be granted by hand.
     */
    void showNeverAskAgainForStorage() {
        showMessage(getString(R.string.storage_permission_never_ask_again), v -> startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().getPackageName(), null))));
    }

    void showNeverAskAgainForStorageApi33() {
        showNeverAskAgainForStorage();
    }

    /**
     * Only records the granted status in analytics; the denied case below records DENIED.
     */
    void getNotificationPermission() {
        PrinticularApplication.getAnalyticsTracker().logNotificationStatus(AnalyticsInterface.PermissionStatus.GRANTED);
    }

    void onNotificationPermissionDenied() {
        PrinticularApplication.getAnalyticsTracker().logNotificationStatus(AnalyticsInterface.PermissionStatus.DENIED);
    }

    /** A null text hides the message; a click listener makes it a button. */
    private void showMessage(String text, View.OnClickListener onClick) {
        mMessage.setText(text);
        mMessage.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mMessage.setOnClickListener(onClick);
    }

    /** The order item of that photo, or null when it is not picked. */
    private OrderItem findOrderItem(Uri uri) {
        for (OrderItem item : PrinticularApplication.getPrinticularOrder().getOrderItems()) {
            if (uri.equals(item.getPhoto().getUri())) return item;
        }
        return null;
    }

    /** The print service's default product; its first one when it names none. */
    private IProduct getDefaultProduct() {
        IPrintService printService = PrinticularApplication.getPrinticularOrder().getPrintService();
        for (IProduct product : printService.getProducts()) {
            if (((Product) product).getId().equals(printService.getDefaultRectangleProductId())) return product;
        }
        return printService.getProducts().get(0);
    }

    /**
     * Holds only MediaStore IDs; each content URI is built from the ID when its row is bound.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Long> mIds;

        PhotoAdapter(List<Long> ids) {
            mIds = ids;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width fills the span and height is the parent's width over SPAN_COUNT, as in the
            // SPAN_COUNT example.
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / SPAN_COUNT));
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            long id = mIds.get(position);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            ((ImageView) holder.itemView).setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(
                    requireContext().getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null));
            // Picked state is read from the shared order at bind time, so a rebind after a change
            // elsewhere shows the current state.
            holder.itemView.setAlpha(findOrderItem(uri) == null ? 1f : PICKED_ALPHA);
            // A tap picks the photo into the order, a second tap takes it out again
            holder.itemView.setOnClickListener(v -> {
                // Looked up again at tap time rather than captured at bind, so a photo picked
                // since the bind is removed, not added twice.
                OrderItem item = findOrderItem(uri);
                List<OrderItem> items = PrinticularApplication.getPrinticularOrder().getOrderItems();
                if (item == null) {
                    // A new pick gets the print service's default product.
                    items.add(new OrderItem(new Photo(uri), getDefaultProduct()));
                } else {
                    items.remove(item);
                }
                // Rebinding this row recomputes its alpha from the order; the holder's current
                // position is used because the bound position may have changed.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return mIds.size();
        }
    }
}
