/*
 * Runs an in-app scanning client as one process-wide instance. initialize loads a native hooking
 * library and fetches a remote configuration. Each configuration update is compared with the
 * previous one to decide whether to install or remove a native hook on
 * WebView.loadDataWithBaseURL, download or drop a scanning script, and start or stop a periodic
 * refresh timer. The results of those steps are written back into instance fields, under one lock,
 * through callbacks carried by a ResultReporter. When a web view is integrated, the current config
 * and script become an HTML injection with the settings embedded. Network work runs on companion
 * executors, results are posted to the main looper, and sample and error reports go out as base64
 * JSON uploads.
 */
package com.lorvemex.sdk

import app.config.Callback
import app.config.Caption
import app.config.ConfigOverrides
import app.config.Integration
import app.config.Label
import app.config.MainThread
import app.config.NativeBridgeState
import app.config.PropertyMessage
import app.config.ResultReporter
import app.config.ScriptLocation
import app.config.SamplingDecision
import app.config.SamplingPolicy
import app.config.ScanConfig
import app.config.ScanningDecision
import app.config.ScanningScript
import app.config.ScanningWebView
import app.config.ScriptInjector
import app.config.SwizzleInfo
import app.config.SwizzleResult
import app.config.WebViewHolder

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.WebView

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.net.URLConnection
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import kotlin.NoWhenBranchMatchedException

import org.json.JSONArray
import org.json.JSONObject

/**
 * Instances are built only by initialize. settingsUser is passed to every ScanConfig.create call
 * made here, together with the remote overrides of that update.
 */
class Lorvemex private constructor(private val settingsUser: Settings) {

    /**
     * Wraps an instance so the companion can keep the finished singleton and the in-progress one
     * in separate nullable slots.
     */
    class InstanceHolder(val instance: Lorvemex)

    /**
     * Guards config, hookInstalls, scanningScript and timer. Methods here take it only around
     * short reads and writes, and release it before network, native hook or completion calls.
     */
    private val lock = ReentrantLock()

    /**
     * Starts from the user settings with no remote overrides, and updateSync replaces it on every
     * fetched configuration. inAppEnableRandom is the per-process draw, so every config built in
     * this process receives the same value.
     */
    private var config: ScanConfig = ScanConfig.create(settingsUser, null, inAppEnableRandom)

    /**
     * Set when a hook install is reported successful and cleared when an uninstall succeeds. Null
     * means no hook is recorded.
     */
    private var hookInstalls: WebViewHolder? = null
    /**
     * Holds the latest downloaded scanning script. integration returns NoOp while this is null.
     */
    private var scanningScript: ScanningScript? = null
    /**
     * Holds the executor running periodic config refreshes. The start-timer callback replaces it
     * and the stop-timer callback clears it.
     */
    private var timer: ScheduledExecutorService? = null

    /**
     * Returns the native stash id of the installed hook. It is null when no holder exists or the
     * recorded outcome is anything other than ReturnValue. The holder reference is taken under the
     * lock and inspected after release.
     */
    internal val stashID_WebView_loadDataWithBaseURL: Long? get() {
        lock.lock()
        val hookInstalls = this.hookInstalls
        lock.unlock()
        var stashId: Long? = null
        if (hookInstalls != null) {
            when (val hook = hookInstalls.webView.hook) {
                is Runtime.HookOutcome.Skipped,
                is Runtime.HookOutcome.CallOriginal,
                is Runtime.HookOutcome.ReplaceCall -> {
                }
                is Runtime.HookOutcome.ReturnValue -> stashId = hook.value
            }
        }
        return stashId
    }

