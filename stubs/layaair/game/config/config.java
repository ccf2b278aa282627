/* Stand-in for the LayaAir game engine, which cannot be had here. */
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read from key=value lines.
 */
public class config {
    private static final config INSTANCE = new config();
    private final Properties mProperties = new Properties();
    /** CheckNetwork=1: check for a network before the game starts. */
    public boolean m_bCheckNetwork;

    public static config GetInstance() {
        return INSTANCE;
    }

    public void init(InputStream stream) {
        mProperties.clear();
        try (InputStream in = stream) {
            mProperties.load(in);
        } catch (IOException e) {
            Log.e("layaair", "config not read", e);
        }
        m_bCheckNetwork = "1".equals(getProperty("CheckNetwork", "0"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
