/*
 * Lists the two modes, TEST and LIVE, that callers choose between.
 */
package com.elnenor.adyen.Constants;

public enum Environment {
    TEST,
    LIVE;
}
