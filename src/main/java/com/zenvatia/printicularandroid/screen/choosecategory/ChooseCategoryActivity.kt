/*
 * Shows the product-category picker and sends the user on to photo selection with the right
 * fulfilment choice recorded. onCreate asks the activity-scoped view model to load data, then
 * builds a Compose screen from its uiState as a two-column grid or a single list, depending on a
 * configured variant. A tap goes to onClick, which works out whether pickup and delivery apply for
 * the current country and category. It stores the selection in the view model and either opens the
 * delivery/pickup bottom sheet or writes the flags through GeneralUtils and starts
 * AddPhotosActivity. The sheet and onClick share one showSheet state, and the sheet callbacks read
 * the selected category back from the view model later.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings

class ChooseCategoryActivity : DynamicLinkActivity() {

    /**
     * Obtained through viewModels(), so the instance is scoped to this activity and survives
     * configuration changes while the activity is recreated.
     */
    private val chooseCategoryViewModel: ChooseCategoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once per onCreate and captured by the composition, so a changed setting only takes
        // effect when the activity is created again.
        val categoryScreenVariant = LocalConfigurationSettings.getCategoryScreenVariant(this)

        chooseCategoryViewModel.loadData(this)
        setContent {
            val verticalSmallPadding = dimensionResource(id = R.dimen.small_padding)
            val horizontalSmallPadding = dimensionResource(id = R.dimen.default_padding)

            // Held with remember rather than rememberSaveable, so the sheet's visibility is lost
            // and reset to hidden when the activity is recreated.
            val showSheet = remember { mutableStateOf(false) }

            // Each sheet choice sets only its own flag to true, navigates using the category
            // stored by onClick, and then hides the sheet.
            if (showSheet.value) {
                DeliveryPickUpBottomSheet(
                    onDismiss = {
                        showSheet.value = false
                    },
                    onPickUpTap = {
                        GeneralUtils.setPickupOrder(this, true)
                        goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
                        showSheet.value = false
                    },
                    onDeliveryTap = {
                        GeneralUtils.setDeliveryOrder(this, true)
                        goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
                        showSheet.value = false
                    }
                )
            }

            // Tapping the profile button here only logs an analytics event; no navigation happens
            // in this callback.
            Scaffold(
                topBar = {
                    CategoryScreenTopBar(
                        isLoggedIn = chooseCategoryViewModel.isLoggedIn.value,
                        onProfileTap = {
                            tracker.logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.NAVIGATION,
                                "profile_button_tapped",
                                "human",
                                null
                            )
                        }
                    )
                }
            ) { contentPadding ->
                // Screen content
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding)
                        .padding(all = verticalSmallPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val context = LocalContext.current
                    // The country is looked up on every recomposition of this column, so the logos
                    // follow whatever GeneralUtils currently reports.
                    val country = GeneralUtils.getCurrentCountry(context)

                    val logoId = AppSettings.getAppLogoResourceId(country)
                    val printLogoId = AppSettings.getPrintLogoResourceId(country)
                    // A resource id of 0 means there is no logo for the country; the Box is added
                    // only when at least one logo exists. The app logo sits at the start and the
                    // print logo at the end.
                    if (logoId != 0 || printLogoId != 0) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(all = horizontalSmallPadding),
                            contentAlignment = Alignment.TopStart
                        ) {
                            if (logoId != 0) {
                                Image(
                                    painter = painterResource(id = logoId),
                                    contentDescription = null,
                                    modifier = Modifier.align(Alignment.CenterStart)
                                )
                            }
                            if (printLogoId != 0) {
                                Image(
                                    painter = painterResource(id = printLogoId),
                                    contentDescription = null,
                                    modifier = Modifier.align(Alignment.CenterEnd)
                                )
                            }
                        }
                    }

                    // GRID gives two fixed columns, and any other variant falls back to a
                    // single-column list. Both layouts pass taps to onClick with the same
                    // showSheet state.
                    when (categoryScreenVariant) {
                        CategoryScreenVariant.GRID -> LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier.fillMaxWidth(),
                            content = {
                                items(chooseCategoryViewModel.uiState.value.categoryListItems) { category ->
                                    CategoryGridCard(
                                        category = category,
                                        onClickTap = {
                                            onClick(category = category, showSheet = showSheet)
                                        }
                                    )
                                }
                            }
                        )

                        else -> LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            content = {
                                items(chooseCategoryViewModel.uiState.value.categoryListItems) { category ->
                                    CategoryCard(
                                        category = category,
                                        onClickTap = {
                                            onClick(category = category, showSheet = showSheet)
                                        }
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs each time the screen returns to the foreground, so the top bar's login state is
        // refreshed even when onCreate does not run again.
        chooseCategoryViewModel.updateLoginStatus(this)
        // A promo that asked to be shown on the first screen; showing it clears the flag.
        if (sPrinticularOrder.shouldShowPromoDialog()) showPromoDialog(sPrinticularOrder.promoContent, true)
    }

    override fun isAppDataReady(): Boolean = true // no check here

    override fun getAnalyticsName(): String = "ChooseCategoryActivity"

    /**
     * For example, with US as the country, pickup and delivery both offered and COASTERS tapped,
     * willPickUp is false and willDeliver is true. If COASTERS is not in the PHOTO_BOOKS flow, the
     * flags are saved as pickup false and delivery true, and the app navigates directly.
     */
    private fun onClick(category: CategoryListItem, showSheet: MutableState<Boolean>) {
        val country = GeneralUtils.getCurrentCountry(this)
        val printServiceSettings = country.printServiceSettings

        val isPickup = printServiceSettings.isPickupAvailable
        // Pickup is allowed unless the category is PHOTO_BOOKS or COASTERS in the US. If the print
        // service offers no pickup, the result is false.
        val willPickUp = if (isPickup) {
            !(
                (category == CategoryListItem.PHOTO_BOOKS || category == CategoryListItem.COASTERS) &&
                    country.countryInfo.countryCode == "US"
                )
        } else false

        val isDelivery = printServiceSettings.isDeliveryAvailable
        // Delivery is allowed unless the category is FLOATING_FRAMES in the US. If the print
        // service offers no delivery, the result is false.
        val willDeliver = if (isDelivery) {
            !(
                (category == CategoryListItem.FLOATING_FRAMES) &&
                    country.countryInfo.countryCode == "US"
                )
        } else false

        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "select_category_option",
            category.categoryName,
            null
        )
        // The selection is stored before branching so the bottom-sheet callbacks, which fire
        // later, can read it from uiState.
        chooseCategoryViewModel.setSelectedCategory(category)
        // The branch tests the category's flow, not the category itself. In the photo-books flow
        // with both options open, the user picks one in the sheet. Otherwise only the pickup flag
        // is written here, and the delivery flag keeps its earlier value.
        if (category.categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            if (willDeliver && willPickUp) {
                showSheet.value = true
            } else {
                GeneralUtils.setPickupOrder(this, willPickUp)
                goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
            }
        } else {
            // Flows other than photo books record both flags directly and navigate with the tapped
            // category rather than reading it back from the view model.
            GeneralUtils.setPickupOrder(this, willPickUp)
            GeneralUtils.setDeliveryOrder(this, willDeliver)
            goToAddPhotosScreen(category)
        }
    }

    /**
     * A null category does nothing. Otherwise the category id and flow are saved through
     * GeneralUtils before AddPhotosActivity is started, and no extras are put on the Intent.
     */
    private fun goToAddPhotosScreen(selectedCategory: CategoryListItem?) {
        if (selectedCategory != null) {
            GeneralUtils.setSelectedCategoryId(this, selectedCategory.id)
            GeneralUtils.setSelectedCategoryFlow(this, selectedCategory.categoryFlow)
            startActivity(Intent(this, AddPhotosActivity::class.java))
        }
    }
}
