/*
 * Holds the Compose state for the category picker: a login flag and a UI state that carries the
 * category list and the current selection. loadData builds that state, setSelectedCategory edits
 * it, and updateLoginStatus refreshes the flag.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.CategoryRepository
import com.zenvatia.printicularandroid.util.GeneralUtils

class ChooseCategoryViewModel : ViewModel() {

    private val _isLoggedIn = mutableStateOf(false)
    val isLoggedIn: State<Boolean> = _isLoggedIn

    private val _uiState = mutableStateOf(ChooseCategoryUIState())
    val uiState: State<ChooseCategoryUIState> = _uiState

    /**
     * Builds a new UI state from scratch, so any category selected before this call is dropped;
     * call it before setSelectedCategory.
     */
    fun loadData(context: Context) {
        val countrySettings = GeneralUtils.getCurrentCountry(context)
        val categories = CategoryRepository.getCategories(countrySettings)
        _uiState.value = ChooseCategoryUIState(categories)
    }

    fun setSelectedCategory(selectedCategory: CategoryListItem) {
        // copy keeps the loaded category list and replaces only the selection.
        _uiState.value = _uiState.value.copy(selectedCategory = selectedCategory)
    }

    /**
     * Reads the SDK flag once; isLoggedIn does not follow later login changes unless this is
     * called again.
     */
    fun updateLoginStatus(context: Context) {
        val userAccountSdk = UserAccountSdk.getInstance(context)
        _isLoggedIn.value = userAccountSdk.isLoggedIn
    }
}
