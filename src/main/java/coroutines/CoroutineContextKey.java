package coroutines;

/**
 * The key an element of a coroutine context is stored under; it declares nothing of its own.
 */
public interface CoroutineContextKey {
}
