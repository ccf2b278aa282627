/*
 * Turns the engine's stop callback into a queued Handler message, so the exit flow runs later on
 * the handler's looper thread instead of inside the engine's call.
 */
package demo;

import android.app.Activity;
import android.os.Handler;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's way back into the shell. When the game stops, message 100 starts the exit flow
 * in MainActivity's handler.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private Handler mHandler;

    public RuntimeProxy(Activity activity, Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onGameStop() {
        mHandler.sendEmptyMessage(100);
    }
}
