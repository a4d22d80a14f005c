/*
 * Groups the types and JNI entry points used to install, pause and remove method hooks in native
 * code.
 */
package com.lorvemex.sdk

import java.lang.reflect.Method
import java.util.concurrent.locks.ReentrantLock

class Runtime
{
    // Each hook decision is one of four cases, and ReturnValue can only be built inside this
    // module.
    sealed class HookOutcome
    {
        class Skipped: HookOutcome()
        class ReturnValue internal constructor(val value: Long) : HookOutcome()
        class CallOriginal(val methodSignature: MethodSignature) : HookOutcome()
        class ReplaceCall(val methodSignature: MethodSignature) : HookOutcome()
    }

    class MethodSignature(
        val name: String,
        val parameterTypes: Array<Class<*>>
    )

    enum class OriginalCallPolicy {
        Swizzle,
        DirectFromJNI;
    }

    enum class SwizzleStatus {
        WasNotSwizzled,
        Unhooked,
        Failed,
        Unsupported;
    }

    companion object {
        /**
         * Process-wide lock; installed below is documented as guarded by it, while swizzleEnabled
         * carries no such rule.
         */
        internal val lock = ReentrantLock()

        /**
         * Whether nativeInitialize has succeeded in this process; guarded by lock.
         */
        internal var installed = false

        var swizzleEnabled = false

        /**
         * These external functions have no Kotlin body, so calling one before its native library
         * is loaded throws UnsatisfiedLinkError.
         */
        external fun getOriginalCallPolicy(hookId: Long): OriginalCallPolicy
        external fun nativeInitialize(mode: Int, configName: String): Boolean
        external fun nativeInstallHook(jHookClsClazz: Method, jHookInsMethod: Method): Long
        external fun nativeInvokeCallOriginalVoidMethod(jHookId: Long, thisObject: Any?, args: Array<Any?>)
        external fun nativeUninstallHook(hookId: Long): Boolean
        external fun pauseHook(hookId: Long)
        external fun unpauseHook(hookId: Long)
    }
}
