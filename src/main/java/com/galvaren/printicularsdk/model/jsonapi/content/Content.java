package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Promo content, JSON:API type "contents": a name and its content data (dates, print services,
 * dialogs).
 */
@JsonApi(type = "contents")
public class Content extends Resource implements Serializable {

    @Json(name = "name")
    private String mName;

    @Json(name = "content_data")
    private ContentData mContentData;

    public String getName() {
        return mName;
    }

    public ContentData getContentData() {
        return mContentData;
    }
}
