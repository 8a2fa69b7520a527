/*
 * Coroutine body that fills a progress state in steps over about eight seconds.
 */
package app.ui.actions

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ProgressAnimationCoroutine(
    private val progressState: MutableState<Float>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val totalSteps = 100
        // 8000/100 gives 80 ms per step. Each step adds 0.0095, so the value ends at 0.95 and
        // never reaches 1.
        val delayMs = 8000L / totalSteps
        for (step in 1..totalSteps) {
            progressState.value = (0.95f / totalSteps) * step
            delay(delayMs)
        }
    }
}
