/*
 * Two nullable display flags from a print service's metadata.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

public interface IPrintServiceMetaData {

    Boolean shouldDisplayTax();

    Boolean shouldDisplayAutopilotOrderId();
}
