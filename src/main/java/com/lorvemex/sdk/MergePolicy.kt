/*
 * Picks between a locally supplied override and a remotely fetched value according to one of seven
 * merge policies.
 */
package com.lorvemex.sdk

@Suppress("EnumEntryName")
enum class MergePolicy {
    InApp,
    InAppAppendedByCDN,
    CDNAppendedByInApp,
    InAppModifiedByCDN,
    CDNModifiedByInApp,
    InAppAppendedAndModifiedByCDN,
    CDNAppendedAndModifiedByInApp;

    companion object {
        val resolver = Resolver()
    }

    class Resolver {
        /**
         * Append policies fall back to the other value when the first is null. Modify policies
         * return null unless their base is set, and then prefer the other side. For example,
         * InAppModifiedByCDN with override a and remote b gives b, and with a null override it
         * gives null.
         */
        inline fun <reified TypeValue: Any>resolve(policy: MergePolicy, overrideValue: TypeValue?, remoteValue: TypeValue?): TypeValue? =
            when (policy) {
                InApp -> overrideValue
                InAppAppendedByCDN -> overrideValue ?: remoteValue
                CDNAppendedByInApp -> remoteValue ?: overrideValue
                InAppModifiedByCDN -> overrideValue?.let { remoteValue ?: it }
                CDNModifiedByInApp -> remoteValue?.let { overrideValue ?: it }
                InAppAppendedAndModifiedByCDN -> remoteValue ?: overrideValue
                CDNAppendedAndModifiedByInApp -> overrideValue ?: remoteValue
            }
    }
}
