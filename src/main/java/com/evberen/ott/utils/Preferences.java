/*
 * Process-wide singleton over the private SharedPreferences file "Ott_Prefs", with typed getters
 * and setters. Each setter writes through one shared Editor and calls commit, which writes
 * synchronously. Each getter has its own default for a missing key: "" for most strings, -1 for
 * ints, 0 for longs, false for most booleans, and true for the CC, age/gender, offline-download
 * and "DefaultTrue" getters.
 */
package com.evberen.ott.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Preferences {
	private static final String PREFS_NAME = "Ott_Prefs";
	public static String IS_FIRST_TIME_REGISTER ="IS_FIRST_TIME_REGISTER";
	public static String IS_INSTALL_REFERRER ="IS_INSTALL_REFERRER";

	/**
	 * In-memory flag on the singleton; it is not stored and resets when the process restarts.
	 */
	public boolean isBannerAdLoaded = false;

	private SharedPreferences sharedPreferences;
	/**
	 * Created once and reused by every setter, so pending edits from different callers go through
	 * the same Editor.
	 */
	private SharedPreferences.Editor edit;
	private static Preferences INSTANCE;

	@SuppressLint("CommitPrefEdits")
	private Preferences(Context ctx) {
		if (ctx != null) {
			sharedPreferences = ctx.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
			edit = sharedPreferences.edit();
		}
	}

	/**
	 * Only the first call's context is used; later contexts are ignored. That first call must pass
	 * a non-null context.
	 */
	public static Preferences instance(Context ctx) {
		if (INSTANCE == null) {
			INSTANCE = new Preferences(ctx);
		}

		return INSTANCE;
	}

	public void setStringPreference(String key, String value) {
		edit.putString(key, value).commit();
	}

	public String getStringPreference(String key) {
		return sharedPreferences.getString(key, "");
	}

	public void setIntPreference(String key, int value) {
		edit.putInt(key, value).commit();
	}

	public int getIntPreference(String key) {
		return sharedPreferences.getInt(key, -1);
	}

	public void setStringSet(String key, Set<String> value) {
		edit.putStringSet(key, value);

		edit.commit();
		edit.apply();
	}

	/**
	 * Stores the map as a JSON string under the key, and getHashMapFromPreferences reads it back.
	 */
	public void setHashMapInPreferences(String key, HashMap<String, String> obj) {
		Gson gson = new Gson();
		String hashString = gson.toJson(obj);
		edit.putString(key, hashString);
		edit.commit();
		edit.apply();
	}

	/**
	 * A missing key gives an empty string, which Gson parses to null, so callers get null rather
	 * than an empty map.
	 */
	public HashMap<String, String> getHashMapFromPreferences(String key) {
		String hashString = sharedPreferences.getString(key, "");
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<String, String>>() {
		}.getType();
		return gson.fromJson(hashString, type);
	}

	public Set<String> getStringSet(String key) {
		return sharedPreferences.getStringSet(key, new HashSet<String>());
	}

	public void setLongPreference(String key, long value) {
		edit.putLong(key, value).commit();

	}

	public long getLongPreference(String key) {
		return sharedPreferences.getLong(key, 0);

	}

	public void setBooleanPreference(String key, Boolean value) {
		edit.putBoolean(key, value).commit();
	}

	public Boolean getBooleanPreference(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * Getter overload: captions count as enabled until a value has been stored.
	 */
	public boolean enableCC(String key) {
		return sharedPreferences.getBoolean(key, true);
	}

	/**
	 * Setter overload with the same key as the getter above.
	 */
	public void enableCC(String key, boolean value) {
		edit.putBoolean(key, value).commit();
	}

	public void setAppUpdateAvailable(Boolean value) {
		edit.putBoolean("AppUpdateAvailable", value).commit();
	}

	public Boolean getAppUpdateAvailable() {
		return sharedPreferences.getBoolean("AppUpdateAvailable", false);
	}

	public void setAgeGenderPopUp(Boolean value) {
		edit.putBoolean("AgeGender", value).commit();
	}

	public Boolean getAgeGenderPopUp() {
		return sharedPreferences.getBoolean("AgeGender", true);
	}

	public Boolean getBooleanPreferenceDefaultTrue(String key) {
		return sharedPreferences.getBoolean(key, true);
	}

	public void setProgramNotAvailable(String key, Long programId) {
		edit.putLong(key, programId).commit();
	}

	public Long getProgramNotAvailable(String key) {
		return sharedPreferences.getLong(key, 0);

	}

	public void setAfterDarkExpiry(long value) {
		edit.putLong("AfterDarkExpiry", value).commit();
	}

	public long getAfterDarkExpiry() {
		return sharedPreferences.getLong("AfterDarkExpiry", 0);
	}

	public void setTargetPath(String targetPath) {
		edit.putString("targetPath", targetPath).commit();
	}

	public String getTargetPath() {
		return sharedPreferences.getString("targetPath", "");
	}

	public void setDisplayLanguage(String language) {
		edit.putString("displayLanguage", language).commit();
	}

	public String getDisplayLanguage() {
		return sharedPreferences.getString("displayLanguage", "");
	}

	public void setVideoQuality(String quality) {
		edit.putString("VideoQuality", quality).commit();
	}

	public String getVideoQuality() {
		return sharedPreferences.getString("VideoQuality", "");
	}

	public void setCookiePolicy(String value) {
		edit.putString("CookiePolicy", value).commit();
	}

	/**
	 * The default is the string "false", not a boolean.
	 */
	public String getCookiePolicy() {
		return sharedPreferences.getString("CookiePolicy", "false");
	}

	/**
	 * Each int key gets its own entry; key 2 is stored under "GDBRCookiePolicy2".
	 */
	public void setGDPRCookiePolicy(int key, String value) {
		edit.putString("GDBRCookiePolicy" + key, value).commit();
	}

	public String getGDPRCookiePolicy(int key) {
		return sharedPreferences.getString("GDBRCookiePolicy" + key, "false");
	}

	public void setMobileNumberFromHeader(String mobileNumber) {
		edit.putString("headermobilenumber", mobileNumber).commit();
	}

	public String getMobileNumberFromHeader() {
		return sharedPreferences.getString("headermobilenumber", "");
	}

	public void setEnableOfflineDownload(Boolean value) {
		edit.putBoolean("EnableOfflineDownload", value).commit();
	}

	public Boolean getEnableOfflineDownload() {
		return sharedPreferences.getBoolean("EnableOfflineDownload", true);
	}

}
