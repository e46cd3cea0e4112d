/*
 * Declares the callback through which a suspended computation resumes, plus access to its context.
 */
package coroutines;

public interface Continuation<T> {
    CoroutineContext getContext();
    void resumeWith(Object result);
}
