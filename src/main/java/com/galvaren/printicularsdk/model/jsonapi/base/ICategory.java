/*
 * Read-only view of a product category: its names, sort order, images and product template group
 * types.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

import java.util.List;

public interface ICategory {

    String getName();

    String getDisplayName();

    Integer getSortOrder();

    List<ICategoryImage> getCategoryImages();

    List<IProductTemplateGroupType> getProductTemplateGroupTypes();
}
