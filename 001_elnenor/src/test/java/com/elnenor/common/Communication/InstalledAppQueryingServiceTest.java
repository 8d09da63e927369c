/*
 * Installs one package with version 2.4.1 into Robolectric's package manager before each test and
 * builds the service from the application context. The tests then check exact-name lookups,
 * substring lookups, version reads and argument checks.
 */
package com.elnenor.common.Communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppQueryingServiceTest {
    private static final String PRINTING_TOOLS = "com.elnenor.printingtools";

    private IInstalledAppQueryingService service;

    @Before
    public void installPrintingTools() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PRINTING_TOOLS;
        info.versionName = "2.4.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PRINTING_TOOLS;
        // shadowOf reaches the package manager the service will query, so the service sees this
        // package as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
        service = InstalledAppQueryingService_Factory.create(() -> context).get();
    }

    @Test
    public void answersFromThePackageManager() {
        assertTrue(service.isAppInstalled(PRINTING_TOOLS));
        assertFalse(service.isAppInstalled("com.elnenor.missing"));
        // A substring of the package name matches, but case must agree: PrintingTools does not.
        assertTrue(service.isAppInstalledWithPartialPackageName("printingtools"));
        assertFalse(service.isAppInstalledWithPartialPackageName("PrintingTools"));
        assertEquals("2.4.1", service.getAppVersion(PRINTING_TOOLS));
        // A package that is not installed gives a null version, not an exception.
        assertNull(service.getAppVersion("com.elnenor.missing"));
    }

    @Test
    public void emptyOrNullPackageNameIsRejected() {
        // Exact-name lookup rejects empty and null names with IllegalArgumentException, while the
        // substring form answers false for null.
        assertThrows(IllegalArgumentException.class, () -> service.isAppInstalled(""));
        assertThrows(IllegalArgumentException.class, () -> service.isAppInstalled(null));
        assertFalse(service.isAppInstalledWithPartialPackageName(null));
    }
}
