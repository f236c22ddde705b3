/*
 * Tells the user about problems: a dialog when the device is offline, and long snackbars for
 * messages, some with a Settings action. The network check both tests and reports, so a caller
 * gets one Boolean and needs no dialog of its own.
 */
package com.zenvatia.printicularandroid.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.zenvatia.printicularandroid.R

object ErrorUtils {
    /** True when the device is online; otherwise shows the no-network dialog and returns false. */
    @JvmStatic
    fun checkNetworkAndDisplayErrorDialogIfNeeded(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        if (connectivityManager.activeNetworkInfo?.isConnected == true) {
            return true
        }
        MaterialDialog.Builder(context)
            .title(R.string.error_no_network_title)
            .content(R.string.error_no_network)
            .positiveText(R.string.btn_ok)
            .show()
        return false
    }

    @JvmStatic
    fun displaySnackBar(view: View, @StringRes message: Int) =
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()

    /**
     * A null message falls back to the unknown-error string, so a caller can pass an error's
     * nullable message straight through.
     */
    @JvmStatic
    fun displaySnackBar(activity: Activity, view: View, message: String?) =
        Snackbar.make(view, message ?: activity.getString(R.string.error_unknown), Snackbar.LENGTH_LONG).show()

    /** The message with a Settings action that opens the app's page, where a permission can be granted. */
    @JvmStatic
    fun displaySnackBarWithPermissionAction(activity: Activity, view: View, @StringRes message: Int) =
        displaySnackBarWithSettingsAction(view, message) {
            // The package URI opens the system settings on this app's own details page, not on the
            // list of apps.
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
        }

    /**
     * The general form behind the permission variant. The action label is always the Settings
     * string, and onSettings decides where a tap leads.
     */
    @JvmStatic
    fun displaySnackBarWithSettingsAction(view: View, @StringRes message: Int, onSettings: View.OnClickListener) =
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(R.string.btn_settings, onSettings).show()
}
