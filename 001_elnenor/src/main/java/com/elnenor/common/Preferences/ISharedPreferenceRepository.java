/*
 * Stores and reads strings by key, with a caller-given fallback value.
 */
package com.elnenor.common.Preferences;

public interface ISharedPreferenceRepository {
    String getString(String key, String defaultValue);

    void setString(String key, String value);
}