    /**
     * Applies one configuration update and reports each resulting action through t1. It compares
     * the new config with the previous one and acts only on the changes, in this order: uninstall
     * hook, install hook, remove script, request script, stop timer, start timer. It then
     * completes t1 unless a script download is still outstanding. createConfigCopyWhenNull marks
     * the first update, where nothing is compared and every enabled feature is started.
     */
    private fun updateSync(config: ConfigOverrides?, createConfigCopyWhenNull: Boolean, t1: ResultReporter) {
        val newConfig = ScanConfig.create(settingsUser, config, inAppEnableRandom)

        lock.lock()
        val oldConfig = this.config
        val currentHolder = this.hookInstalls
        // The new config is published before any side effect runs. integration calls on other
        // threads therefore see it at once, even while the hook, script and timer are still being
        // changed.
        this.config = newConfig
        lock.unlock()

        // The script URL depends on this fixed API version as well as on the config. A different
        // URL between the old and new config triggers a fresh download below.
        val scanningApiVersion = versionScanningScriptAPI
        val url = newConfig.scanningScriptUrl(scanningApiVersion)
        val updateInterval = newConfig.updateInterval
        val isInAppSample = newConfig.inAppSampled
        val isScanEnabled = newConfig.scanEnabledResolved
        val isScanningRatio = newConfig.scanRatioResolved > 0.0
        // A scanning script is needed only when the session is in-app sampled and scanning is
        // enabled. A positive ratio alone does not fetch the script, but it does request the hook
        // below.
        var shouldRequestScanningScript = isInAppSample && isScanEnabled

        // should schedule timer initially?
        var shouldCreateTimer = isInAppSample && updateInterval.value != 0.0
        // Example: sampled, scanning disabled and ratio 0.1 give no script request but an
        // interface injection, because the ratio is above 0.0.
        var shouldInjectInterface = isInAppSample && (isScanEnabled || isScanningRatio)

        val shouldNotifyUninjectHook: Boolean
        val shouldInvalidateTimer: Boolean
        val shouldRemoveScanningScript: Boolean

        // On the first update there is no previous state to compare against
        if (createConfigCopyWhenNull) {
            // Nothing is torn down on the first update, so the three removal flags stay false
            // while the creation flags keep their raw values.
            shouldNotifyUninjectHook = false
            shouldInvalidateTimer = false
            shouldRemoveScanningScript = false
        } else {
            val inAppSampled = oldConfig.inAppSampled
            val scanEnabled = oldConfig.scanEnabledResolved
            val isScanningRatioOld = oldConfig.scanRatioResolved > 0.0
            val url1 = oldConfig.scanningScriptUrl(scanningApiVersion)
            val updateInterval1 = oldConfig.updateInterval

            // Each feature is reduced to was-enabled versus is-enabled, so only transitions act.
            // Example: old sampled and enabled with URL A, new the same with URL B. This sets
            // shouldRequestScanningScript true and shouldRemoveScanningScript false, so the script
            // is refetched without a removal.
            val wasInAppScannerEnabled = inAppSampled && scanEnabled
            shouldRemoveScanningScript = wasInAppScannerEnabled && !shouldRequestScanningScript
            shouldRequestScanningScript = (!wasInAppScannerEnabled && shouldRequestScanningScript) || (shouldRequestScanningScript && url1 != url)
            val wasTimerEnabled = inAppSampled && updateInterval1.value != 0.0
            // An interval change counts as both a stop and a start. Example: going from 60 to 120
            // seconds sets both flags, and the stop block runs first, so the old executor is shut
            // down before the new one is scheduled. Going from 60 to 0 only stops, and from 0 to
            // 60 only starts.
            shouldInvalidateTimer = (wasTimerEnabled && !shouldCreateTimer) || (shouldCreateTimer && updateInterval1 != updateInterval)
            shouldCreateTimer = (!wasTimerEnabled && shouldCreateTimer) || (shouldCreateTimer && updateInterval1 != updateInterval)
            val wasInAppEnableScripts = inAppSampled && (scanEnabled || isScanningRatioOld)
            // The hook is installed only when it becomes enabled and removed only when it becomes
            // disabled. A config that keeps it enabled leaves the existing hook untouched.
            shouldNotifyUninjectHook = wasInAppEnableScripts && !shouldInjectInterface
            shouldInjectInterface = !wasInAppEnableScripts && shouldInjectInterface
        }

        // Uninstall uses the holder captured before the config swap. With no holder there is
        // nothing to undo, and success is reported.
        if (shouldNotifyUninjectHook) {
            if (currentHolder == null) {
                t1.reportUninstallResult(Result.Success(Nothing.INSTANCE))
            } else {
                // Only a ReturnValue outcome carries a native stash id to unhook. The other
                // outcomes never produced a native hook, so they map straight to WasNotSwizzled.
                val uninstalled = when (val hookOutcome = currentHolder.webView.hook) {
                    is Runtime.HookOutcome.Skipped,
                    is Runtime.HookOutcome.CallOriginal,
                    is Runtime.HookOutcome.ReplaceCall -> Runtime.SwizzleStatus.WasNotSwizzled
                    is Runtime.HookOutcome.ReturnValue ->
                        if (Runtime.nativeUninstallHook(hookOutcome.value)) {
                            Runtime.SwizzleStatus.Unhooked
                        } else {
                            Runtime.SwizzleStatus.Failed
                        }
                }
                // Statuses are matched by their declaration order
                val uninstallResult: Result<Nothing, LorvemexError> = when (uninstalled.ordinal) {
                    // Only ordinal 1 is treated as success. Each other ordinal maps to its own
                    // hook error tagged with the method marker, so reordering the status enum
                    // changes which result is reported.
                    0 -> Result.Failure(LorvemexError.HookError6("__ldwbu__"))
                    1 -> Result.Success(Nothing.INSTANCE)
                    2 -> Result.Failure(LorvemexError.HookError7("__ldwbu__"))
                    3 -> Result.Failure(LorvemexError.HookError8("__ldwbu__"))
                    else -> throw NoWhenBranchMatchedException()
                }
                when (uninstallResult) {
                    is Result.Success -> {
                        t1.reportUninstallResult(Result.Success(Nothing.INSTANCE))
                    }
                    is Result.Failure -> {
                        t1.reportUninstallResult(Result.Failure(uninstallResult.error))
                    }
                }
            }
        }

        // Both signatures describe the five-String loadDataWithBaseURL. The original is looked up
        // on WebView and the replacement on ScanningWebView.
        if (shouldInjectInterface) {
            val oldMethod = Runtime.MethodSignature(
                "loadDataWithBaseURL",
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                )
            )
            val newMethod = Runtime.MethodSignature(
                "loadDataWithBaseURL",
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                )
            )

            // getDeclaredMethod finds only methods declared directly on that class, not inherited
            // ones. A missing method and a SecurityException both become null, which is turned
            // into an outcome instead of an exception.
            val originalMethod: Method? = try {
                WebView::class.java.getDeclaredMethod(oldMethod.name, *oldMethod.parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            } catch (e: SecurityException) {
                null
            }

            // Outcome chain: no original gives CallOriginal, and no replacement gives ReplaceCall.
            // A zero stash id from nativeInstallHook gives Skipped. Any other id gives ReturnValue
            // carrying that id, which the later uninstall and stashID_WebView_loadDataWithBaseURL
            // read back.
            val hookOutcome: Runtime.HookOutcome = if (originalMethod == null) {
                Runtime.HookOutcome.CallOriginal(oldMethod)
            } else {
                val replacementMethod: Method? = try {
                    ScanningWebView::class.java.getDeclaredMethod(newMethod.name, *newMethod.parameterTypes)
                } catch (e: NoSuchMethodException) {
                    null
                } catch (e: SecurityException) {
                    null
                }
                if (replacementMethod == null) {
                    Runtime.HookOutcome.ReplaceCall(newMethod)
                } else {
                    val stashId = Runtime.nativeInstallHook(originalMethod, replacementMethod)
                    if (stashId == 0L) {
                        Runtime.HookOutcome.Skipped()
                    } else {
                        Runtime.HookOutcome.ReturnValue(stashId)
                    }
                }
            }

            // Only ReturnValue counts as an installed hook. Each failure outcome maps to its own
            // error, and every branch still carries the SwizzleInfo.
            val installResult = when (hookOutcome) {
                is Runtime.HookOutcome.CallOriginal -> {
                    SwizzleResult(
                        Result.Failure(LorvemexError.HookError0("__ldwbu", hookOutcome.methodSignature.name)),
                        SwizzleInfo(hookOutcome)
                    )
                }
                is Runtime.HookOutcome.ReplaceCall -> {
                    SwizzleResult(
                        Result.Failure(LorvemexError.HookError1("__ldwbu", hookOutcome.methodSignature.name)),
                        SwizzleInfo(hookOutcome)
                    )
                }
                is Runtime.HookOutcome.ReturnValue -> {
                    SwizzleResult(
                        Result.Success(Nothing.INSTANCE),
                        SwizzleInfo(hookOutcome)
                    )
                }
                is Runtime.HookOutcome.Skipped -> {
                    SwizzleResult(
                        Result.Failure(LorvemexError.HookError4("__ldwbu")),
                        SwizzleInfo(hookOutcome)
                    )
                }
            }

            // On success the SwizzleInfo is wrapped in a new WebViewHolder, which the install
            // callback from update stores as hookInstalls.
            when (val result = installResult.result) {
                is Result.Success -> {
                    val h = WebViewHolder(installResult.swizzleInfo)
                    t1.reportInstallResult(Result.Success(h))
                }
                is Result.Failure -> {
                    t1.reportInstallResult(Result.Failure(result.error))
                }
            }
        }

        // Removal needs no network work, so success is reported at once, and the matching callback
        // from update then clears scanningScript.
        if (shouldRemoveScanningScript) {
            val success: Result<Nothing, LorvemexError> = Result.Success(Nothing.INSTANCE)
            t1.lock.lock()
            t1.lock.unlock()
            t1.onRemoveScanningScriptResult.onResult(success)
        }

