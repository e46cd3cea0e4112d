package app.viewer;

public abstract class SeekLambdas {
    public static final a0.a_2 lambda$236687145;
    public static final a0.a_2 lambda$2048030198;
    public static final a0.a_2 lambda$1073244107;
    public static final a0.a_2 lambda$233639669;
    public static final a0.a_2 lambda$1652773080;
    public static final a0.a_2 lambda$2084304383;

    static {
        // Keys for lambda$236687145 and lambda$2084304383 are negated relative to their names,
        // while the other four match.
        lambda$236687145 = new a0.a_2(-236687145, LiveScreenSlot.CONTENT_236687145, false);
        lambda$2048030198 = new a0.a_2(2048030198, ProfileScreenComposables.CONTENT_2048030198, false);
        lambda$1073244107 = new a0.a_2(1073244107, LiveScreenSlot.CONTENT_1073244107, false);
        lambda$233639669 = new a0.a_2(233639669, ProfileScreenComposables.CONTENT_233639669, false);
        lambda$1652773080 = new a0.a_2(1652773080, ProfileScreenComposables.CONTENT_1652773080, false);
        lambda$2084304383 = new a0.a_2(-2084304383, ProfileScreenComposables.CONTENT_2084304383, false);
    }
}
