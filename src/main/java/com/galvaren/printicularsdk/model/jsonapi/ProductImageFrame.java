package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

/**
 * Plain nested object: the frame part of a product image's meta_data.
 */
public class ProductImageFrame implements Serializable {
}