        // pendingCount is raised before the download starts. The completion check at the end of
        // this method therefore cannot finish t1 while the script is in flight, and updateCallback
        // lowers the count again.
        if (shouldRequestScanningScript) {
            t1.lock.lock()
            t1.pendingCount++
            t1.lock.unlock()
            download(url, TextCompletion(
                updateCallback(t1)
            ))
        }

        // Shuts down the currently stored executor so it runs no further refreshes. The stop
        // callback then clears timer.
        if (shouldInvalidateTimer) {
            this.timer?.shutdown()
            val success: Result<Nothing, LorvemexError> = Result.Success(Nothing.INSTANCE)
            t1.lock.lock()
            t1.lock.unlock()
            t1.onStopUpdateTimerResult.onResult(success)
        }

        if (shouldCreateTimer) {
            // Each timer owns its own single-thread scheduler. The interval is truncated to whole
            // seconds, so 90.9 becomes 90. The first refresh runs one interval after scheduling,
            // and each later one waits that long after the previous run ends.
            val executorService = Executors.newScheduledThreadPool(1)
            val seconds = updateInterval.value.toLong()
            executorService.scheduleWithFixedDelay({
                // Periodic refreshes pass false and no completion. Each one is therefore compared
                // against the current config, and its overall result goes to no caller.
                updateConfigCDN(false, null)
            }, seconds, seconds, TimeUnit.SECONDS)
            val success: Result<ScheduledExecutorService, LorvemexError> = Result.Success(executorService)
            t1.lock.lock()
            t1.lock.unlock()
            t1.onStartUpdateTimerResult.onResult(success)
        }

