/*
 * Sets both the horizontal and the vertical scale of a graphics layer to the float held in the
 * given state.
 */
package app.viewer

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

private class GraphicsLayerAction(
    private val alphaState: State<Float>,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Read inside each call, so every invocation picks up the state's current value.
        val scale = alphaState.value
        graphicsLayer.scaleX = scale
        graphicsLayer.scaleY = scale
    }
}
