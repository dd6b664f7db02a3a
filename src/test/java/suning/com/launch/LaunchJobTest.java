/*
 * Drives the launch screen, GCSplashActivity, from a launcher intent against the server and store
 * that LaunchTestCase sets up for each test. The first run shows a privacy panel whose links,
 * disagree path and agree path are checked. Agreeing saves the consent and asks for permissions;
 * after they are granted, the config and version are queried once and the main activity starts. A
 * later start skips the panel and renews the saved login with its refresh token. The update cases
 * offer a newer version, download it through the download service with a shadowed download
 * manager, and start the installer, or exit when a forced update is declined.
 */
package suning.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.Button;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.common.version.GCDownloadService;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCheckPermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.Store;

import suning.com.launch.ui.GCSplashActivity;

/** Launch and update, from the app's start (GCSplashActivity, the launcher's activity). */
public class LaunchJobTest extends LaunchTestCase {

    private static Intent launcherIntent() {
        // The intent a launcher sends: MAIN with the LAUNCHER category, aimed explicitly at the
        // splash activity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), GCSplashActivity.class);
    }

    private int appVersionCode() throws Exception {
        // The installed package's versionCode; serving this same code means the check finds
        // nothing newer.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
    }

    private void serveVersion(int versionCode, boolean force) {
        // Only the first version entry of the store is changed, and its code is kept as a string.
        store.versions.get(0).versionCode = String.valueOf(versionCode);
        store.versions.get(0).forceUpdate = force;
    }

