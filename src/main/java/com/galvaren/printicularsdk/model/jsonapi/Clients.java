/*
 * Maps a clients JSON:API resource to fields that Moshi fills by the JSON key named on each field,
 * with setters for name, app family, platform and the version list so the object can also be built
 * locally. No field is derived or checked: every getter returns the stored value, and any key
 * missing from the payload stays null.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "clients")
public class Clients extends Resource implements Serializable {

    @Json(name = "name")
    private String name;

    @Json(name = "app_family")
    private String appFamily;

    @Json(name = "platform")
    private String platform;

    /**
     * The getter and setter pass this same array reference through, so a change made to the array
     * on either side shows up in this object.
     */
    @Json(name = "version_black_list")
    private String[] versionBlackList;

    @Json(name = "support_email")
    private String supportEmail;

    @Json(name = "support_url")
    private String supportUrl;

    @Json(name = "terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @Json(name = "privacy_policy_url")
    private String privacyPolicyUrl;

    public Clients() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppFamily() {
        return appFamily;
    }

    public void setAppFamily(String appFamily) {
        this.appFamily = appFamily;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String[] getVersionBlackList() {
        return versionBlackList;
    }

    public void setVersionBlackList(String[] versionBlackList) {
        this.versionBlackList = versionBlackList;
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
