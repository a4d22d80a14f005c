/*
 * Pairs a sampling outcome with a scanning outcome for one decision.
 */
package app.config

class SamplingPolicy(
    val samplingDecision: SamplingDecision,
    val scanningDecision: ScanningDecision
)
