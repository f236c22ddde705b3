/*
 * Holds the flags of a print service's meta_data object, read from the displayTax and
 * displayAutopilotOrderId keys. Both fields start as false, so a missing key leaves that flag
 * false.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintServiceMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class PrintServiceMetaData implements IPrintServiceMetaData, Serializable {

    @Json(name = "displayTax")
    private boolean displayTax = false;

    @Json(name = "displayAutopilotOrderId")
    private boolean displayAutoPilotOrderId = false;

    @Override
    public Boolean shouldDisplayTax() {
        return displayTax;
    }

    @Override
    public Boolean shouldDisplayAutopilotOrderId() {
        return displayAutoPilotOrderId;
    }
}
