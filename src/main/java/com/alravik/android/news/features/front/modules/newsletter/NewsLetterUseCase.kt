/*
 * Decides which newsletter configs a front may show. insert filters the list held in
 * configsLiveData against stored subscriptions, the reader's close count and each config's date
 * window, all checked per config by matchingNewsLetter. loadNewsletterDetails starts
 * fetchNewsletterDetails on a main-thread scope and returns without waiting.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.news.features.local_storage.PreferencesManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object NewsLetterUseCase {

    val configsLiveData = MutableLiveData<List<NewsLetterConfig>?>()

    /**
     * Returns null when configsLiveData holds no list, otherwise the matching subset, which may be
     * empty; subscriptions are read as comma-separated list codes.
     */
    fun insert(context: Context, front: String): List<NewsLetterConfig>? {
        var toRet: List<NewsLetterConfig>? = null
        configsLiveData.value?.let { list ->
            val subsRawString = PreferencesManager.getNewsLetterSubscriptions(context)
            val subs = subsRawString.split(",")
            val userClosedNewsletterCount =
                PreferencesManager.getUserClosedNewsletterModuleCounter(context)
            val today = Calendar.getInstance().time
            toRet = list.filter {
                matchingNewsLetter(it, front, subs, today, userClosedNewsletterCount)
            }
        }
        return toRet
    }

    /**
     * Compares calendar days only, in the default time zone, so 09:00 and 23:00 on one day count
     * as equal.
     */
    private fun isSameDate(dateA: Date, dateB: Date): Boolean {
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val stringDateA = simpleDateFormat.format(dateA)
        val stringDateB = simpleDateFormat.format(dateB)
        return stringDateA == stringDateB
    }

    internal fun matchingNewsLetter(
        config: NewsLetterConfig,
        front: String,
        subscriptions: List<String>,
        today: Date,
        currentManuallyClosedCount: Int
    ): Boolean {
        // config.fronts must hold lowercase names to match, since only the front argument is
        // lowercased.
        if (config.fronts.contains(front.lowercase()) && config.enabled) {
            if (subscriptions.contains(config.listCode)) {
                return false
            }
            // A start later today passes because a same-day start is accepted, while a start
            // tomorrow fails; the end must be strictly after now, and a threshold of 3 hides the
            // module once it has been closed 3 times.
            config.start?.let { startDate ->
                if (!isSameDate(startDate, today)) {
                    if (!startDate.before(today)) {
                        return false
                    }
                }
            }
            config.end?.let { endDate ->
                if (!endDate.after(today)) {
                    return false
                }
            }
            if (currentManuallyClosedCount >= config.closingThreshold) {
                return false
            }
        } else {
            return false
        }
        return true
    }


    fun loadNewsletterDetails(url: String, ctx:Context) {
        MainScope().launch {
            fetchNewsletterDetails(ctx, url)
        }
    }


}