        // This completion check is shared with updateCallback: whichever side sees pendingCount at
        // zero while finished is still false sets finished and calls completion. With a script
        // download pending, this check sees 1 and leaves completion to updateCallback. The first
        // entry in errors, if any, decides between failure and success.
        t1.lock.lock()
        val isDone = t1.pendingCount == 0 && !t1.finished
        t1.finished = t1.finished || isDone
        val finalResult: Result<Nothing, LorvemexError> = if (t1.errors.size > 0) {
            Result.Failure(t1.errors[0])
        } else {
            Result.Success(Nothing.INSTANCE)
        }
        t1.lock.unlock()
        if (isDone) {
            t1.completion?.done(finalResult)
        }
    }

    /**
     * Serializes the message fields into a JSON object and encodes its UTF-8 bytes as unwrapped
     * base64. The result is posted to the config's result URL without waiting for an answer.
     */
    private fun sendWerror(z1: PropertyMessage, b: ScanConfig) {
        val message = hashMapOf(
            "label" to z1.label,
            "src" to z1.src,
            "message" to z1.message,
            "property_id" to z1.propertyID.value,
            "uh" to z1.prefixedTPID
        )
        val json = JSONObject(message).toString()
        val data = json.toByteArray(StandardCharsets.UTF_8)
        val base64 = Base64.encode(data, Base64.NO_WRAP)
        upload(b.resultUrl, base64, null)
    }

    /**
     * Fetches the remote configuration and feeds it to update. b is passed on as
     * createConfigCopyWhenNull, so start uses true and the periodic timer uses false. c receives
     * either the final update result or the fetch error.
     */
    private fun updateConfigCDN(b: Boolean, c: Completion<Result<Nothing, LorvemexError>>?) {
        lock.lock()
        val currentConfig = this.config
        val cdnFormatVersion = versionConfigCDNFormat
        var configUrl: URL = currentConfig.scriptUrl
        // Example: with propertyId P, the path gains P/sdk/4.0.2/config.js after the script URL's
        // own path. Each segment is added through Uri, so it is encoded.
        val composedUri = Uri.parse(configUrl.toString()).buildUpon().run {
            appendPath(currentConfig.propertyId.value)
            appendPath("sdk")
            appendPath(cdnFormatVersion.text)
            appendPath("config.js")
            build()
        }
        try {
            configUrl = URL(composedUri.toString())
        } catch (e: MalformedURLException) {
            // The base URL is used as is
        }
        // The lock covers only reading config and composing the URL. It is released before the
        // download, so update can take it later.
        lock.unlock()

        // On success the overrides go to update with the same first-update flag. A fetch failure
        // skips update and goes straight to c.
        val configCompletion: Completion<Result<ConfigOverrides, LorvemexError>> = object : Completion<Result<ConfigOverrides, LorvemexError>> {
            override fun done(t: Result<ConfigOverrides, LorvemexError>) {
                when (t) {
                    is Result.Success -> {
                        this@Lorvemex.update(config = t.value, createConfigCopyWhenNull = b, c = c)
                    }
                    is Result.Failure -> {
                        c?.done(Result.Failure(t.error))
                    }
                }
            }
        }

        // A random query parameter bypasses caches
        val cacheBustedUrl: URL? = Uri.parse(configUrl.toString())?.let {
            val modifiedUri = it.buildUpon().run {
                // The value lies between 0 and 99,999,999, so each fetch asks for a different URL,
                // for example one ending in cb=4821.
                appendQueryParameter("cb", Random().nextInt(100_000_000).toString())
                build()
            }
            try {
                URL(modifiedUri.toString())
            } catch (e: MalformedURLException) {
                null
            }
        }

        // A URL that cannot be rebuilt is reported through the same completion, so c still
        // receives a failure.
        if (cacheBustedUrl == null) {
            configCompletion.done(Result.Failure(LorvemexError.DownloadCouldNotComposeURL(configUrl)))
        } else {
            download(cacheBustedUrl, ConfigFetchCompletion(configCompletion))
        }
    }

    /**
     * Runs the initial fetch. true tells updateSync there is no previous config to compare
     * against, and the completion here is the InitCompletion built by initialize.
     */
    private fun start(completion: Completion<Result<Nothing, LorvemexError>>?) {
        updateConfigCDN(true, completion)
    }

    /**
     * Builds the ResultReporter whose callbacks write each successful action back into the
     * instance fields under the lock. Failures leave those fields unchanged.
     */
    private fun update(config: ConfigOverrides, createConfigCopyWhenNull: Boolean, c: Completion<Result<Nothing, LorvemexError>>?) {
        updateSync(config, createConfigCopyWhenNull, ResultReporter(
            object : Callback<Result<Nothing, LorvemexError>> {
                override fun onResult(message: Result<Nothing, LorvemexError>) {
                    lock.lock()
                    if (message is Result.Success) {
                        // A successful uninstall drops the holder, so
                        // stashID_WebView_loadDataWithBaseURL returns null afterwards.
                        hookInstalls = null
                    }
                    lock.unlock()
                }
            },
            object : Callback<Result<WebViewHolder, LorvemexError>> {
                override fun onResult(message: Result<WebViewHolder, LorvemexError>) {
                    lock.lock()
                    if (message is Result.Success) {
                        // Stores the new holder. A later update that disables the hook reads it to
                        // find the stash id to unhook.
                        hookInstalls = message.value
                    }
                    lock.unlock()
                }
            },
            object : Callback<Result<Nothing, LorvemexError>> {
                override fun onResult(message: Result<Nothing, LorvemexError>) {
                    lock.lock()
                    if (message is Result.Success) {
                        // Once the script is removed, integration returns NoOp until another
                        // script is stored.
                        scanningScript = null
                    }
                    lock.unlock()
                }
            },
            object : Callback<Result<ScanningScript, LorvemexError>> {
                override fun onResult(message: Result<ScanningScript, LorvemexError>) {
                    lock.lock()
                    if (message is Result.Success) {
                        // The newest downloaded script replaces any previous one.
                        scanningScript = message.value
                    }
                    lock.unlock()
                }
            },
            object : Callback<Result<Nothing, LorvemexError>> {
                override fun onResult(message: Result<Nothing, LorvemexError>) {
                    lock.lock()
                    if (message is Result.Success) {
                        // A successful stop forgets the executor that updateSync shut down.
                        timer = null
                    }
                    lock.unlock()
                }
            },
            object : Callback<Result<ScheduledExecutorService, LorvemexError>> {
                override fun onResult(message: Result<ScheduledExecutorService, LorvemexError>) {
                    lock.lock()
                    if (message is Result.Success) {
                        // Stores the executor created in updateSync, so a later stop can shut it
                        // down.
                        timer = message.value
                    }
                    lock.unlock()
                }
            },
            c
        ))
    }

    /**
     * Completes the script download started in updateSync. It forwards the result to the reporter,
     * then decrements pendingCount. When the count reaches zero and finished is still false, it
     * calls the completion with the first recorded error, or success.
     */
    class updateCallback(val t1: ResultReporter) : Completion<Result<ScanningScript, LorvemexError>> {
        override fun done(t: Result<ScanningScript, LorvemexError>) {
            when (t) {
                is Result.Success -> {
                    t1.reportDownloadResult(Result.Success(t.value))
                }
                is Result.Failure -> {
                    t1.reportDownloadResult(Result.Failure(t.error))
                }
            }
            t1.lock.lock()
            t1.pendingCount -= 1
            val isDone = t1.pendingCount == 0 && !t1.finished
            t1.finished = t1.finished || isDone
            val finalResult: Result<Nothing, LorvemexError> = if (t1.errors.size > 0) {
                Result.Failure(t1.errors[0])
            } else {
                Result.Success(Nothing.INSTANCE)
            }
            t1.lock.unlock()
            if (isDone) {
                t1.completion?.done(finalResult)
            }
        }
    }

    /**
     * Ends an initialize run handed to start. Both branches release the initialize permit held
     * since initialize, so a later call can proceed. Success publishes the singleton, and failure
     * clears the in-progress slot.
     */
    class InitCompletion(
        val lorvemex: Lorvemex,
        val completion: Completion<Result<Lorvemex, LorvemexError>>?
    ) : Completion<Result<Nothing, LorvemexError>> {
        override fun done(t: Result<Nothing, LorvemexError>) {
            when (t) {
                is Result.Success -> {
                    // The singleton is set before the permit is released, so the next initialize
                    // sees it and reports LorvemexAlreadyInitialized.
                    Lorvemex.singletonsLock.lock()
                    Lorvemex.singletons = InstanceHolder(instance = lorvemex)
                    Lorvemex.singletonsLock.unlock()
                    Lorvemex.initializeSemaphore.release()
                    completion?.done(Result.Success(lorvemex))
                }
                is Result.Failure -> {
                    // Clearing the in-progress slot lets a later initialize start a new attempt
                    // instead of reporting LorvemexIsAlreadyBeingInitialized.
                    Lorvemex.singletonsLock.lock()
                    Lorvemex.incompleteSingletons = null
                    Lorvemex.singletonsLock.unlock()
                    Lorvemex.initializeSemaphore.release()
                    completion?.done(Result.Failure(t.error))
                }
            }
        }
    }

    /**
     * Delivers the initialize result on the main thread, whatever thread produced it, by posting
     * through MainThread.runOnMainThread.
     */
    class InitCallback(val completion: Completion<Result<Lorvemex, LorvemexError>>) : Completion<Result<Lorvemex, LorvemexError>> {

        private fun deliver(
            completion: Completion<Result<Lorvemex, LorvemexError>>,
            result: Result<Lorvemex, LorvemexError>
        ) = completion.done(result)

        override fun done(t: Result<Lorvemex, LorvemexError>) {
            MainThread.runOnMainThread {
                deliver(completion, t)
            }
        }
    }

    /**
     * Decides for each web view load whether to inject the scanning script. It snapshots config
     * and script, draws against the sampling ratio and sends a sample report when sampled. It then
     * applies the include and exclude lists to the page URL, and returns either NoOp or an HTML
     * injection of the script with its settings embedded.
     */
    internal fun integration(
        webView: WebView,
        url: String?
    ): Integration {
        lock.lock()
        val config = this.config
        val scanningScript = this.scanningScript
        lock.unlock()

        if (!config.inAppSampled) {
            return Integration.NoOp
        }

        // An explicit URL wins, and otherwise the web view's current URL is used. A missing or
        // unparsable URL becomes null, which still flows into both decisions.
        val urlHere = url ?: webView.url

        val pageUrl = urlHere?.let {
            try {
                URL(it)
            } catch (e: MalformedURLException) {
                null
            }
        }

        val policy = if (config.inAppSampled) {
            // Takes a fresh draw per call. Example: with scanRatioResolved 0.25, a draw of 0.1 is
            // sampled and 0.7 is not. A ratio of 0.0 never samples, because nextFloat is never
            // below 0.0.
            val isSampled = Random().nextFloat() < config.scanRatioResolved
            val isScanned = config.scanEnabledResolved
            val samplingDecision = if (isSampled) {
                SamplingDecision.Sampled(ScriptLocation(pageUrl, versionConfigCDNFormat.text, versionScanningScriptAPI.text))
            } else {
                SamplingDecision.NotSampled()
            }
            // Scanning follows the resolved enabled flag alone, independent of the sample draw.
            val scanningDecision = if (isScanned) {
                ScanningDecision.ScanUrl(pageUrl)
            } else {
                ScanningDecision.NoScan()
            }
            SamplingPolicy(samplingDecision, scanningDecision)
        } else {
            SamplingPolicy(SamplingDecision.NotSampled(), ScanningDecision.NoScan())
        }

        // The sample report is sent before any list check, so a sampled load is reported even when
        // no script is injected.
        sendSample(policy, config)

        val shouldBridge = when (val scanningDecision = policy.scanningDecision) {
            is ScanningDecision.ScanUrl -> {
                val scanUrl = scanningDecision.url
                // Mode 0 scans unless excluded, mode 1 scans only when included
                when (config.whitelistModeResolved.ordinal) {
                    // Example: a URL matching both lists is scanned in mode 0, where inclusion
                    // overrides exclusion, but not in mode 1, where any exclusion wins. A URL
                    // matching neither list is scanned in mode 0 only.
                    0 -> !(config.blacklistResolved.matches(scanUrl) && !config.whitelistResolved.matches(scanUrl))
                    1 -> config.whitelistResolved.matches(scanUrl) && !config.blacklistResolved.matches(scanUrl)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is ScanningDecision.NoScan -> {
                false
            }
        }

        val bridgeState = if (shouldBridge) {
            NativeBridgeState.Bridged(ViewType.WebView)
        } else {
            NativeBridgeState.Unbridged()
        }

        return when (bridgeState) {
            is NativeBridgeState.Bridged -> {
                val nativeInterface = bridgeState.nativeInterface
                // Without a downloaded script there is nothing to inject, so a bridged decision
                // still yields NoOp.
                if (scanningScript == null) {
                    Integration.NoOp
                } else {
                    val adServer = config.adServerUrl
                    val debugEnabled = config.debugEnabled
                    val debugForceBlockOnLoad = config.debugForceBlockOnLoad
                    val propertyId = config.propertyId
                    val enabled = config.enabled
                    val deactivationRules = config.deactivationRules
                    val providers = config.providers
                    val creativeRate = config.creativeRate
                    val scanningEnabled = config.scanningEnabled
                    val scanningRules = config.scanningRules
                    val autoCloseInterstitials = config.autoCloseInterstitials
                    val errorsReportSpecific = config.errorsReportSpecific
                    val errorsReportGeneric = config.errorsReportGeneric
                    val adReporterEnabled = config.adReporterEnabled
                    val passbackVariables = config.passbackVariables

                    // The settings are assembled by hand. Optional fields appear only when
                    // non-null, and booleans are written as bare true or false. adServer and
                    // propertyId have their double quotes escaped with a backslash.
                    val builder = StringBuilder()
                    builder.append("{")
                    builder.append("\"adServer\":\"")
                    builder.append(adServer.toString().replace("\"", "\\\""))
                    builder.append("\"")
                    if (debugEnabled != null) {
                        builder.append(",\"debug_enabled\":")
                        builder.append(if (debugEnabled) "true" else "false")
                    }
                    if (debugForceBlockOnLoad != null) {
                        builder.append(",\"debug_forceBlock_onLoad\":")
                        builder.append(if (debugForceBlockOnLoad) "true" else "false")
                    }
                    builder.append(",\"propertyId\":\"")
                    builder.append(propertyId.value.replace("\"", "\\\""))
                    builder.append("\"")
                    if (enabled != null) {
                        builder.append(",\"enabled\":")
                        builder.append(if (enabled) "true" else "false")
                    }
                    if (deactivationRules != null) {
                        val rulesJson = JSONObject(deactivationRules.map).toString()
                        builder.append(",\"deactivation_rules\":")
                        builder.append(rulesJson)
                    }
                    if (providers != null) {
                        val list = ArrayList<Map<String, Any?>>()
                        for (entry in providers.entries) {
                            list.add(hashMapOf("n" to entry.name, "r" to entry.value))
                        }
                        val providersJson = JSONArray(list).toString()
                        builder.append(",\"providers\":")
                        builder.append(providersJson)
                    }
                    if (creativeRate != null) {
                        // Locale.ROOT keeps a dot as the decimal separator whatever the device
                        // locale, and the pattern fixes four decimals. So 0.5 is written as 0.5000
                        // and 0.123456 as 0.1235.
                        val symbols = DecimalFormatSymbols(Locale.ROOT)
                        val rate = DecimalFormat("0.0000", symbols).format(creativeRate)
                        builder.append(",\"creative_rate\":")
                        builder.append(rate)
                    }
                    if (scanningEnabled != null) {
                        builder.append(",\"scanning_enabled\":")
                        builder.append(if (scanningEnabled) "true" else "false")
                    }
                    if (scanningRules != null) {
                        val rulesJson = JSONObject(scanningRules.map).toString()
                        builder.append(",\"scanning_rules\":")
                        builder.append(rulesJson)
                    }
                    if (autoCloseInterstitials != null) {
                        val symbols = DecimalFormatSymbols(Locale.ROOT)
                        val seconds = DecimalFormat("0.0000", symbols).format(autoCloseInterstitials)
                        builder.append(",\"autoCloseInterstitials\":")
                        builder.append(seconds)
                    }
                    if (errorsReportSpecific != null) {
                        builder.append(",\"errors_reportSpecific\":")
                        builder.append(if (errorsReportSpecific) "true" else "false")
                    }
                    if (errorsReportGeneric != null) {
                        builder.append(",\"errors_reportGeneric\":")
                        builder.append(if (errorsReportGeneric) "true" else "false")
                    }
                    if (adReporterEnabled != null) {
                        builder.append(",\"adReporter_enabled\":")
                        builder.append(if (adReporterEnabled) "true" else "false")
                    }
                    // interface_toNative holds two JavaScript functions that forward to the named
                    // native bridge. The settings string is therefore a JavaScript object literal,
                    // not strict JSON, and only works as script source.
                    builder.append(",\"interface_toNative\":")
                    when (nativeInterface) {
                        ViewType.WebView -> {
                            val interfaceName = ScanningWebView.bridgeName
                            builder.append(
                                "{\n\t'postDebugMessage': function(str) {" + interfaceName +
                                        ".postDebugMessage(str);},\n\t'postWerrorMessage': function(payload) {" + interfaceName +
                                        ".postWerrorMessage(payload);}\n}\n"
                            )
                            if (passbackVariables != null) {
                                val passbackJson = JSONObject(passbackVariables.map).toString()
                                builder.append(",\"passback_variables\":")
                                builder.append(passbackJson)
                            }
                            builder.append("}")
                            val configString = builder.toString()
                            // The placeholder is replaced including its single quotes, so the
                            // script receives the object literal itself rather than a string. A
                            // script lacking the placeholder is injected unchanged.
                            Integration.HtmlInjection(
                                ScriptInjector(
                                    scanningScript.text.replace("'\$lorvemex_settings'", configString)
                                )
                            )
                        }
                    }
                }
            }
            is NativeBridgeState.Unbridged -> Integration.NoOp
        }
    }

    /**
     * Handles an error report posted from the page through the bridge; the payload is read as
     * base64 of a JSON object holding the error fields. When decoding or parsing fails, a
     * ForwardWebPayload message is sent instead, carrying the raw payload and the parse error.
     */
    internal fun submitWerrorCallback(webView: WebView, payload: String) {
        lock.lock()
        val c: ScanConfig = this.config
        lock.unlock()

        val source = ScanningConfigParser.ConfigSource.PayloadToWerror

        // Base64.decode throws IllegalArgumentException on bad input. This becomes null here, and
        // then a parser error that includes the payload.
        val decoded: ByteArray? = try {
            Base64.decode(payload, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            null
        }

        val parsed: Result<PropertyMessage, LorvemexError> = if (decoded == null) {
            Result.Failure(LorvemexError.ParserStringIsNotBase64Data("PayloadToWerror", payload))
        } else {
            when (val json = ScanningConfigParser.parser.parseJsonObject(source, String(decoded, StandardCharsets.UTF_8))) {
                is Result.Success -> {
                    when (val fields = ScanningConfigParser.parser.parseFields(source, json.value, ScanningConfigParser.errorFields)) {
                        is Result.Success -> {
                            // The casts rely on the value types that parseFields produces for
                            // errorFields. The resulting message keeps the page's own label,
                            // property id and uh.
                            val value = fields.value
                            Result.Success(
                                PropertyMessage(
                                    value["label"] as String,
                                    value["src"] as String,
                                    value["message"] as HashMap<String, *>,
                                    value["property_id"] as PropertyId,
                                    value["uh"] as String
                                )
                            )
                        }
                        is Result.Failure -> Result.Failure(fields.error)
                    }
                }
                is Result.Failure -> Result.Failure(json.error)
            }
        }

        val werror = when (parsed) {
            is Result.Success -> parsed.value
            is Result.Failure -> {
                // The fallback uses the settings' property id rather than one from the page. It
                // builds uh the same way sendSample does: wt_ followed by base64 of the property
                // id plus a fixed suffix.
                val propertyId = settingsUser.settings_propertyId
                val error = parsed.error
                PropertyMessage(
                    "ForwardWebPayload",
                    "InApp.Android",
                    hashMapOf(
                        "payload" to payload,
                        "errorCode" to error.code,
                        "localizedErrorMessage" to error.description()
                    ),
                    propertyId,
                    "wt_" + Base64.encodeToString((propertyId.value + "//in-app/:0x0").toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
                )
            }
        }

        sendWerror(werror, c)
    }

    /**
     * Reports a sampled load as an InAppSample message with the page URL and both version labels;
     * the URL is JSON null when unknown. A NotSampled decision sends nothing.
     */
    private fun sendSample(j1: SamplingPolicy, b: ScanConfig) {
        when (val decision = j1.samplingDecision) {
            is SamplingDecision.Sampled -> {
                val propertyId = settingsUser.settings_propertyId
                val sampled = decision.sampled

                sendWerror(
                    PropertyMessage(
                        "InAppSample",
                        "InApp.Android",
                        hashMapOf(
                            "baseUrl" to (sampled.url?.toString() ?: JSONObject.NULL),
                            "versionConfigCDNFormat" to sampled.versionConfigCDNFormat,
                            "versionScanningScriptAPI" to sampled.versionScanningScriptAPI
                        ),
                        propertyId,
                        "wt_" + Base64.encodeToString((propertyId.value + "//in-app/:0x0").toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
                    ),
                    b
                )
            }
            is SamplingDecision.NotSampled -> {
            }
        }
    }

    companion object {
        /**
         * Creates and starts the singleton. A fair one-permit semaphore admits one initialize at a
         * time, and the permit stays held across the asynchronous config fetch until
         * InitCompletion or a runtime failure releases it. Every return taken after acquiring the
         * permit releases it first. A given completion receives its result on the main thread
         * through InitCallback.
         */
        @JvmStatic fun initialize(
            settings: Settings,
            completion: Completion<Result<Lorvemex, LorvemexError>>?
        ) {
            val callback = completion?.let { InitCallback(it) }

            val onMainThread = Looper.myLooper() == Looper.getMainLooper()
            val interrupted = try {
                if (onMainThread) {
                    // The main thread must not wait here, because the permit is released from a
                    // main-looper post.
                    if (!initializeSemaphore.tryAcquire()) {
                        callback?.done(Result.Failure(LorvemexError.LorvemexIsAlreadyBeingInitialized()))
                        return
                    }
                } else {
                    // Off the main thread, the caller blocks until the current initialize
                    // finishes. An interrupt while waiting is turned into InitializeInterrupted
                    // below.
                    initializeSemaphore.acquire()
                }
                null
            } catch (e: InterruptedException) {
                e
            }

            if (interrupted != null) {
                callback?.done(Result.Failure(LorvemexError.InitializeInterrupted(interrupted)))
                return
            }

            // A finished singleton means initialize already succeeded in this process, so later
            // calls fail with LorvemexAlreadyInitialized.
            singletonsLock.lock()
            val existing = singletons
            singletonsLock.unlock()

            if (existing != null) {
                initializeSemaphore.release()
                callback?.done(Result.Failure(LorvemexError.LorvemexAlreadyInitialized()))
                return
            }

            singletonsLock.lock()
            val incomplete = incompleteSingletons
            singletonsLock.unlock()

            // This check comes after the singletons check because a successful run leaves this
            // slot set. The earlier check is what reports the already-initialized case.
            if (incomplete != null) {
                initializeSemaphore.release()
                callback?.done(Result.Failure(LorvemexError.LorvemexIsAlreadyBeingInitialized()))
                return
            }

            // The instance is registered as in progress before the native runtime is touched, and
            // every failure path below clears it again.
            val lorvemex = Lorvemex(settingsUser = settings)
            val h = InstanceHolder(instance = lorvemex)

            singletonsLock.lock()
            incompleteSingletons = h
            singletonsLock.unlock()

            // Runtime setup happens under Runtime.lock. installed is set only after
            // nativeInitialize returns true, so a failed attempt can be retried by a later
            // initialize, while a second setup after success fails with RuntimeAlreadyInitialized.
            Runtime.lock.lock()
            val runtimeResult: Result<Nothing, LorvemexError> = if (Runtime.installed) {
                Result.Failure(LorvemexError.RuntimeAlreadyInitialized())
            } else {
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                val sdkInt = Build.VERSION.SDK_INT
                println("Lorvemex  v '$manufacturer' '$model' '$sdkInt'")
                // The manufacturer is compared case-insensitively, but the model and API level
                // exactly, so only a Pixel 2 on API 26 is refused.
                if (manufacturer.lowercase(Locale.ROOT) == "google" && model == "Pixel 2" && sdkInt == 26) {
                    Result.Failure(LorvemexError.HardwareBlacklisted(manufacturer, model, sdkInt))
                } else {
                    try {
                        // loadLibrary throws UnsatisfiedLinkError when the library cannot be
                        // loaded, and that is caught below. nativeInitialize receives the API
                        // level and the first supported ABI, or <unknown> when the list is empty.
                        System.loadLibrary("nhook")
                        val abi = Build.SUPPORTED_ABIS.firstOrNull()
                        if (Runtime.nativeInitialize(sdkInt, abi ?: "<unknown>")) {
                            Runtime.installed = true
                            Result.Success(Nothing.INSTANCE)
                        } else {
                            Result.Failure(LorvemexError.RuntimeIntegrationFailed())
                        }
                    } catch (e: UnsatisfiedLinkError) {
                        Result.Failure(LorvemexError.IntegrationLoadFailed(e))
                    }
                }
            }
            Runtime.lock.unlock()

            // Success hands off to start, so the permit stays held until InitCompletion runs.
            when (runtimeResult) {
                is Result.Success -> lorvemex.start(InitCompletion(lorvemex, callback))
                is Result.Failure -> {
                    singletonsLock.lock()
                    incompleteSingletons = null
                    singletonsLock.unlock()
                    initializeSemaphore.release()
                    callback?.done(Result.Failure(runtimeResult.error))
                }
            }
        }

        /**
         * Performs one fetch on the calling executor thread and posts the outcome to the main
         * looper. Each step turns its IOException into a DownloadFailed error and skips the later
         * steps, so one result is delivered per call. Connections that are not HTTP skip the
         * status check.
         */
        private fun downloadBlocking(
            url: URL,
            completion: Completion<Result<ByteArray, LorvemexError>>
        ) {
            val connectionResult: Result<URLConnection?, LorvemexError> = try {
                Result.Success(url.openConnection())
            } catch (err: IOException) {
                Result.Failure(LorvemexError.DownloadFailed(url, err))
            }

            val downloadResult: Result<ByteArray, LorvemexError> = when (connectionResult) {
                is Result.Success -> {
                    val connection = connectionResult.value
                    if (connection == null) {
                        Result.Failure(LorvemexError.DownloadConnectionIsNull(url))
                    } else {
                        // The 5000 ms limit bounds only connecting. Caches are turned off for this
                        // connection and also as the default for connections created later.
                        connection.connectTimeout = 5000
                        connection.defaultUseCaches = false
                        connection.useCaches = false

                        val connectError: LorvemexError? = try {
                            connection.connect()
                            null
                        } catch (err: IOException) {
                            LorvemexError.DownloadFailed(url, err)
                        }

                        if (connectError != null) {
                            Result.Failure(connectError)
                        } else {
                            val responseError: LorvemexError? = if (connection is HttpURLConnection) {
                                val responseCode: Result<Int, LorvemexError> = try {
                                    Result.Success(connection.responseCode)
                                } catch (e: IOException) {
                                    Result.Failure(LorvemexError.DownloadFailed(url, e))
                                }

                                when (responseCode) {
                                    is Result.Success -> {
                                        val code = responseCode.value
                                        // Any status other than 200, including other 2xx codes,
                                        // fails with the status, message and headers. The message
                                        // is optional because reading it can itself throw.
                                        if (code != 200) {
                                            val responseMessage: String? = try {
                                                connection.responseMessage
                                            } catch (e: IOException) {
                                                null
                                            }
                                            LorvemexError.DownloadHTTPResponseNotOK(url, code, responseMessage, connection.headerFields)
                                        } else {
                                            null
                                        }
                                    }
                                    is Result.Failure -> responseCode.error
                                }
                            } else {
                                null
                            }

                            val bodyResult: Result<ByteArray, LorvemexError> = if (responseError == null) {
                                val streamResult: Result<InputStream?, LorvemexError> = try {
                                    Result.Success(connection.inputStream)
                                } catch (err: IOException) {
                                    Result.Failure(LorvemexError.DownloadFailed(url, err))
                                }

                                when (streamResult) {
                                    is Result.Success -> {
                                        val inputStream = streamResult.value
                                        if (inputStream == null) {
                                            Result.Failure(LorvemexError.DownloadInputStreamIsNull(url))
                                        } else {
                                            val bufferedStream = BufferedInputStream(inputStream, 4096)
                                            val outputBytes = ByteArrayOutputStream()
                                            val buffer = ByteArray(4096)
                                            var readError: LorvemexError? = null
                                            var count = 0

                                            // count starts at 0, so the first pass writes nothing
                                            // and only reads. Example: a 6000-byte body read as
                                            // 4096 then 1904 bytes is written on the second and
                                            // third passes. The -1 end marker stops the loop
                                            // before it is written, and a read error stops it too.
                                            while (readError == null && count != -1) {
                                                outputBytes.write(buffer, 0, count)
                                                try {
                                                    count = bufferedStream.read(buffer)
                                                } catch (err: IOException) {
                                                    readError = LorvemexError.DownloadFailed(url, err)
                                                }
                                            }

                                            val dataResult: Result<ByteArray, LorvemexError> = if (readError == null) {
                                                val closeError: LorvemexError? = try {
                                                    outputBytes.close()
                                                    null
                                                } catch (e: IOException) {
                                                    LorvemexError.DownloadFailed(url, e)
                                                }
                                                if (closeError == null) {
                                                    val bytes = outputBytes.toByteArray()
                                                    // An empty body is treated as a failure, so
                                                    // successful results never hold a zero-length array.
                                                    if (bytes.isEmpty()) {
                                                        Result.Failure(LorvemexError.DownloadNoData(url))
                                                    } else {
                                                        Result.Success(bytes)
                                                    }
                                                } else {
                                                    Result.Failure(closeError)
                                                }
                                            } else {
                                                Result.Failure(readError)
                                            }

                                            // Closing errors are not important here, but closing is still attempted.
                                            try {
                                                bufferedStream.close()
                                            } catch (err: IOException) {
                                            }
                                            try {
                                                inputStream.close()
                                            } catch (err: IOException) {
                                            }
                                            dataResult
                                        }
                                    }
                                    is Result.Failure -> Result.Failure(streamResult.error)
                                }
                            } else {
                                Result.Failure(responseError)
                            }

                            // The HTTP connection is released once the body is read or the error
                            // is known.
                            if (connection is HttpURLConnection) {
                                connection.disconnect()
                            }
                            bodyResult
                        }
                    }
                }
                is Result.Failure -> Result.Failure(connectionResult.error)
            }

            // The completion runs on the main looper through handlerNetwork, whatever executor ran
            // the download.
            handlerNetwork.post {
                completion.done(downloadResult)
            }
        }

        /**
         * Sends data as a text/plain UTF-8 POST body. The steps run in order: set the method,
         * connect, write, flush, close, then open the response stream, which waits for the server.
         * A failure at any step skips the rest, and connections that are not HTTP fail without
         * sending a request.
         */
        private fun uploadBlocking(
            url: URL,
            data: ByteArray,
            completion: Completion<Result<Nothing, LorvemexError>>?
        ) {
            val connectionResult: Result<URLConnection?, LorvemexError> = try {
                Result.Success(url.openConnection())
            } catch (e: IOException) {
                Result.Failure(LorvemexError.UploadFailed(url, e))
            }

            val uploadResult: Result<Nothing, LorvemexError> = when (connectionResult) {
                is Result.Success -> {
                    val connection = connectionResult.value
                    if (connection == null) {
                        Result.Failure(LorvemexError.UploadConnectionIsNull(url))
                    } else if (connection is HttpURLConnection) {
                        connection.connectTimeout = 5000
                        connection.defaultUseCaches = false
                        connection.useCaches = false
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8")

                        val methodError: LorvemexError? = try {
                            connection.requestMethod = "POST"
                            null
                        } catch (err: ProtocolException) {
                            LorvemexError.UploadFailed(url, err)
                        }

                        val sendResult: Result<Nothing, LorvemexError> = if (methodError == null) {
                            val connectError: LorvemexError? = try {
                                connection.connect()
                                null
                            } catch (err: IOException) {
                                LorvemexError.UploadFailed(url, err)
                            }

                            if (connectError == null) {
                                val outputResult: Result<OutputStream?, LorvemexError> = try {
                                    Result.Success(connection.outputStream)
                                } catch (e: IOException) {
                                    Result.Failure(LorvemexError.UploadFailed(url, e))
                                }

                                when (outputResult) {
                                    is Result.Success -> {
                                        val outputStream = outputResult.value
                                        if (outputStream == null) {
                                            Result.Failure(LorvemexError.UploadOutputStreamIsNull(url))
                                        } else {
                                            val bufferedStream = BufferedOutputStream(outputStream)

                                            val writeError: LorvemexError? = try {
                                                bufferedStream.write(data)
                                                null
                                            } catch (e: IOException) {
                                                LorvemexError.UploadFailed(url, e)
                                            }

                                            if (writeError == null) {
                                                val flushError: LorvemexError? = try {
                                                    bufferedStream.flush()
                                                    null
                                                } catch (e: IOException) {
                                                    LorvemexError.UploadFailed(url, e)
                                                }

                                                val writtenResult: Result<Nothing, LorvemexError> = if (flushError == null) {
                                                    val closeError: LorvemexError? = try {
                                                        bufferedStream.close()
                                                        null
                                                    } catch (e: IOException) {
                                                        LorvemexError.UploadFailed(url, e)
                                                    }

                                                    if (closeError == null) {
                                                        // Opening the input stream waits for the response.
                                                        // HttpURLConnection throws IOException here for
                                                        // error statuses, which becomes UploadFailed. The
                                                        // response body itself is not read.
                                                        val inputResult: Result<InputStream?, LorvemexError> = try {
                                                            Result.Success(connection.inputStream)
                                                        } catch (e: IOException) {
                                                            Result.Failure(LorvemexError.UploadFailed(url, e))
                                                        }

                                                        when (inputResult) {
                                                            is Result.Success -> {
                                                                val inputStream = inputResult.value
                                                                if (inputStream == null) {
                                                                    Result.Failure(LorvemexError.UploadInputStreamIsNull(url))
                                                                } else {
                                                                    try {
                                                                        inputStream.close()
                                                                    } catch (e: IOException) {
                                                                    }
                                                                    Result.Success(Nothing.INSTANCE)
                                                                }
                                                            }
                                                            is Result.Failure -> Result.Failure(inputResult.error)
                                                        }
                                                    } else {
                                                        Result.Failure(closeError)
                                                    }
                                                } else {
                                                    Result.Failure(flushError)
                                                }

                                                // The underlying stream is closed again after the
                                                // buffered close, with errors ignored.
                                                try {
                                                    outputStream.close()
                                                } catch (e: IOException) {
                                                }
                                                writtenResult
                                            } else {
                                                Result.Failure(writeError)
                                            }
                                        }
                                    }
                                    is Result.Failure -> Result.Failure(outputResult.error)
                                }
                            } else {
                                Result.Failure(connectError)
                            }
                        } else {
                            Result.Failure(methodError)
                        }

                        connection.disconnect()
                        sendResult
                    } else {
                        Result.Failure(LorvemexError.UploadConnectionUnexpectedType(url, connection.javaClass))
                    }
                }
                is Result.Failure -> Result.Failure(connectionResult.error)
            }

            // Without a completion the result goes nowhere. Otherwise it is posted to the main
            // looper.
            if (completion != null) {
                handlerNetwork.post {
                    completion.done(uploadResult)
                }
            }
        }

        /**
         * Uses a single thread, so downloads run one at a time in submission order. A slow config
         * fetch delays any script download queued behind it.
         */
        private val executorDownloads: ExecutorService = Executors.newSingleThreadExecutor()

        fun download(url: URL, completion: Completion<Result<ByteArray, LorvemexError>>) {
            executorDownloads.execute { downloadBlocking(url, completion) }
        }

        /**
         * Uses two threads, so at most two uploads run at once and the rest wait in the queue.
         */
        private val executorUploads: ExecutorService = Executors.newFixedThreadPool(2)

        /**
         * Returns immediately, and the upload runs later on the upload pool.
         */
        fun upload(url: URL, data: ByteArray, completion: Completion<Result<Nothing, LorvemexError>>?) {
            executorUploads.execute { uploadBlocking(url, data, null) }
        }

        /**
         * One permit with fair ordering, so initialize calls waiting off the main thread are
         * admitted in arrival order.
         */
        internal val initializeSemaphore = Semaphore(1, true)
        /**
         * Set only by InitCompletion on success, under singletonsLock.
         */
        var singletons: InstanceHolder? = null
        /**
         * Holds the instance from its registration in initialize until that run fails; a failure
         * clears it.
         */
        var incompleteSingletons: InstanceHolder? = null
        val singletonsLock: Lock = ReentrantLock()

        /**
         * Drawn once when the companion is initialized and passed to every ScanConfig.create, so
         * all configs in this process share it.
         */
        private val inAppEnableRandom = Random().nextFloat()

        /**
         * A main-looper handler that delivers each download result, and each upload result that
         * has a completion.
         */
        private val handlerNetwork = Handler(Looper.getMainLooper())

        /**
         * versionScanningScriptAPI is passed to scanningScriptUrl, and versionConfigCDNFormat
         * forms a config path segment. Both texts are also sent in sample reports.
         */
        private val versionScanningScriptAPI = Caption("4.0.2")
        private val versionConfigCDNFormat = Label("4.0.2")
    }

}
