/*
 * Holds one client_print_services JSON:API resource: support and policy links, a payment
 * configuration, and two relationship links. The clients link is resolved against the document
 * this resource was parsed from, so it yields an object only when that document included the
 * linked resource. The print-service link is handed back only as a type-and-id pair.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceIdentifier;

@JsonApi(type = "client_print_services")
public class ClientPrintService extends Resource implements Serializable {

    @Json(name = "payment_config")
    private PaymentConfig paymentConfig;

    @Json(name = "clients")
    private HasOne<Clients> clients;

    @Json(name = "print_services")
    private HasOne<Resource> printService;

    @Json(name = "support_email")
    private String supportEmail;

    @Json(name = "support_url")
    private String supportUrl;

    @Json(name = "terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @Json(name = "privacy_policy_url")
    private String privacyPolicyUrl;

    public ClientPrintService() {

    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    /**
     * Returns null when the payload had no clients relationship; otherwise it looks the linked
     * resource up in the owning document.
     */
    public Clients getClients() {
        if (clients != null) {
            return clients.get(getDocument());
        }
        return null;
    }

    /**
     * Returns only the identifier from the link, without a lookup in the document, and returns
     * null when the link is absent.
     */
    public ResourceIdentifier getPrintServiceResourceId() {
        if (printService != null) {
            return printService.get();
        }
        return null;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

}
