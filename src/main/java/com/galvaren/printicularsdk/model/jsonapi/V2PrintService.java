package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The print service of a V2 store, known by its id; findEquivalentPrintService finds the full
 * print service with that id.
 */
@JsonApi(type = "v2_print_services")
public class V2PrintService extends Resource implements Serializable {
}
