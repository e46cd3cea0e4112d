/*
 * Marks a context element, which is itself a context and reports its own key.
 */
package coroutines;

public interface CoroutineContextElement extends CoroutineContext {
    CoroutineContextKey getKey();
}
