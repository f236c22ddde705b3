/*
 * Resource of JSON:API type product_tags with no fields of its own. IProductTag declares no
 * methods.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductTag;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "product_tags")
public class ProductTag extends Resource implements IProductTag, Serializable {
}
