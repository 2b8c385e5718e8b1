/*
 * Drives WelcomeActivity against LocalServer, and each test edits the server's stored version
 * object before the launch. A first launch with permissions granted must register a guest and open
 * the guide. A later launch, set up by launchAgain, shows the splash and then goes home, offers an
 * optional update or forces a download. Refused permissions end in an explanation dialog. Every
 * wait polls the main looper under a time limit, and started screens are peeked rather than
 * consumed so the polling can repeat.
 */
package toutiao.yiimuu.appone.main.loading;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadario.common.utils.SPUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.util.TabResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen — permissions, guest registration on the first launch, splash and version check on
 * later launches — against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * All four are granted before any launch that must not stop at the permission screen;
     * refusedPermissionShowsExplanation grants none.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the version member of the store's data itself, as Gson's getAsJsonObject returns it,
     * so addProperty here changes what the server sends.
     */
    private JsonObject serverVersion;

    @Before
    public void startServer() {
        LocalServer.startForApp();
        serverVersion = LocalServer.store().data().getAsJsonObject("version");
    }

    /**
     * Writes back the version fields and the static AdConfig and TabResources values that a launch
     * may set. Each test therefore starts from vcode 1, no forced update and empty keys.
     */
    @After
    public void restoreServerVersion() {
        serverVersion.addProperty("vcode", 1);
        serverVersion.addProperty("durl", "");
        serverVersion.addProperty("desc", "");
        serverVersion.addProperty("cisupdate", "0");
        serverVersion.addProperty("appKey", "");
        serverVersion.addProperty("secret", "");
        serverVersion.addProperty("newUi", 0);
        AdConfig.Builder.appKey = "";
        AdConfig.Builder.secret = "";
        TabResources.themeType = 0;
    }

    /**
     * Fails after 10 s. Each pass moves the main looper clock 200 ms so delayed posts can fire,
     * then sleeps 20 ms so background threads can run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * Peeking leaves the Intent queued, so repeated checks see the same one.
     */
    private Intent nextStarted() {
        return shadowOf(app).peekNextStartedActivity();
    }

    /**
     * Returns false for a missing Intent or for one without a component, so it can be polled
     * before anything starts.
     */
    private static boolean starts(Intent intent, Class<? extends Activity> screen) {
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(screen.getName());
    }

    /** A later launch of a registered user: returns the welcome screen once the splash stand-in is up. */
    private WelcomeActivity launchAgain() {
        // A new server user with isTheFirst set to false makes this a later launch rather than the
        // guest-registration path.
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(app).putString("userid_newtop", user.id);
        SPUtil.getInstance(app).putBoolean("isTheFirst", false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle, the ad view must be visible and splash_container must hold exactly one
        // child.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.view_ad).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) welcome.findViewById(R.id.splash_container)).getChildCount());
        return welcome;
    }

    private static AlertDialog updateDialog() {
        // Returns the latest dialog only while it is a showing AlertDialog, and null otherwise, so
        // it also works as a wait condition.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void firstLaunchRegistersGuestAndOpensGuide() throws InterruptedException {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Counting users before the launch lets the test show that exactly one user was added.
        int users = LocalServer.store().users().size();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        waitFor(() -> starts(nextStarted(), GuideActivity.class));
        String userId = SPUtil.getInstance(app).getString("userid_newtop", "");
        assertEquals(users + 1, LocalServer.store().users().size());
        User guest = LocalServer.store().user(userId);
        assertNotNull(guest);
        assertEquals(0, guest.type);
        assertFalse(SPUtil.getInstance(app).getBoolean("isTheFirst", true));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterLaunchWithCurrentVersionTakesTheServerSettingsAndGoesHome() throws InterruptedException {
        // These three server values must reach AdConfig and TabResources; vcode keeps the value
        // restoreServerVersion wrote.
        serverVersion.addProperty("appKey", "local-app");
        serverVersion.addProperty("secret", "local-secret");
        serverVersion.addProperty("newUi", 1);
        launchAgain();
        waitFor(() -> starts(nextStarted(), HomeActivity.class));
        assertNull(updateDialog());
        assertEquals("local-app", AdConfig.Builder.appKey);
        assertEquals("local-secret", AdConfig.Builder.secret);
        assertEquals(1, TabResources.themeType);
    }

    @Test
    public void newerVersionOffersUpdateThatCanBeDeclined() throws InterruptedException {
        // A higher vcode with cisupdate left at 0 gives the optional update dialog, whose message
        // is desc; no screen may start while it shows.
        serverVersion.addProperty("vcode", 2);
        serverVersion.addProperty("desc", "修复若干问题");
        launchAgain();
        waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted());

        // The positive button declines the update, and the launch then continues to HomeActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> starts(nextStarted(), HomeActivity.class));
    }

    @Test
    public void forcedUpdateCannotBeDeclinedAndInstallsTheDownload() throws InterruptedException {
        // With cisupdate set to 1 the update is forced: the decline button is GONE and the dialog
        // cannot be cancelled. durl points at an APK that LocalServer serves.
        serverVersion.addProperty("vcode", 2);
        serverVersion.addProperty("cisupdate", "1");
        serverVersion.addProperty("durl", LocalServer.start() + "/release/app.apk");
        launchAgain();
        waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // The negative button downloads the file. The Intent that follows views it with the APK
        // MIME type, and the downloaded file must be non-empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> nextStarted() != null);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void refusedPermissionShowsExplanation() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Without granted permissions, the launch starts the permission library's
        // PermissionActivity; that Intent is consumed and used to build it.
        Intent request = shadowOf(app).getNextStartedActivity();
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        int requestCode = shadowOf(permissionActivity).getLastRequestedPermission().requestCode;
        // Every requested permission is denied, using the request code the activity used.
        int[] refused = new int[PERMISSIONS.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        permissionActivity.onRequestPermissionsResult(requestCode, PERMISSIONS, refused);

        waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("读写手机存储"));
        // Confirming the explanation finishes the welcome screen, and no user id is ever saved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        assertNull(SPUtil.getInstance(app).getString("userid_newtop", null));
    }
}
