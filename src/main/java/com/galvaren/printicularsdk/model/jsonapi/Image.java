package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * An uploaded photo that a line item prints.
 */
@JsonApi(type = "images")
public class Image extends Resource implements Serializable {
}
