/*
 * Shows a non-cancelable full-screen dialog with the splash layout and schedules its own dismissal
 * on the main looper. Use showSplash rather than plain show, or no timer is set and the dialog
 * stays up.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen splash over the game view while the engine starts. Nothing else hides it, so it
 * hides itself after SPLASH_MILLIS.
 */
public class SplashDialog extends Dialog {
    static final long SPLASH_MILLIS = 2000;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash);
        setCancelable(false);
    }

    public void showSplash() {
        show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SPLASH_MILLIS);
    }
}
