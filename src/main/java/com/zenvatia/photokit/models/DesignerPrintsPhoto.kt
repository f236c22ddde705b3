package com.zenvatia.photokit.models

import android.net.Uri

/**
 * A designer print: its preview, plus the user's photos placed in the design.
 */
class DesignerPrintsPhoto @JvmOverloads constructor(
    uri: Uri,
    val relatedPhotos: List<Photo>,
    width: Int = 0,
    height: Int = 0
) : Photo(uri, width, height)
