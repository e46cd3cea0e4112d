package app.viewer

class DelayedFocusCoroutine(
    private val callback: C.c_2,
) {
    suspend operator fun invoke() {
        // Invokes the callback with a null argument and does nothing else.
        callback.a(null)
    }
}
