/*
 * Holds three ComposableBlock constants, each built once at class initialization from a fixed
 * integer key, a LiveScreenSlot entry and false.
 */
package app.viewer;

import composable.ComposableBlock;

public abstract class ThemeTokens {
    public static final ComposableBlock primaryStyle = new ComposableBlock(-2082293125, LiveScreenSlot.HeaderItem, false);
    public static final ComposableBlock secondaryStyle = new ComposableBlock(-990445440, LiveScreenSlot.EmptyStateItem, false);
    public static final ComposableBlock tertiaryStyle = new ComposableBlock(-1745191638, LiveScreenSlot.PlaceholderItem, false);
}
