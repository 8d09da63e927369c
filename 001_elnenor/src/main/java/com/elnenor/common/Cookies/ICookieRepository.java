/*
 * Looks up cookies by URL: the full string, whether one exists, or a single value.
 */
package com.elnenor.common.Cookies;

public interface ICookieRepository {
    String getCookieString(String url);

    boolean doesCookieExist(String cookieName, String url);

    String getCookieValue(String url, String cookieName);
}
