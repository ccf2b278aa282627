/* Stand-in for the LayaAir game engine, which cannot be had here. */
package layaair.game.IMarket;

/**
 * What the engine calls back in the program that hosts it.
 */
public interface IPluginRuntimeProxy {
    /** The game has stopped, as by its own quit. */
    void onGameStop();
}
