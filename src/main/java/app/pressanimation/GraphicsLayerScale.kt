package app.pressanimation

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Applies the current scale value each time it is invoked, so the latest value is read at every
 * call: the element sits that far up, and drops to its place while pressed.
 */
class GraphicsLayerScale(val scale: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.translationY = scale.value
    }
}
