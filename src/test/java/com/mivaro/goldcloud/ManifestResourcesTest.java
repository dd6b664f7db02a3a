/*
 * Checks the component names the program resolves at run time against the app's manifest and
 * resources. The launcher, login and main intent actions must reach their screens. The file and
 * statistics providers must be declared under authorities built from the package name. This
 * module's app_name must match the one read through the bureaus library's R class. The test runs
 * under a plain Application, so no app start-up code runs before the lookups.
 */
package com.mivaro.goldcloud;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest and the app's resources load as the program reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String resolve(Intent intent) {
        // With no matching activity, resolveActivity returns null and the next line fails with a
        // NullPointerException.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name).getClassName();
    }

    @Test
    public void launcherLoginAndMainActionsResolveToTheirScreens() {
        // setPackage limits the launcher lookup to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        assertEquals("suning.com.launch.ui.GCSplashActivity", resolve(launcher));
        // GCConfigure builds the login action from the package name.
        Intent login = new Intent("com.mivaro.intent.action." + context.getApplicationInfo().packageName + "_LOGIN");
        assertEquals("suning.com.launch.ui.GCLoginActivity", resolve(login));
        assertEquals("com.mivaro.goldcloud.entrance.GCMainActivity",
                resolve(new Intent("com.mivaro.intent.action.MAIN")));
    }

    @Test
    public void providersAndResourcesAreDeclared() throws Exception {
        PackageManager pm = context.getPackageManager();
        // The authority is the package name plus a fixed suffix; a null result means no provider
        // has it, and the following lines then fail. GET_META_DATA is needed, or metaData would be
        // null.
        ProviderInfo files = pm.resolveContentProvider(context.getPackageName() + ".suning.file.provider",
                PackageManager.GET_META_DATA);
        assertEquals("com.mivaro.goldcloud.dao.GCFileProvider", files.name);
        assertEquals(R.xml.file_paths, files.metaData.getInt("android.support.FILE_PROVIDER_PATHS"));
        ProviderInfo stats = pm.resolveContentProvider(
                context.getPackageName() + ".cloudytrace.StatisticContentProvider", 0);
        assertEquals("com.mivaro.statistics.contentprovider.StatisticContentProvider", stats.name);
        // Both R classes must give the same text for app_name.
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.mivaro.goldcloud.bureaus.R.string.app_name));
    }
}
