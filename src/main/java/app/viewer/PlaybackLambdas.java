package app.viewer;

/**
 * Holds shared composable lambda instances built once, when the class is initialised.
 */
public abstract class PlaybackLambdas {
    public static final a0.a_2 lambda$1628829174;
    public static final a0.a_2 lambda$1242966772;

    static {
        // The first argument is the key for the lambda, and here it is the negated number from the
        // field name; keep key and content paired when copying a line.
        lambda$1628829174 = new a0.a_2(-1628829174, LiveScreenSlot.CONTENT_1628829174, false);
        lambda$1242966772 = new a0.a_2(-1242966772, LiveScreenSlot.CONTENT_1242966772, false);
    }
}
