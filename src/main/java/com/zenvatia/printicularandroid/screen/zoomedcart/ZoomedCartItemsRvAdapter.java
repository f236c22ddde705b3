/*
 * Gives a RecyclerView one ImageView page per photo of a single order item. The constructor fixes
 * the photo list once. A designer print that is not shown as its preview yields the related photos
 * of its original photo. Any other case yields a one-element list with the item's photo.
 * getItemCount reports that list's size, and onBindViewHolder loads the photo at each position by
 * its URI.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.model.OrderItem;

import java.util.Collections;
import java.util.List;

/**
 * One full-width page per image of an order item: a designer print's related photos, or, for any
 * other item (or a designer print shown as its preview), the item's own photo.
 */
public class ZoomedCartItemsRvAdapter extends RecyclerView.Adapter<ZoomedCartItemsRvAdapter.ViewHolder> {

    private final List<? extends Photo> mPhotos;

    public ZoomedCartItemsRvAdapter(OrderItem orderItem, boolean showDesignerPrintPreview) {
        if (orderItem.isDesignerPrint() && !showDesignerPrintPreview) {
            // The cast needs a designer print's original photo to be a DesignerPrintsPhoto, and
            // the pager shows whatever list it returns.
            mPhotos = ((DesignerPrintsPhoto) orderItem.getOriginalPhoto()).getRelatedPhotos();
        } else {
            mPhotos = Collections.singletonList(orderItem.getPhoto());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView for this cast; attachToRoot is false because
        // RecyclerView adds the view itself.
        return new ViewHolder((ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zoomed_cart_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mImage.setImageURI(mPhotos.get(position).getUri());
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;

        ViewHolder(ImageView image) {
            super(image);
            mImage = image;
        }
    }
}
