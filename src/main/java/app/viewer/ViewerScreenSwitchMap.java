/*
 * Builds, once at class load, an int table sized to the number of ContentType constants, with only
 * index 5 set to 1 and every other entry 0.
 */
package app.viewer;

public abstract class ViewerScreenSwitchMap {
    public static final int[] $SwitchMap$app$viewer$ViewerScreen;

    static {
        int[] is = new int[ContentType.values().length];
        try {
            ContentType screen = ContentType.Auth;
            is[5] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$viewer$ViewerScreen = is;
    }
}
