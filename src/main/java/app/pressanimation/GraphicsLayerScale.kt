package app.pressanimation

import k1.f0_2
import s0.g3_2

/**
 * Applies the current scale value each time it is invoked, so the latest value is read at every
 * call.
 */
class GraphicsLayerScale(val scale: g3_2<Float>) : (f0_2) -> Unit {
    override fun invoke(graphicsLayerScope: f0_2) {
        graphicsLayerScope.l(scale.value)
    }
}