    @Test
    public void firstRunAsksPrivacyConsentThenPermissionsConfigAndUpdateCheckLeadToMain() throws Exception {
        // The served version equals the app's, so no update dialog interrupts the first run.
        serveVersion(appVersionCode(), false);
        GCSplashActivity splash = open(GCSplashActivity.class, launcherIntent());
        View panel = splash.findViewById(R.id.splash_privacy_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // its two links open the membership statutes and the privacy policy
        TextView text = splash.findViewById(R.id.splash_privacy_contentTv);
        Spanned content = (Spanned) text.getText();
        // Relies on the text being Spanned; the two clickable spans are the two links.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
            // nextStarted takes that click's intent from the queue, so each pass checks the page
            // its own link opened.
            Intent page = nextStarted(splash);
            assertEquals(GCPrivacyCheckPermissionActivity.class.getName(), page.getComponent().getClassName());
            String words = content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString();
            // The link whose text starts with the bracketed title must carry the statutes type and
            // the other the declaration type; a missing extra yields 0 and fails.
            assertEquals(words.startsWith("《会员章程》") ? GCPrivacyType.PRIVACY_MEMBERSHIP_STATUTES.getType()
                    : GCPrivacyType.PRIVACY_DECLARE.getType(), page.getIntExtra("file_type", 0));
        }

        // disagree: the app offers to exit; "try again" leaves the panel up
        click(splash.getWindow().getDecorView(), R.id.splash_privacy_disagreeBtn);
        AlertDialog offer = (AlertDialog) shownDialog();
        // The negative button is the close-app choice; the positive one leaves the panel up.
        assertEquals(splash.getString(R.string.privacy_dialog_close_app),
                offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Awaited because the dismissal may be posted rather than immediate.
        assertTrue(await(() -> !offer.isShowing()));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Before consent no config is queried.
        assertTrue(server.callsTo("scm.query.config").isEmpty());

        // agree: remembered, then the permissions are asked
        click(splash.getWindow().getDecorView(), R.id.splash_privacy_agreeBtn);
        assertEquals(View.GONE, panel.getVisibility());
        // The default true makes a missing key fail, so the flag must have been saved false.
        assertFalse(GCEngine.getInstance().getConfigurationService().getBoolean("isFirstIntial", true));
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        grantPermissions();
        // Request code 1 with five results of 0, the value of PERMISSION_GRANTED, for the
        // permissions that were asked.
        splash.onRequestPermissionsResult(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{0, 0, 0, 0, 0});

        assertTrue(await(() -> splash.isFinishing()));
        assertEquals(1, server.callsTo("scm.query.config").size());
        assertEquals(1, server.callsTo("app.version.check").size());
        // No saved user exists on a first run, so no quiet login is tried.
        assertTrue(server.callsTo("/quietLogin.do").isEmpty());
        // started reads the queue of started activities up to the main one.
        assertTrue(started(splash, GCMainActivity.class));
        assertTrue(GCEngine.getInstance().getConfigurationService().getBoolean("privacySwitchOpen", false));

        // the next start goes straight on: no panel
        GCSplashActivity again = open(GCSplashActivity.class, launcherIntent());
        // Same process, saved consent: the second open shows no panel.
        assertEquals(View.GONE, again.findViewById(R.id.splash_privacy_layout).getVisibility());
    }

    /** A later start: the saved login is renewed with its refresh token while the config is asked. */
    @Test
    public void laterStartRenewsTheSavedLoginWithItsRefreshToken() throws Exception {
        // Marks the first run as done, so the privacy panel is skipped.
        GCEngine.getInstance().getConfigurationService().saveBoolean("isFirstIntial", false, true);
        grantPermissions();
        serveVersion(appVersionCode(), false);
        Store.User buyer = store.userByAccount(PHONE);
        String refreshToken = store.refreshToken(buyer);
        GCUserBean last = new GCUserBean();
        last.setUserId(buyer.userId);
        last.setPhoneNum(PHONE);
        // An old session value; the await below only passes once the stored token is a session the
        // store knows.
        last.setCipherText("a-session-of-yesterday");
        GCEngine.getInstance().getUserService().saveUser(last);
        GCEngine.getInstance().getUserService().saveRefreshToken(refreshToken);

        GCSplashActivity splash = open(GCSplashActivity.class, launcherIntent());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_privacy_layout).getVisibility());
        // Both the new session and the finishing splash are awaited together, since they may
        // complete in either order.
        assertTrue(await(() -> store.sessions.containsKey(GCEngine.getInstance().getUserService().getToken())
                && splash.isFinishing()));
        StandInServer.Call quiet = server.callsTo("/quietLogin.do").get(0);
        assertEquals(PHONE, quiet.param("username"));
        // The quiet login sends the phone as the username together with the saved refresh token.
        assertEquals(refreshToken, quiet.param("refreshToken"));
        assertEquals(1, server.callsTo("scm.query.config").size());
        assertTrue(started(splash, GCMainActivity.class));
    }

    private GCSplashActivity startWithNewerVersionOffered(boolean force) {
        // The version code is left as the store serves it; the awaited dialog shows it counts as
        // newer than the app.
        store.versions.get(0).forceUpdate = force;
        GCEngine.getInstance().getConfigurationService().saveBoolean("isFirstIntial", false, true);
        grantPermissions();
        GCSplashActivity splash = open(GCSplashActivity.class, launcherIntent());
        // Waits for the update dialog to appear.
        assertTrue(await(() -> shownDialog() != null));
        return splash;
    }

    /** The newer version is offered, the download service fetches the stand-in's APK, then it is installed. */
    @Test
    @Config(shadows = SystemDownloads.class)
    public void newerVersionIsDownloadedThroughTheServiceAndInstalled() throws Exception {
        // Registers an enabled downloads provider package, which the update path asks for.
        installDownloadManager();
        GCSplashActivity splash = startWithNewerVersionOffered(false);
        AlertDialog offer = (AlertDialog) shownDialog();
        // The label of the later-choice button on an optional update.
        assertEquals("稍后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the update replaces the offer with a progress dialog.
        assertTrue(await(() -> shownDialog() instanceof ProgressDialog));
        ProgressDialog progress = (ProgressDialog) shownDialog();

        // Runs the started GCDownloadService's onHandleIntent on this thread, which enqueues
        // through the shadowed download manager.
        runStartedService(GCDownloadService.class);
        // The URL that the shadow's enqueue recorded.
        assertEquals(server.url() + "/download/goldcloud-120.apk", SystemDownloads.url);
        assertEquals(1, server.callsTo("/download/goldcloud-120.apk").size());
        // The progress maximum becomes the size of the fetched file.
        assertTrue(await(() -> progress.getMax() == SystemDownloads.size));
        assertTrue(await(() -> splash.isFinishing()));
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is handed a content URI of the downloads provider.
        assertTrue(install.getData().toString().startsWith("content://downloads/"));
        assertNull("the mall does not open under the installer", nextStarted(splash));
    }

    /** A forced update declined closes the app instead of opening the mall. */
    @Test
    public void forcedUpdateDeclinedExits() {
        GCSplashActivity splash = startWithNewerVersionOffered(true);
        AlertDialog offer = (AlertDialog) shownDialog();
        // On a forced update the negative button is the exit, not a later choice.
        Button exit = offer.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("立即退出", exit.getText().toString());
        exit.performClick();
        assertTrue(await(() -> splash.isFinishing()));
        // The app finishes without starting the main activity.
        assertNull(nextStarted(splash));
    }
}
