/*
 * Outcome of sampling: either a ScriptLocation to use, or nothing.
 */
package app.config

sealed class SamplingDecision {
    /**
     * WILL SAMPLE
     */
    class Sampled(
        val sampled: ScriptLocation
    ): SamplingDecision()

    /**
     * WON'T SAMPLE
     */
    class NotSampled : SamplingDecision()
}
