/*
 * Model of one dialog entry under content_data. Moshi fills the name, title, message, button texts
 * and conditions from the keys named in the @Json annotations. There are no setters, so the values
 * are fixed by parsing, and any absent key leaves its field null.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

/**
 * One dialog of a promo content, found by name ("Landing", "ProductNotFoundWarning"), shown when
 * all its conditions hold.
 */
public class ContentDialog implements Serializable {

    @Json(name = "name")
    private String mName;

    @Json(name = "title")
    private String mTitle;

    @Json(name = "message")
    private String mMessage;

    @Json(name = "positive_button_text")
    private String mPositiveButtonText;

    @Json(name = "negative_button_text")
    private String mNegativeButtonText;

    /**
     * Null when the dialog has no conditions key, not an empty list. Each entry gives one
     * condition type and the values it accepts.
     */
    @Json(name = "conditions")
    private List<ContentCondition> mConditions;

    public String getName() {
        return mName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public List<ContentCondition> getConditions() {
        return mConditions;
    }
}
