package com.mivaro.goldcloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.goldcloud.common.banner.Banner;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.ui.HomeTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import suning.com.launch.ui.GCSplashActivity;

/**
 * The program as a user starts it here (README, "Start"): the stand-in runs and the setting points the app at it,
 * GCMyApplication and the launcher's activity start from the manifest, the user agrees to the privacy panel and
 * allows what the system asks, and the home page comes up with the stand-in's banners and floors. Each screen's
 * text is printed and its picture written to target/start-N-NAME.png. Not a test `mvn verify` runs (its name
 * ends in no "Test"); `mvn -B -q test -Dtest=StartTheApp` runs it. Native graphics (true pictures) make it a
 * Robolectric sandbox of its own, so it runs alone: the stand-in binds its port once per sandbox.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp extends HomeTestCase {

    private int screens;

    private void show(Activity screen, String name) throws Exception {
        File picture = screenshot(screen, "start-" + (++screens) + "-" + name);
        System.out.println();
        System.out.println("== " + screens + ". " + screen.getClass().getSimpleName() + " (" + picture + ")");
        Dialog dialog = shownDialog();
        View shown = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        for (String text : texts(shown)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        Banner banner = find(screen.getWindow().getDecorView(), Banner.class);
        if (banner != null) {
            System.out.println("   [banner: " + bannerCount(banner) + " pictures]");
        }
    }

    /** The goods pictures shown and those of them that have come (Glide fades them in over the placeholder). */
    private static int[] pictures(View view, int[] counts) {
        if (view instanceof ImageView && view.getId() == R.id.ivProductImg) {
            counts[0]++;
            counts[1] += ((ImageView) view).getDrawable() instanceof TransitionDrawable ? 1 : 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pictures(((ViewGroup) view).getChildAt(i), counts);
        }
        return counts;
    }

    @Test
    public void start() throws Exception {
        System.out.println("The stand-in answers at " + server.url() + " (goldcloud.server="
                + System.getProperty("goldcloud.server") + ")");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcherActivity = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(launcherActivity.activityInfo.packageName, launcherActivity.activityInfo.name);
        GCSplashActivity splash = Robolectric.buildActivity(GCSplashActivity.class, launcher).setup().get();
        show(splash, "privacy");

        // the user agrees, and allows what the system then asks for
        splash.findViewById(com.mivaro.goldcloud.bureaus.R.id.splash_privacy_agreeBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        splash.onRequestPermissionsResult(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[] {0, 0, 0, 0, 0});
        // the version check: when the stand-in has a newer version, the user updates later
        waitFor(() -> splash.isFinishing() || shownDialog() != null);
        if (shownDialog() != null) {
            show(splash, "update");
            withText(shownDialog().getWindow().getDecorView(), "稍后再说").performClick();
        }
        waitFor(splash::isFinishing);

        GCMainActivity home = open(GCMainActivity.class, nextStarted(splash));
        waitFor(() -> {
            int[] pictures = pictures(home.getWindow().getDecorView(), new int[2]);
            return pictures[0] > 0 && pictures[1] == pictures[0];
        });
        show(home, "home");
    }
}
