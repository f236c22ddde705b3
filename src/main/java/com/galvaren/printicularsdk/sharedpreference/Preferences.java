/*
 * Settings the SDK persists: device id, client key, app name and version, user account token, and
 * three flags for staging, temporary staging and API caching, each with a getter and setter.
 */
package com.galvaren.printicularsdk.sharedpreference;

public interface Preferences {

	String getDeviceId();

	void setDeviceId(String deviceId);

	String getClientKey();

	void setClientKey(String clientKey);

	String getAppName();

	void setAppName(String appName);

	String getAppVersion();

	void setAppVersion(String appVersion);

	String getUserAccountToken();

	void setUserAccountToken(String userAccountToken);

	boolean isStaging();

	void setStaging(boolean isStaging);

	boolean isStagingTemp();

	void setStagingTemp(boolean isStagingTemp);

	boolean isCacheAPI();

	void setCacheAPI(boolean isCacheAPI);
}
