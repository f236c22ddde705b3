/*
 * Resource of JSON:API type shipping_methods with no fields of its own. It can be passed wherever
 * an IShippingOption is expected.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "shipping_methods")
public class PrintServiceShippingMethod extends Resource implements IShippingOption, Serializable {
}
