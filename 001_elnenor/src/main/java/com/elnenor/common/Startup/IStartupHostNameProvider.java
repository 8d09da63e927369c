/*
 * Supplies a host name, given an Android Context.
 */
package com.elnenor.common.Startup;

import android.content.Context;

public interface IStartupHostNameProvider {
    String getHostName(Context context);
}
