/* Stand-in for the LayaAir game engine, which cannot be had here. */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Runs no game: its view shows the gameUrl option and a 退出 button that stops the game.
 */
public class GameEngine implements IPlugin {
    private static final String TAG = "layaair";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        TextView url = new TextView(mContext);
        url.setTextColor(Color.WHITE);
        url.setText(mOptions.get("gameUrl"));
        layout.addView(url);
        Button quit = new Button(mContext);
        quit.setText("退出");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProxy.onGameStop();
            }
        });
        layout.addView(quit);
        mView = layout;
        Log.d(TAG, "game started: " + mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        // Only logs; the LayaAir engine pauses the running game here.
        Log.d(TAG, "game paused");
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "game resumed");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "game destroyed");
    }
}
