package com.zenvatia.printicularandroid.util

import android.content.Context
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.zenvatia.printicularandroid.model.conditiondata.Content
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PromoUtils {
    /** A content is enabled from its start date to its end date (ISO dates, each optional). */
    fun shouldEnableContent(context: Context, content: Content?): Boolean {
        val data = content?.sdkContent?.contentData ?: return false
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return (data.startDate == null || data.startDate <= today) && (data.endDate == null || today <= data.endDate)
    }

    /** ... and applies to the print service when it names it, or names none. */
    fun shouldEnableContent(context: Context, content: Content?, printService: IPrintService): Boolean {
        if (!shouldEnableContent(context, content)) return false
        val ids = content!!.sdkContent.contentData.printServiceIds
        return ids.isNullOrEmpty() || ids.any { it.toString() == printService.id }
    }
}
