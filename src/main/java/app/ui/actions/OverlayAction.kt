/*
 * Turns a bound function reference into a three-argument callback that hands a drop to
 * DropCallbacks. The bound receiver, an ElementBuffer, supplies its onDropped handler, the second
 * argument is passed through unchanged, and the third argument must be a CoroutineContext.
 */
package app.ui.actions

import buffer.ElementBuffer
import delivery.DropCallbacks
import drag.DragShadow
import geometry.PackedSize
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReferenceImpl
import units.Density

/**
 * The constructor takes arity, flags, owner, receiver, but the superclass takes arity, receiver,
 * owner, name, signature, flags, so the arguments are reordered on the way up.
 */
class OverlayAction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {

    // Fixed at 1, so only the second branch of invoke is reached.
    val kind = 1

    override fun invoke(receiver2: Any?, owner: Any?, result: Any?): Any? = when (kind) {
        0 -> {
            if (receiver2 != null) throw ClassCastException()
            val sdp = (owner as PackedSize).packed
            @Suppress("UNCHECKED_CAST")
            val content = result as Function1<Any?, Any?>
            val hostView = receiver as FocusHostView
            val resources = hostView.context.resources
            val metrics = resources.displayMetrics
            val density = Density(metrics.density, resources.configuration.fontScale)
            val shadow = DragShadow(density, sdp, content)
            DragStarter.instance.start(hostView, null, shadow)
        }
        else -> {
            // The casts run in order, so any of these throws before DropCallbacks is called: a
            // null or non-Throwable first argument, a third argument that is not a
            // CoroutineContext, or a buffer with no onDropped handler.
            val exception = receiver2 as Throwable
            val coroutineContext = result as CoroutineContext
            val onDropped = (receiver as ElementBuffer).onDropped!!
            DropCallbacks.invokeOnDropped(onDropped, owner, coroutineContext)
            Unit
        }
    }
}
