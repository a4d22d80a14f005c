/*
 * Collects the failures from download, install and uninstall results and forwards each result to
 * its matching callback. The errors list is shared across threads and is touched only while lock
 * is held. Each callback runs after unlock.
 */
package app.config

import com.lorvemex.sdk.Completion
import com.lorvemex.sdk.LorvemexError
import com.lorvemex.sdk.Nothing
import com.lorvemex.sdk.Result
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.locks.ReentrantLock

class ResultReporter(
    val onUninstallHooksResult: Callback<Result<Nothing, LorvemexError>>,
    val onInstallHooksResult: Callback<Result<WebViewHolder, LorvemexError>>,
    val onRemoveScanningScriptResult: Callback<Result<Nothing, LorvemexError>>,
    val onDownloadScanningScriptResult: Callback<Result<ScanningScript, LorvemexError>>,
    val onStopUpdateTimerResult: Callback<Result<Nothing, LorvemexError>>,
    val onStartUpdateTimerResult: Callback<Result<ScheduledExecutorService, LorvemexError>>,
    internal val completion: Completion<Result<Nothing, LorvemexError>>?
) {
    internal val lock: ReentrantLock = ReentrantLock()
    internal var pendingCount: Int = 0
    /**
     * Grows by one entry per Failure reported, in report order; successes add nothing.
     */
    internal val errors: MutableList<LorvemexError> = mutableListOf()
    internal var finished = false

    fun reportDownloadResult(result: Result<ScanningScript, LorvemexError>) {
        lock.lock()
        // Only a Failure contributes its error to the shared list.
        if (result !is Result.Success && result is Result.Failure)
            errors += result.error
        lock.unlock()
        // Called outside the lock, so other threads can report while this callback runs.
        onDownloadScanningScriptResult(result)
    }
    fun reportInstallResult(result: Result<WebViewHolder, LorvemexError>) {
        lock.lock()
        if (result !is Result.Success && result is Result.Failure)
            errors += result.error
        lock.unlock()
        onInstallHooksResult(result)
    }
    fun reportUninstallResult(result: Result<Nothing, LorvemexError>) {
        lock.lock()
        if (result !is Result.Success && result is Result.Failure)
            errors += result.error
        lock.unlock()
        onUninstallHooksResult(result)
    }

}
