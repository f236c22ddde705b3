package com.zenvatia.printicularandroid.screen.addphotos;

import android.content.Intent;
import android.os.Bundle;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin;
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivity;

/**
 * Hosts the device's photo grid (PhotoGridLocalAlbumFragment, named in the layout); continue goes
 * on to store search with the photos picked so far in the order.
 */
public class AddPhotosActivity extends BaseActivityKotlin {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photos);
        findViewById(R.id.add_photos_continue).setOnClickListener(
                v -> startActivity(new Intent(this, StoreSearchActivity.class)));
    }

    @Override
    protected String getAnalyticsName() {
        return "AddPhotosScreen";
    }
}
