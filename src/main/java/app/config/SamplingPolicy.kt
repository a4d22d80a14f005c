package app.config

/**
 * Holds the sampling decision and the scanning decision together.
 */
class SamplingPolicy(
    val sampleForSampling: SamplingDecision,
    val sampleForScanning: ScanningDecision
)
