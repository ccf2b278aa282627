/*
 * Plays one launch: starts MainActivity from the manifest's launcher intent, answers its
 * permission request as granted and, if -Dlogin is set, types that name into the sign-in dialog
 * and presses OK. It then moves the main looper's clock past the splash delay, prints what is on
 * screen, and tears the activity down through pause, stop and destroy.
 */
package demo;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and plays its user, who allows both permissions and signs in
 * as -Dlogin=NAME: mvn -q test -Dtest=AppLauncher -Dlogin=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        // Routes android.util.Log output to the console beside the printed screens.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // setup drives create, start and resume and makes the activity visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity activity = controller.get();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(permissions);
        // Robolectric shows no system permission dialog, so the grant is stored first and the
        // result is delivered by calling the callback directly.
        activity.onRequestPermissionsResult(MainActivity.AR_CHECK_UPDATE, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        String login = System.getProperty("login");
        if (login != null) {
            // Assumes the sign-in dialog is the newest one shown; any other dialog here makes one
            // of the casts fail.
            AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(signIn).getView()).setText(login);
            signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            printScreen(activity);
        }
        // Three seconds exceeds SplashDialog.SPLASH_MILLIS of 2000, so the splash's delayed
        // dismiss has run before the last print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        printScreen(activity);
        controller.pause().stop().destroy();
    }

    private static void printScreen(MainActivity activity) {
        StringBuilder screen = new StringBuilder("screen:");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                screen.append(" [").append(dialog.getClass().getSimpleName()).append(" over]");
            }
        }
        // Dialogs have their own windows, so their views are not walked here; they appear only by
        // class name.
        System.out.println(texts(activity.findViewById(android.R.id.content), screen));
    }

    /**
     * Depth-first; a Button or EditText counts as a TextView and prints its text, while views that
     * are neither add nothing.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
