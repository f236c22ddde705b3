package com.zenvatia.printicularandroid.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * A scope for screens: coroutines launched from it run on the main thread unless told otherwise.
 */
interface BaseCoroutine : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
