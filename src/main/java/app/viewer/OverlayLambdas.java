package app.viewer;

/**
 * Holds one shared composable lambda for an overlay.
 */
public abstract class OverlayLambdas {

    public static final a0.a_2 lambda$863326395 = new a0.a_2(-863326395, LiveScreenSlot.CONTENT_863326395, false);
}
