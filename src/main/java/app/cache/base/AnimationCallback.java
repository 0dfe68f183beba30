/*
 * Callback pair fired when an animation starts and when it ends.
 */
package app.cache.base;

/**
 * animation playingCallback
 */

public interface AnimationCallback {
    void onAnimationStart();
    void onAnimationEnd();
}
