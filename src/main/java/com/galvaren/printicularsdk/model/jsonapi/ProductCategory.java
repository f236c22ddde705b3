/*
 * Maps a JSON:API "categories" resource with name, display name and sort order attributes, plus a
 * to-many link to category images. The image link is resolved against the owning document on each
 * call. getImages returns the resolved list as ProductCategoryImage, while getCategoryImages
 * copies it into a new list of ICategoryImage. Both return null when no image link was read.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory;
import com.galvaren.printicularsdk.model.jsonapi.base.ICategoryImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductTemplateGroupType;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "categories")
public class ProductCategory extends Resource implements ICategory, Serializable {

    @Json(name = "name")
    private String name;

    @Json(name = "display_name")
    private String displayName;

    @Json(name = "sort_order")
    private Integer sortOrder;

    @Json(name = "category_images")
    private HasMany<ProductCategoryImage> images;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<ProductCategoryImage> getImages() {
        return images == null ? null : images.get(getDocument());
    }

    @Override
    public List<ICategoryImage> getCategoryImages() {
        if(images==null){
            return null;
        }else{
            return new ArrayList<ICategoryImage>(images.get(getDocument()));
        }
    }

    /**
     * No template group types are bound for this resource, so this always returns null.
     */
    @Override
    public List<IProductTemplateGroupType> getProductTemplateGroupTypes() {
        return null;
    }
}
