/*
 * Implements Preferences on an Android SharedPreferences file. The file is named "preferences", or
 * "preferences_" plus a config name. Each property is stored under its own fixed lowercase key.
 * Strings read as null when unset and booleans read as false. Every setter opens an editor, writes
 * one key and commits with apply(), so a later getter on the same instance sees the new value at
 * once while the disk write finishes in the background.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class Preferences__Treasure implements Preferences {

	private Converter.Factory mConverterFactory;
	private SharedPreferences mPreferences;
	private SharedPreferences mConfigPreferences;

	/**
	 * The config name picks a separate file, so instances built with different names do not share
	 * values, while instances with the same name do.
	 */
	public Preferences__Treasure(Context context, Converter.Factory converterFactory, String configName) {
		super();
		mConverterFactory = converterFactory;
		// MODE_PRIVATE keeps the file readable only by this app.
		mPreferences = context.getSharedPreferences("preferences_" + configName, context.MODE_PRIVATE);
	}

	public Preferences__Treasure(Context context, Converter.Factory converterFactory) {
		super();
		mConverterFactory = converterFactory;
		mPreferences = context.getSharedPreferences("preferences", context.MODE_PRIVATE);
	}

	@Override
	public String getDeviceId() {
		// Returns null until setDeviceId has stored a value.
		return mPreferences.getString("deviceid", null);
	}

	@Override
	public void setDeviceId(String deviceId) {
		// apply() reports no failure, unlike commit(), so a failed disk write is not visible to
		// callers.
		mPreferences.edit()
				.putString("deviceid", deviceId)
				.apply();
	}

	@Override
	public String getClientKey() {
		return mPreferences.getString("clientkey", null);
	}

	@Override
	public void setClientKey(String clientKey) {
		mPreferences.edit()
				.putString("clientkey", clientKey)
				.apply();
	}

	@Override
	public String getAppName() {
		return mPreferences.getString("appname", null);
	}

	@Override
	public void setAppName(String appName) {
		mPreferences.edit()
				.putString("appname", appName)
				.apply();
	}

	@Override
	public String getAppVersion() {
		return mPreferences.getString("appversion", null);
	}

	@Override
	public void setAppVersion(String appVersion) {
		mPreferences.edit()
				.putString("appversion", appVersion)
				.apply();
	}

	@Override
	public String getUserAccountToken() {
		return mPreferences.getString("useraccounttoken", null);
	}

	@Override
	public void setUserAccountToken(String userAccountToken) {
		mPreferences.edit()
				.putString("useraccounttoken", userAccountToken)
				.apply();
	}

	@Override
	public boolean isStaging() {
		// Defaults to false when the key has never been written.
		return mPreferences.getBoolean("staging", false);
	}

	@Override
	public void setStaging(boolean isStaging) {
		mPreferences.edit()
				.putBoolean("staging", isStaging)
				.apply();
	}

	@Override
	public boolean isStagingTemp() {
		return mPreferences.getBoolean("stagingtemp", false);
	}

	@Override
	public void setStagingTemp(boolean isStagingTemp) {
		mPreferences.edit()
				.putBoolean("stagingtemp", isStagingTemp)
				.apply();
	}
	@Override
	public boolean isCacheAPI() {
		return mPreferences.getBoolean("cacheapi", false);
	}

	@Override
	public void setCacheAPI(boolean isCacheAPI) {
		mPreferences.edit()
				.putBoolean("cacheapi", isCacheAPI)
				.apply();
	}
}
