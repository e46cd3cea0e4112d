/*
 * Offers one shared instance, INSTANCE, of a CoroutineContextKey that declares no members.
 */
package coroutines;

public final class EmptyCoroutineContext implements CoroutineContextKey {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();
}
