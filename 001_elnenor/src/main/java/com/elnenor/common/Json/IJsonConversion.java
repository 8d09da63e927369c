/*
 * Turns JSON into typed objects and objects back into JSON.
 */
package com.elnenor.common.Json;

public interface IJsonConversion {
    <T> T fromJson(String json, Class<T> type);

    String toJson(Object object);
}
