/*
 * View of a category image: its MIME type and its width and height, both nullable.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

public interface ICategoryImage {

    String getMime();

    Integer getWidth();

    Integer getHeight();
}
