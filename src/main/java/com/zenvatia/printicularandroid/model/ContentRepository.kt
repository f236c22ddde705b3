package com.zenvatia.printicularandroid.model

import android.content.Context
import com.zenvatia.printicularandroid.model.conditiondata.Content
import com.zenvatia.printicularandroid.util.PromoUtils

/** Looks up the promo dialogs that the order's content (from a dynamic link) defines. */
class ContentRepository {

    /**
     * The dialog called [name] ("Landing", "ProductNotFoundWarning") of the order's content, or
     * null when the order has no content, the content is not enabled now, or it has no such dialog.
     */
    fun getPromoDialog(name: String, order: PrinticularOrder, ctx: Context): Content? {
        val content = order.content ?: return null
        if (!PromoUtils().shouldEnableContent(ctx, content)) return null
        val dialog = content.sdkContent.contentData?.dialogs?.firstOrNull { it.name == name } ?: return null
        return Content(content.sdkContent, dialog)
    }
}
