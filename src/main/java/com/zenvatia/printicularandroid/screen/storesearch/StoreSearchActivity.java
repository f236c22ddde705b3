/*
 * Shows a map plus a bottom-sheet list of stores, found either from the device's current location
 * or from typed text handed to the inherited text search. The floating action button goes through
 * the permissions dispatcher to searchCurrentLocation, which opens a progress dialog, posts a
 * timeout and requests fused location updates. The first non-null fix stops the updates and calls
 * search(location). When results arrive, updateStoreAfterSearch rebuilds the list adapter, redraws
 * lettered pins and resizes the map above the collapsed sheet. The map arrives asynchronously, so
 * map-dependent steps check mMap for null. Inherited state such as sStores, mSearchType,
 * sPrinticularOrder and timeoutHandler is shared with the base activity.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.databinding.ActivityStoreSearchMapBinding;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.ScreenUtils;

public class StoreSearchActivity extends StoreSearchBaseActivity
        implements StoreRvAdapter.StoreListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Zoom used when the camera animates to the first store after a search; the starting view uses
     * the country's own zoom instead.
     */
    private static final float GOOGLE_MAP_ZOOM_LEVEL = 11;
    private ActivityStoreSearchMapBinding binding;

    FrameLayout mFrameLayoutMap;

    Toolbar mToolbar;

    AppBarLayout mAppBarLayout;

    RecyclerView mRvStores;

    LinearLayout mLlBottomSheet;

    FloatingActionButton mFab;

    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * A new instance starts as true and onResume clears it, so the automatic location search runs
     * only on the first resume of each instance.
     */
    private boolean mShouldTryLocationSearch = true;

    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    /**
     * Besides blocking the screen, whether this dialog is showing tells the timeout runnable that
     * a location search is still pending.
     */
    private ProgressDialog mLocationSearchProgressDialog;

    /**
     * After the user agrees to drop the special products, this repeats the last kind of search: a
     * text search directly, or a location search through the button so the permission check runs
     * again.
     */
    @Override
    public void confirmToShowMoreStores() {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "view_show_more_stores_popup", null, null);

        // Only remove the special products, then perform a new search
        confirmToRemoveSpecialProducts((dialog, which) -> {
            sPrinticularOrder.removeSpecialProducts();

            if (mSearchType == SearchType.textSearch) {
                textSearch();
            } else {
                // Do a current location search again
                mFab.callOnClick();
            }

            // Logged only after the products are removed and the new search has been started.
            tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.CART, "tap_remove_special_products_button", null, null);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app isn't ready, the method returns before the layout is inflated, so no views,
        // listeners or location client are set up.
        if (!isAppReady()) {
            // app is not ready yet
            return;
        }

        binding = ActivityStoreSearchMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mFrameLayoutMap = binding.frameLayoutMap;
        mToolbar = binding.toolbar;
        mAppBarLayout = binding.appBarLayout;
        mRvStores = binding.rvStores;
        mLlBottomSheet = binding.llBottomSheet;
        mFab = binding.fab;
        mEtSearch = binding.etSearch;

        // The toolbar must be the action bar before getSupportActionBar() can return it for the up
        // arrow and blank title.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        // The behavior controls the list container, which can be hidden, collapsed to its peek
        // height, or expanded.
        mBottomSheetBehavior = BottomSheetBehavior.from(mLlBottomSheet);
        mRvStores.setHasFixedSize(true);

        // Must run before the button can be clicked, because searchCurrentLocation uses the
        // client, request and callback made here.
        setupLocationUpdates();

        // Setup for when the search current location floating action button is pressed
        mFab.setOnClickListener(v -> StoreSearchActivityPermissionsDispatcher.searchCurrentLocationWithPermissionCheck(StoreSearchActivity.this));

        // The same dimension later caps the sheet height when results are shown; the sheet stays
        // hidden until a search returns stores.
        mBottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.store_search_bottom_sheet_default_height));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, so the map is fetched only while mMap is
        // still null.
        setUpMapIfNeeded();

        // Setup so that the search action button calls a text search
        mEtSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            tracker.logSearch(mEtSearch.getText().toString());
            textSearch();
            return true;
        });

        // Trigger search current location on first entry
        if (mShouldTryLocationSearch) {
            // Clicking programmatically reuses the button's path, so the permission check happens
            // before the first location search.
            mFab.callOnClick();
            mShouldTryLocationSearch = false;
        }

        // Redraws the existing rows from current data when the user comes back; before the first
        // search there is no adapter.
        if (mStoreRvAdapter != null) {
            mStoreRvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the dispatcher when the location permission is refused: shows a snackbar with a
     * permission action and points the user to text search.
     */
    void showDeniedForLocation() {
        ErrorUtils.displaySnackBarWithPermissionAction(this, mLlBottomSheet, R.string.msg_allow_location);
        suggestTextSearch();
    }

    /**
     * Reached only through the dispatcher once ACCESS_FINE_LOCATION is granted; the dialog comes
     * first so its timeout is posted before the request goes out.
     */
    void searchCurrentLocation() {
        showLocationSearchDialog();

        // Send off the location request to get the current location
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
    }

    /**
     * Stops location updates and dismisses the progress dialog
     */
    private void stopLocationUpdates() {
        // Dismissing the dialog also removes the pending timeout, so a finished or cancelled
        // search can't later report a timeout.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        dismissLocationSearchDialog();
    }

    /**
     * Sets up the location request, callback and fused location provider client
     */
    private void setupLocationUpdates() {
        // The 10 s interval, 5 s fastest interval and high accuracy apply only until the first
        // result, because the callback removes the updates straight away.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Stopping first keeps any later delivery from starting a second search for the
                // same request.
                stopLocationUpdates();

                // Takes the first non-null location in the batch; for [null, A, B] it searches
                // with A and returns, and a batch holding only nulls falls through to the error.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        // Mark this as a location search
                        mSearchType = SearchType.locationSearch;

                        // Send a call to search for stores
                        search(location);
                        return;
                    }
                }
                // If program reaches this part, then display an error and suggest a text search
                ErrorUtils.displaySnackBar(mEtSearch, R.string.error_cant_find_location);
                suggestTextSearch();
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // If location turns unavailable mid-request, the search is abandoned and the
                // snackbar's action opens the system location settings.
                if (!locationAvailability.isLocationAvailable()) {
                    // In case the user turns off the location in mid query, turn off the location updates and inform the user
                    stopLocationUpdates();
                    ErrorUtils.displaySnackBarWithSettingsAction(mEtSearch, R.string.error_location_service_off,
                            v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                    suggestTextSearch();
                }
            }
        };
    }

    @Override
    protected boolean textSearch() {
        // The map is cleared only when the base text search reports true; its result is passed
        // back unchanged.
        if (super.textSearch()) {
            // If there's a google map, clear it before re-writing to it
            if (mMap != null) {
                mMap.clear();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void updateStoreAfterSearch() {
        // Decided from the current order; it both adds the extra option to the list and keeps the
        // sheet open even with zero stores.
        boolean shouldShowMoreStoresOption = shouldShowMoreStoresOption(sPrinticularOrder);
        Store favouriteStore = GeneralUtils.getFavouriteStore(this);

        // A new adapter is built for each result set, with this activity receiving the store and
        // more-stores events.
        mStoreRvAdapter = new StoreRvAdapter(sStores, favouriteStore, shouldShowMoreStoresOption, this);
        mRvStores.setAdapter(mStoreRvAdapter);
        mStoreRvAdapter.notifyDataSetChanged();

        if (shouldShowMoreStoresOption) {
            tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "show_more_stores_option_enabled", null, null);
        }

        // If the map hasn't arrived yet, no pins are drawn for these results.
        if (mMap != null) {
            markStoresOnMap();
        }

        // If there are stores or the more stores option is shown, then expand the list
        if (shouldShowMoreStoresOption || sStores.size() > 0) {
            // Close the keyboard
            hideKeyboard();

            // Expand the bottom sheet
            mRvStores.post(() -> {
                // Runs after layout so the measured list height is valid; the sheet takes that
                // height capped at the default. For example, a 900 px list and a 400 px default
                // give 400, and a 2000 px screen with a 60 px status bar leaves the map 1540 px.
                int bottomSheetHeight = Math.min(mRvStores.getMeasuredHeight(),
                        getResources().getDimensionPixelSize(R.dimen.store_search_bottom_sheet_default_height));
                mFrameLayoutMap.getLayoutParams().height = ScreenUtils.getScreenDimensionsInPixels(this).y
                        - ScreenUtils.getStatusBarHeight(this) - bottomSheetHeight;
                mFrameLayoutMap.requestLayout();
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });
        } else {
            // With no stores and no extra option, the map fills the screen again and the sheet
            // stays in its current state.
            mFrameLayoutMap.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFrameLayoutMap.requestLayout();
        }
    }

    /**
     * If the Google Map hasn't been obtained yet, obtains it asynchronously
     * and then calls setUpMap().
     */
    private void setUpMapIfNeeded() {
        // Only obtain the map if it hasn't been obtained yet.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fgmt_map))
                    .getMapAsync(googleMap -> {
                        // Stored before setUpMap runs, since setUpMap and every later map call
                        // read the field.
                        mMap = googleMap;

                        if (mMap != null) {
                            setUpMap();
                        }
                    });
        }
    }

    @SuppressLint("MissingPermission")
    private void setUpMap() {
        // The camera starts on the current country's region until a search moves it.
        setMapToRelevantRegion();

        // The blue my-location layer is switched off; the call sits behind this check because the
        // Maps API requires a location permission for it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
        }
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Info-window taps select a store, and marker taps expand the sheet; both handlers are on
        // this activity.
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnMarkerClickListener(this);
    }

    private void setMapToRelevantRegion() {
        CountrySettings countrySettings = GeneralUtils.getCurrentCountry(this);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(countrySettings.getCountryInfo().getLatitude(),
                countrySettings.getCountryInfo().getLongitude()), countrySettings.getCountryInfo().getZoom()));
    }

    /**
     * Holds 26 letters, used as pin labels in list order.
     */
    private String[] mIndexStrings = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Indexes 0 to 25 map to A to Z; from 26 on the label is idx - 25, so 26 gives "1" and 27
     * gives "2".
     */
    private String getIndexLetter(int idx) {
        if (idx < mIndexStrings.length) {
            return mIndexStrings[idx];
        } else {
            return Integer.toString(idx - 25);
        }
    }

    /**
     * Clears old markers first, so each call shows only the current results; with an empty or null
     * list the map is left blank and the camera doesn't move.
     */
    private void markStoresOnMap() {
        if (mMap != null) {
            mMap.clear();
            if ((sStores == null) || sStores.isEmpty()) {
                return;
            }

            // default the center of the map to be the first store
            IStore centerStore = sStores.get(0);

            // mark all the stores on the map
            int index = 0;
            for (IStore store : sStores) {
                // Each store gets its own freshly inflated pin view, which is labelled and then
                // turned into a bitmap icon.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View marker = null;
                if (inflater != null) {
                    marker = inflater.inflate(R.layout.layout_map_pin, null);
                }
                if (marker != null) {
                    TextView tv = marker.findViewById(R.id.tv_pin_letter);
                    tv.setText(getIndexLetter(index));
                    tv.setGravity(Gravity.CENTER);
                }

                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(store.getLatitude(), store.getLongitude())).title(store.getName());
                options.snippet(store.getLine1());
                Bitmap markerBitmap = createDrawableFromView(this, marker);
                options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                mMap.addMarker(options);

                // Keeps the label in step with the store's position in sStores, so pin letters
                // match the list order.
                index++;
            }
            // move the map to the first store
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerStore.getLatitude(), centerStore.getLongitude()), GOOGLE_MAP_ZOOM_LEVEL));
        }
    }

    /**
     * The context must be an Activity because of the cast. The screen sizes are passed as raw
     * measure specs whose mode bits are zero, meaning unspecified, so the view measures to its
     * natural size, which becomes the bitmap size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_4444 stores 16 bits per pixel, half the size of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        String snippet = marker.getSnippet();

        for (IStore store : sStores) {
            String line1 = store.getLine1();
            if (line1 == null) continue;
            if (line1.equals(snippet)) {
                storeSelected(sStores.indexOf(store));
                break;
            }
        }
    }

    /**
     * Shows a progress dialog that tracks the current location of the user's phone.
     * Sets the onCancel listener of the dialog so that pressing on the outside of the dialog
     * dismisses the location request
     */
    private void showLocationSearchDialog() {
        // A new dialog and timeout are created only when none is showing, so repeated taps don't
        // stack dialogs or post extra timeouts.
        if (mLocationSearchProgressDialog == null || !mLocationSearchProgressDialog.isShowing()) {
            mLocationSearchProgressDialog = new ProgressDialog(this);
            mLocationSearchProgressDialog.setMessage(getString(R.string.getting_current_location));
            // Cancelling with back or an outside tap removes the timeout, shows a toast and stops
            // the location updates.
            mLocationSearchProgressDialog.setOnCancelListener(dialog -> {
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
                Toast.makeText(getApplicationContext(), R.string.search_cancel, Toast.LENGTH_SHORT).show();
                stopLocationUpdates();
            });
            mLocationSearchProgressDialog.show();
            // If no fix arrives within SEARCH_TIMEOUT, the timeout runnable stops the updates and
            // reports the timeout.
            timeoutHandler.postDelayed(timeoutSearchRunnable, SEARCH_TIMEOUT);
        }
    }

    /**
     * Dismisses the show location progress dialog
     */
    private void dismissLocationSearchDialog() {
        // An IllegalArgumentException thrown by dismiss is caught and only printed.
        try {
            if (mLocationSearchProgressDialog != null && mLocationSearchProgressDialog.isShowing()) {
                mLocationSearchProgressDialog.dismiss();
                // The timeout is removed only when a dialog was actually showing.
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs a timeout on a given time period and dismisses the dialog
     *
     * @return the runnable that dismisses any showing search dialog
     */
    @Override
    protected Runnable getTimeoutSearchRunnable() {
        // One runnable serves both kinds of search: for each progress dialog still showing, it
        // stops that search and shows the same timed-out snackbar.
        return () -> {
            // Cancel location search timeout
            if (mLocationSearchProgressDialog != null && mLocationSearchProgressDialog.isShowing()) {
                stopLocationUpdates();
                ErrorUtils.displaySnackBar(mLlBottomSheet, R.string.error_request_timed_out);
            }

            // Cancel text search timeout
            if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
                dismissStoreSearchDialog();
                ErrorUtils.displaySnackBar(mLlBottomSheet, R.string.error_request_timed_out);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which either starts the location search or
        // shows the denial message.
        StoreSearchActivityPermissionsDispatcher.onRequestPermissionsResult(StoreSearchActivity.this, requestCode, grantResults);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping a pin expands the list and highlights the matching store; returning false keeps
        // the map's default marker behavior, which moves the camera and opens the info window.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mStoreRvAdapter.highlightSelectedMarkerStore(marker);
        return false;
    }
}
