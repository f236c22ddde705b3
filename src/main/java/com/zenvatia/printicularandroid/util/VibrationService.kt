/*
 * Gives a 50 ms buzz for a control only when the stored vibration variant equals the one the
 * caller passes.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

object VibrationService {
    private const val DURATION_MS = 50L

    /** A short buzz when the remote vibration variant is the one this control belongs to. */
    fun vibrateIfRequired(context: Context, variant: String) {
        if (FirebaseSettings.getVibrationVariant(context) != variant) return
        // as? gives null when there is no vibrator service, and then nothing happens.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // API 26 and later take a one-shot VibrationEffect; older releases take the duration
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(DURATION_MS)
        }
    }
}
