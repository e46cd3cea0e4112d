/*
 * Holds three ComposableBlock constants created once at class load, wrapping the back, play and
 * delete entries of ProfileScreenComposables with fixed integer keys and false.
 */
package app.viewer;

import composable.ComposableBlock;

public abstract class ThemeTokensAlt {
    public static final ComposableBlock primaryStyle = new ComposableBlock(302054211, ProfileScreenComposables.backButton, false);
    public static final ComposableBlock secondaryStyle = new ComposableBlock(-896587154, ProfileScreenComposables.playButton, false);
    public static final ComposableBlock tertiaryStyle = new ComposableBlock(-1085486107, ProfileScreenComposables.deleteButton, false);
}
