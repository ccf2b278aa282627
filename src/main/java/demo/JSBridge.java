/*
 * One static MainActivity reference, shared process-wide and null until assigned.
 */
package demo;

/**
 * Lets the game's script side reach the activity that hosts it.
 */
public class JSBridge {
    public static MainActivity mMainActivity;
}
