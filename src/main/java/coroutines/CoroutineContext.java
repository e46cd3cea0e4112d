/*
 * Declares a coroutine context: folding, lookup and removal by key, and combining contexts.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    Object fold(Object initial, Function2 operation);
    CoroutineContextElement get(CoroutineContextKey key);
    CoroutineContext minusKey(CoroutineContextKey key);
    CoroutineContext plus(CoroutineContext context);
}
