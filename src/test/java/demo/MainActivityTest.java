/*
 * Drives MainActivity under Robolectric through its permission request, sign-in, game start behind
 * the splash, SDK callbacks, exit confirmation, lifecycle forwarding and the no-network path. Each
 * test builds a fresh activity with launch, drives dialogs by clicking a button and idling the
 * main looper, and reads results from MainActivity's static fields, dialogs, views and logs. SDK
 * events are faked by pulling the notifiers MainActivity registered out of the QuickSDK singleton
 * by reflection and calling them directly.
 */
package demo;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two permissions MainActivity is expected to request; the first test compares only their
     * count, not their order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The game view shows the engine's gameUrl option as text, so finding this string is how the
     * tests tell the game has started.
     */
    private static final String GAME_URL = "https://game.example/index.html";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reset() throws Exception {
        MainActivity.messages = "0";
        MainActivity.getUID = null;
        // Static fields outlive an activity, so the message, the UID and every QuickSDK field
        // named ...Notifier are reset; otherwise notifier could hand back a callback registered by
        // an earlier test's activity.
        for (Field field : QuickSDK.class.getDeclaredFields()) {
            if (field.getName().endsWith("Notifier")) {
                field.setAccessible(true);
                field.set(QuickSDK.getInstance(), null);
            }
        }
    }

    private void launch(boolean granted) {
        if (granted) {
            // Granting before the activity is built means MainActivity already finds the
            // permissions at creation and asks for nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void signIn(String name) {
        // Assumes the newest AlertDialog is the sign-in dialog, whose custom view is the name
        // field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views in the activity's window only, not in dialogs, whose text contains the
        // given string ignoring case; gives the first match or null.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Plays the SDK, which calls back the notifier that MainActivity registered. */
    @SuppressWarnings("unchecked")
    private static <T> T notifier(String name) throws Exception {
        // A wrong name throws NoSuchFieldException; the cast is unchecked, so a wrong T fails only
        // as a ClassCastException where the caller stores the result.
        Field field = QuickSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(QuickSDK.getInstance());
    }

    private boolean signInShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A sign-in dialog is recognised by its EditText view; the null check covers the case
        // where no AlertDialog has been shown yet.
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getView() instanceof EditText;
    }

    private void assertRelaunched() {
        // getNextStartedActivity consumes the recorded intent and gives null if none was started,
        // which fails here as a NullPointerException; the flags must then equal
        // FLAG_ACTIVITY_CLEAR_TOP exactly.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchAsksForMissingPermissionsElseSignsInAtOnce() {
        // Without permissions the activity asks for both under AR_CHECK_UPDATE and holds sign-in
        // back; a second activity built after the grant asks for nothing.
        launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.AR_CHECK_UPDATE, request.requestCode);
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);
        assertFalse(signInShowing());

        launch(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(signInShowing());
    }

    @Test
    public void grantedPermissionsInitSdkAndSignIn() {
        launch(false);
        // An interrupted request brings back no results; it counts as refused, so the app exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class,
                    () -> activity.onRequestPermissionsResult(MainActivity.AR_CHECK_UPDATE, new String[0], new int[0])).getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        activity.onRequestPermissionsResult(MainActivity.AR_CHECK_UPDATE, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(signInShowing());
    }

    @Test
    public void loginStartsGameBehindSplashAndReportsRole() {
        launch(true);
        signIn("alice");
        // After sign-in the UID is stored and the message holds the user name after two spaces;
        // the role log check matches the key=value form of GameRoleInfo.toString.
        assertEquals("alice", MainActivity.getUID);
        assertTrue(MainActivity.messages.contains("UserName:  alice"));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(find(GAME_URL) != null);
        assertTrue(ShadowLog.getLogsForTag("quicksdk").stream().anyMatch(log -> log.msg.contains("GameRoleID=1121121")));
        // Advancing the paused clock by exactly SPLASH_MILLIS is enough for a postDelayed of the
        // same length to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashDialog.SPLASH_MILLIS));
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void emptyNameFailsAndAsksAgainWhileCancelChangesNothing() {
        launch(true);
        // Kept so the next checks can show that the failure opened a new sign-in dialog rather
        // than leaving this one up.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        signIn("");
        assertTrue(MainActivity.messages.startsWith("登陆失败"));
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(signInShowing());

        // Cancel leaves the previous failure message in place, closes sign-in without retrying and
        // keeps the activity alive.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MainActivity.messages.startsWith("登陆失败"));
        assertFalse(signInShowing());
        assertNull(MainActivity.getUID);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutRelaunchesOrReportsFailure() throws Exception {
        launch(true);
        LogoutNotifier logout = notifier("logoutNotifier");
        // The message is the failure prefix joined to the first argument; the empty trace adds
        // nothing, and only a later success relaunches.
        logout.onFailed("offline", "");
        assertEquals("注销失败:offline", MainActivity.messages);
        assertFalse(activity.isFinishing());
        logout.onSuccess();
        assertRelaunched();
    }

    @Test
    public void switchAccountStoresNewUidAndRelaunches() throws Exception {
        launch(true);
        signIn("alice");
        this.<SwitchAccountNotifier>notifier("switchAccountNotifier").onSuccess(new UserInfo("bob", "bob"));
        assertEquals("bob", MainActivity.getUID);
        assertRelaunched();
    }

    @Test
    public void payResultsLeaveTheirMessage() throws Exception {
        launch(true);
        PayNotifier pay = notifier("payNotifier");
        // Each callback replaces messages whole; the extras and trace arguments never show in the
        // text.
        pay.onSuccess("s1", "c1", "");
        assertEquals("支付成功，sdkOrderID:s1,cpOrderID:c1", MainActivity.messages);
        pay.onFailed("c2", "declined", "");
        assertEquals("支付失败:pay failed,cpOrderID:c2,message:declined", MainActivity.messages);
        pay.onCancel("c3");
        assertEquals("支付取消，cpOrderID:c3", MainActivity.messages);
    }

    @Test
    public void backAndGameQuitAskBeforeExit() {
        launch(true);
        signIn("alice");
        // The engine view's 退出 button calls onGameStop, whose queued message is handled only when
        // the looper idles, and that shows a confirmation.
        find("退出").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // Back returns false but, instead of closing the activity, opens a fresh confirmation
        // dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertNotSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("退出成功", MainActivity.messages);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesEngineOnlyAfterLogin() {
        launch(true);
        controller.pause().resume();
        // Before sign-in nothing reaches the engine, not even a start log, so pause and resume log
        // nothing under layaair.
        assertTrue(ShadowLog.getLogsForTag("layaair").isEmpty());
        signIn("alice");
        controller.pause().resume();
        // The regex must match the whole line, so the start line is not counted; one pause-resume
        // cycle gives exactly 2.
        assertEquals(2, ShadowLog.getLogsForTag("layaair").stream().filter(log -> log.msg.matches("game (paused|resumed)")).count());
    }

    /**
     * Tests using this start without permissions, so no sign-in or game has begun and the network
     * prompt is the newest dialog.
     */
    private NetworkInfo goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so a test can restore it, then MainActivity's check runs
        // directly with none active.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        return online;
    }

    @Test
    public void offlineDeclinedSettingsFinish() {
        launch(false);
        goOffline();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningFromNetworkSettingsChecksAgainAndStartsGame() {
        launch(false);
        NetworkInfo online = goOffline();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Accepting opens the wireless settings for a result under AR_CHECK_UPDATE; the game has
        // not started yet.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertNull(find(GAME_URL));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        // Even with result code 0, which is RESULT_CANCELED, returning from settings makes
        // MainActivity check again; with the network restored, the game starts.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertTrue(find(GAME_URL) != null);
    }
}
