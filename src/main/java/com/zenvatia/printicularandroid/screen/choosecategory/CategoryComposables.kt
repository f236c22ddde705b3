/*
 * Stateless Compose pieces for the category screen: a list row, a grid cell, the top bar and the
 * delivery-or-pickup sheet. None of them holds state; each draws what it is given and hands every
 * tap to the caller's lambda, so the screen that uses them decides what a tap changes and when the
 * sheet goes away.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

/** A full-width row of the category list. */
@Composable
fun CategoryCard(category: CategoryListItem, onClickTap: () -> Unit) {
    // The padding comes before clickable in the chain, so the outer margin is not part of the tap
    // area.
    Card(Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.small_padding)).clickable(onClick = onClickTap)) {
        Text(category.categoryName, Modifier.padding(dimensionResource(R.dimen.default_padding)),
            style = MaterialTheme.typography.titleMedium)
    }
}

/** A square cell of the two-column category grid. */
@Composable
fun CategoryGridCard(category: CategoryListItem, onClickTap: () -> Unit) {
    // aspectRatio(1f) sets the card's height equal to its width, which comes from the grid column.
    Card(Modifier.padding(dimensionResource(R.dimen.small_padding)).aspectRatio(1f).clickable(onClick = onClickTap)) {
        // Fills the square so the name sits in its centre.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(category.categoryName, style = MaterialTheme.typography.titleMedium)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryScreenTopBar(isLoggedIn: Boolean, onProfileTap: () -> Unit) {
    // The login status text sits before the profile icon in the actions slot, and only the icon
    // responds to taps.
    TopAppBar(
        title = { Text(stringResource(R.string.choose_category_title)) },
        actions = {
            Text(stringResource(if (isLoggedIn) R.string.logged_in else R.string.not_logged_in))
            IconButton(onClick = onProfileTap) {
                Icon(Icons.Filled.AccountCircle, contentDescription = stringResource(R.string.profile))
            }
        }
    )
}

/** Asks how a photo book reaches the user; each choice, and dismissing, calls back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeliveryPickUpBottomSheet(onDismiss: () -> Unit, onPickUpTap: () -> Unit, onDeliveryTap: () -> Unit) {
    // onDismiss fires when the sheet is swiped away or the scrim is tapped; the two choices do not
    // close the sheet themselves.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.default_padding))) {
            Text(stringResource(R.string.delivery_pickup_title), style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = onPickUpTap) { Text(stringResource(R.string.pick_up_in_store)) }
            TextButton(onClick = onDeliveryTap) { Text(stringResource(R.string.deliver_to_address)) }
        }
    }
}
