package com.elnenor.common.Communication;

/**
 * Contract for asking whether an app is on this device and which version it has. Every method
 * takes Android package names as input.
 */
public interface IInstalledAppQueryingService {

    /**
     * This is used to check whether an app is installed on the device
     * @param packageName this is the name of the package (unique app identifier in android)
     * @return True if the app is installed
     */
    boolean isAppInstalled(String packageName);

    /**
     * Just make sure an application is installed and is of a package that has this name in
     * @param name name of the app package
     * @return true if exists, false if not
     */
    boolean isAppInstalledWithPartialPackageName(String name);

    /**
     * Get the version name of the app with the package provided
     * @param appPackageName The package name.
     * @return The app version name
     */
    String getAppVersion(String appPackageName);

}
