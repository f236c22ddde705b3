package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a promo content. Dates are ISO (yyyy-MM-dd); the content is enabled between them.
 * No print service ids means every print service.
 */
public class ContentData implements Serializable {

    @Json(name = "redirect_to_first_screen")
    private boolean mRedirectToFirstScreen;

    @Json(name = "start_date")
    private String mStartDate;

    @Json(name = "end_date")
    private String mEndDate;

    @Json(name = "print_service_ids")
    private List<Integer> mPrintServiceIds;

    @Json(name = "dialogs")
    private List<ContentDialog> mDialogs;

    public boolean isRedirectToFirstScreen() {
        return mRedirectToFirstScreen;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public List<Integer> getPrintServiceIds() {
        return mPrintServiceIds;
    }

    public List<ContentDialog> getDialogs() {
        return mDialogs;
    }
}
