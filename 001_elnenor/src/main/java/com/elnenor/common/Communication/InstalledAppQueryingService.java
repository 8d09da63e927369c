/*
 * Answers questions about other apps on the device through the PackageManager of the Context it is
 * given: whether a package is installed, by exact or partial name, and its version name. Lookup
 * failures come back as false or null rather than exceptions.
 */
package com.elnenor.common.Communication;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elnenor.loggingmodule.Concretes.Logging;

import java.util.List;

import javax.inject.Inject;

public class InstalledAppQueryingService implements IInstalledAppQueryingService {
    private Context ctx;

    @Inject
    public InstalledAppQueryingService(final Context context){
        ctx = context;
    }
    @Override
    public boolean isAppInstalled(final String appPackageName) {
        // Only null or empty input throws; any other missing package returns false.
        if (appPackageName == null || appPackageName.isEmpty()) throw new IllegalArgumentException("package name is not valid");
        try {
            // Throws when the package is absent, which the catch turns into false.
            ctx.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isAppInstalledWithPartialPackageName(final String appPackageNamePartial) {
        try {
            final List<ApplicationInfo> packages = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (final ApplicationInfo packageInfo : packages) {
                // Case-sensitive substring test against every installed package; a null argument
                // makes contains throw, caught below, so the result is false.
                if (packageInfo.packageName.contains(appPackageNamePartial)) return true;
            }
        } catch (Exception e) { }

        return false;
    }

    @Override
    public String getAppVersion(final String appPackageName) {
        // Just return the version name of the app provided
        try {
            return ctx.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
        }
        catch(Exception e) {
            // The failure is logged, then null goes back to the caller.
            Logging.e(e);
            return null;
        }
    }
}
