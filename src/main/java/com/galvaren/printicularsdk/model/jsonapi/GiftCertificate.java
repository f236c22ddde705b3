/*
 * Resource of JSON:API type gift_certificates with no attributes of its own. Its interface
 * IGiftCertificate declares no methods.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IGiftCertificate;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "gift_certificates")
public class GiftCertificate extends Resource implements IGiftCertificate, Serializable {
}
