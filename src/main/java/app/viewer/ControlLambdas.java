package app.viewer;

public abstract class ControlLambdas {
    public static final a0.a_2 lambda$1016416090;
    public static final a0.a_2 lambda$1247432851;
    public static final a0.a_2 lambda$96497736;
    public static final a0.a_2 lambda$552181205;
    public static final a0.a_2 lambda$1330745444;
    public static final a0.a_2 lambda$990231827;
    public static final a0.a_2 lambda$1912141604;
    public static final a0.a_2 lambda$997880926;

    static {
        // The key passed may carry a minus sign that the field name lacks: lambda$1016416090 gets
        // -1016416090, while lambda$96497736 gets 96497736. When matching keys, copy the
        // constructor argument, not the name.
        lambda$1016416090 = new a0.a_2(-1016416090, LiveScreenSlot.CONTENT_1016416090, false);
        lambda$1247432851 = new a0.a_2(-1247432851, ProfileScreenComposables.CONTENT_1247432851, false);
        lambda$96497736 = new a0.a_2(96497736, ProfileScreenComposables.CONTENT_96497736, false);
        lambda$552181205 = new a0.a_2(552181205, LiveScreenSlot.CONTENT_552181205, false);
        lambda$1330745444 = new a0.a_2(-1330745444, ProfileScreenComposables.CONTENT_1330745444, false);
        lambda$990231827 = new a0.a_2(-990231827, ProfileScreenComposables.CONTENT_990231827, false);
        lambda$1912141604 = new a0.a_2(1912141604, ProfileScreenComposables.CONTENT_1912141604, false);
        lambda$997880926 = new a0.a_2(997880926, LiveScreenSlot.CONTENT_997880926, false);
    }
}
