/* Stand-in for the LayaAir game engine, which cannot be had here. */
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * There is no update server, so it answers 1 (nothing to update) at once.
 */
public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
