/*
 * An Android view showing a story's audio playback as a collapsed panel or an expanded panel,
 * mirroring and driving the shared player held by AudioPlayerUtil. Each constructor inflates the
 * layout, binds the child views, registers the view as the time bar's scrub listener and wires the
 * buttons. setData fills in text and image. updateProgressBar copies duration and position from
 * the player into the time bar and reposts itself through the view's handler until the player is
 * idle or ended. When the player goes idle, onPlayerStateChanged clicks the visible close button,
 * which stops playback, hides the panel, notifies closeCallback and logs a stop event; onDestroy
 * cancels the refresh loop and unregisters.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar

class AudioPlayerView : FrameLayout, Player.Listener, TimeBar.OnScrubListener {
    /**
     * Called by either close handler after playback is stopped and the panel hidden, including
     * when onPlayerStateChanged closes the panel because the player went idle.
     */
    interface CloseCallback {
        fun onClose()
    }
    /**
     * Analytics labels for gaHearTheStoryStop that tell which panel was closed: the expanded close
     * sends Full, the collapsed close sends Mini.
     */
    companion object {
        private const val Full = "full"
        private const val Mini = "mini"

        fun getFull(): String {
            return Full
        }

        fun getMini(): String {
            return Mini
        }
    }

    private val TAG: String = AudioPlayerView::class.java.canonicalName

    /**
     * Starts true and is flipped by playClicked, which picks pause or resume from this flag alone;
     * call updatePlayPause after playback changes elsewhere so the flag and icons match the player
     * again.
     */
    var playing: Boolean = true
    var content: Content? = null
    lateinit var title: TextView
    lateinit var expanded_title: TextView
    lateinit var author: TextView
    lateinit var expanded_author: TextView
    lateinit var image: GlideImageView
    lateinit var close: ImageView
    lateinit var expanded_close: ImageView
    lateinit var time: TextView
    lateinit var seekBar: DefaultTimeBar
    lateinit var playPause: ImageView
    lateinit var expanded_playPause: ImageView
    lateinit var carat: ImageView
    /**
     * True from onScrubStart to onScrubStop; while set, updateProgressBar leaves the bar's
     * position alone so periodic refreshes don't move the thumb under the user's finger.
     */
    private var dragging: Boolean = false
    /**
     * Millisecond snapshots taken by updateProgressBar (0 when there is no player) and sent by the
     * close handlers, so the reported values can lag playback by up to one refresh interval.
     */
    var audioDuration: Long = 0
    var currentPosition: Long = 0
    /**
     * Set once the start event is sent; nothing in this class clears it, so calling setData with
     * new content does not log a second start.
     */
    var hasLoggedStartEvent = false

    /**
     * Title and author clicks switch from collapsed to expanded, and the carat switches back;
     * onPlayerStateChanged uses collapsedLayout's visibility to choose which close button to
     * click.
     */
    lateinit var collapsedLayout: RelativeLayout
    lateinit var expandedLayout: RelativeLayout

    lateinit var fastforward: ImageView
    lateinit var rewind: ImageView

    /**
     * When null, closing still stops playback, hides the panel and logs analytics; only the
     * notification is skipped.
     */
    var closeCallback: CloseCallback? = null

    /**
     * Forces full width and wrap-content height. All three constructors run the same setup, so any
     * change to the view wiring must be repeated in each one.
     */
    constructor(context: Context) : super(context) {
        setLayoutParams(
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // Must come before the lookups, because the children only exist once the layout has been
        // inflated into this view.
        View.inflate(getContext(), R.layout.audio_player_view, this)

        title = findViewById(R.id.title)
        expanded_title = findViewById(R.id.expanded_title)
        author = findViewById(R.id.author)
        expanded_author = findViewById(R.id.expanded_author)
        image = findViewById(R.id.image)
        close = findViewById(R.id.close)
        expanded_close = findViewById(R.id.expanded_close)
        time = findViewById(R.id.time)
        seekBar = findViewById(R.id.exo_progress)
        playPause = findViewById(R.id.play_pause)
        expanded_playPause = findViewById(R.id.expanded_play_pause)
        carat = findViewById(R.id.carat)

        collapsedLayout = findViewById(R.id.collapsed_layout)
        expandedLayout = findViewById(R.id.expanded_layout)

        fastforward = findViewById(R.id.fastforward)
        rewind = findViewById(R.id.rewind)

        // Without this registration onScrubStart and onScrubStop never fire, so the user's seeks
        // would do nothing.
        seekBar.addListener(this)

        // The listener is removed before stop so that, if stopping reports an idle state,
        // onPlayerStateChanged here is not re-entered and does not click close again.
        expanded_close.setOnClickListener({ view ->
            AudioPlayerUtil.removeListener(this)
            AudioPlayerUtil.stop(view.context)
            expandedLayout.visibility = GONE
            closeCallback?.onClose()

            // Logged only when content has been set through setData; otherwise closing sends no
            // event.
            content?.let {
                AnalyticsUtility.gaHearTheStoryStop(context, it, Full, currentPosition, audioDuration)
            }
        })

        close.setOnClickListener({ view ->
            AudioPlayerUtil.removeListener(this)
            AudioPlayerUtil.stop(view.context)
            collapsedLayout.visibility = GONE
            closeCallback?.onClose()

            content?.let {
                AnalyticsUtility.gaHearTheStoryStop(context, it, Mini, currentPosition, audioDuration)
            }
        })

        // The progress is refreshed before the expanded panel appears so its time bar shows
        // current values at once; the refresh also starts the periodic update loop.
        title.setOnClickListener({ view ->
            content?.let {
                AnalyticsUtility.gaHearTheStoryExpanded(context, it)
            }
            updateProgressBar()
            collapsedLayout.visibility = GONE
            expandedLayout.visibility = VISIBLE
        })

        author.setOnClickListener({ view ->
            content?.let {
                AnalyticsUtility.gaHearTheStoryExpanded(context, it)
            }
            updateProgressBar()
            collapsedLayout.visibility = GONE
            expandedLayout.visibility = VISIBLE
        })

        // Collapsing is not logged and does not refresh the progress, unlike expanding.
        carat.setOnClickListener({ _ ->
            collapsedLayout.visibility = VISIBLE
            expandedLayout.visibility = GONE
        })

        // Both play buttons share playClicked, so the collapsed and expanded icons always change
        // together.
        playPause.setOnClickListener({ _ ->
            playClicked()
        })

        expanded_playPause.setOnClickListener({ _ ->
            playClicked()
        })

        fastforward.setOnClickListener({ view ->
            AudioPlayerUtil.forward10()
        })

        rewind.setOnClickListener({ _ ->
            AudioPlayerUtil.back10()
        })
    }

    /**
     * Constructor used for XML inflation; its setup is the same as the one above.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setLayoutParams(
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        View.inflate(getContext(), R.layout.audio_player_view, this)

        title = findViewById(R.id.title)
        expanded_title = findViewById(R.id.expanded_title)
        author = findViewById(R.id.author)
        expanded_author = findViewById(R.id.expanded_author)
        image = findViewById(R.id.image)
        close = findViewById(R.id.close)
        expanded_close = findViewById(R.id.expanded_close)
        time = findViewById(R.id.time)
        seekBar = findViewById(R.id.exo_progress)
        playPause = findViewById(R.id.play_pause)
        expanded_playPause = findViewById(R.id.expanded_play_pause)
        carat = findViewById(R.id.carat)

        collapsedLayout = findViewById(R.id.collapsed_layout)
        expandedLayout = findViewById(R.id.expanded_layout)

        fastforward = findViewById(R.id.fastforward)
        rewind = findViewById(R.id.rewind)

        seekBar.addListener(this)

        expanded_close.setOnClickListener({ view ->
            AudioPlayerUtil.removeListener(this)
            AudioPlayerUtil.stop(view.context)
            expandedLayout.visibility = GONE
            closeCallback?.onClose()

            content?.let {
                AnalyticsUtility.gaHearTheStoryStop(context, it, Full, currentPosition, audioDuration)
            }
        })

        close.setOnClickListener({ view ->
            AudioPlayerUtil.removeListener(this)
            AudioPlayerUtil.stop(view.context)
            collapsedLayout.visibility = GONE
            closeCallback?.onClose()

            content?.let {
                AnalyticsUtility.gaHearTheStoryStop(context, it, Mini, currentPosition, audioDuration)
            }
        })

        title.setOnClickListener({ view ->
            content?.let {
                AnalyticsUtility.gaHearTheStoryExpanded(context, it)
            }
            updateProgressBar()
            collapsedLayout.visibility = GONE
            expandedLayout.visibility = VISIBLE
        })

        author.setOnClickListener({ view ->
            content?.let {
                AnalyticsUtility.gaHearTheStoryExpanded(context, it)
            }
            updateProgressBar()
            collapsedLayout.visibility = GONE
            expandedLayout.visibility = VISIBLE
        })

        carat.setOnClickListener({ _ ->
            collapsedLayout.visibility = VISIBLE
            expandedLayout.visibility = GONE
        })

        playPause.setOnClickListener({ _ ->
            playClicked()
        })

        expanded_playPause.setOnClickListener({ _ ->
            playClicked()
        })

        fastforward.setOnClickListener({ view ->
            AudioPlayerUtil.forward10()
        })

        rewind.setOnClickListener({ _ ->
            AudioPlayerUtil.back10()
        })
    }

    /**
     * Constructor used with a default style attribute; its setup is the same as the ones above.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayoutParams(LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))

        View.inflate(getContext(), R.layout.audio_player_view, this)

        title = findViewById(R.id.title)
        expanded_title = findViewById(R.id.expanded_title)
        author = findViewById(R.id.author)
        expanded_author = findViewById(R.id.expanded_author)
        image = findViewById(R.id.image)
        close = findViewById(R.id.close)
        expanded_close = findViewById(R.id.expanded_close)
        time = findViewById(R.id.time)
        seekBar = findViewById(R.id.exo_progress)
        playPause = findViewById(R.id.play_pause)
        expanded_playPause = findViewById(R.id.expanded_play_pause)
        carat = findViewById(R.id.carat)

        collapsedLayout = findViewById(R.id.collapsed_layout)
        expandedLayout = findViewById(R.id.expanded_layout)

        fastforward = findViewById(R.id.fastforward)
        rewind = findViewById(R.id.rewind)

        seekBar.addListener(this)

        expanded_close.setOnClickListener({ view ->
            AudioPlayerUtil.removeListener(this)
            AudioPlayerUtil.stop(view.context)
            expandedLayout.visibility = GONE
            closeCallback?.onClose()

            content?.let {
                AnalyticsUtility.gaHearTheStoryStop(context, it, Full, currentPosition, audioDuration)
            }
        })

        close.setOnClickListener({ view ->
            AudioPlayerUtil.removeListener(this)
            AudioPlayerUtil.stop(view.context)
            collapsedLayout.visibility = GONE
            closeCallback?.onClose()

            content?.let {
                AnalyticsUtility.gaHearTheStoryStop(context, it, Mini, currentPosition, audioDuration)
            }
        })

        title.setOnClickListener({ view ->
            content?.let {
                AnalyticsUtility.gaHearTheStoryExpanded(context, it)
            }
            updateProgressBar()
            collapsedLayout.visibility = GONE
            expandedLayout.visibility = VISIBLE
        })

        author.setOnClickListener({ view ->
            content?.let {
                AnalyticsUtility.gaHearTheStoryExpanded(context, it)
            }
            updateProgressBar()
            collapsedLayout.visibility = GONE
            expandedLayout.visibility = VISIBLE
        })

        carat.setOnClickListener({ _ ->
            collapsedLayout.visibility = VISIBLE
            expandedLayout.visibility = GONE
        })

        playPause.setOnClickListener({ _ ->
            playClicked()
        })

        expanded_playPause.setOnClickListener({ _ ->
            playClicked()
        })

        fastforward.setOnClickListener({ view ->
            AudioPlayerUtil.forward10()
        })

        rewind.setOnClickListener({ _ ->
            AudioPlayerUtil.back10()
        })
    }

    /**
     * Each icon shows the action the next tap will take: the play icon after pausing and the pause
     * icon after resuming.
     */
    fun playClicked() {
        if (playing) {
            playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.play))
            expanded_playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.play))
            AudioPlayerUtil.pause()
            playing = false
        } else {
            playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.pause))
            expanded_playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.pause))
            AudioPlayerUtil.resume()
            playing = true
        }
    }

    /**
     * The collapsed panel shows shortHeadline and the expanded panel shows the full title, while
     * both show the author. The default logo is used when there is no promo image. Playback state
     * and hasLoggedStartEvent are left untouched.
     */
    fun setData(content: Content) {
        this.content = content

        title.text = content.shortHeadline
        expanded_title.text = content.title
        author.text = content.author
        expanded_author.text = content.author
        if (content.promoImage != null) {
            image.setImageUrl(content.promoImage!!.thumbUrl)
        } else {
            image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.logo_default))
        }
        time.text = Utils.getArticleTimestampTop(content.dateCreated, content.dateModified)
    }

    /**
     * Before the player has started, the flag and icons are left as they are; after that, both
     * follow AudioPlayerUtil.isPlaying.
     */
    fun updatePlayPause() {
        if (AudioPlayerUtil.hasStarted()) {
            playing = AudioPlayerUtil.isPlaying()
            if (!playing) {
                playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play))
                expanded_playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play))
            } else {
                playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pause))
                expanded_playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pause))
            }
        }
    }

    fun updateCollapsedLayoutVisibility() {
        collapsedLayout.visibility = View.VISIBLE
        expandedLayout.visibility = View.GONE
    }

    /**
     * The progress is refreshed on every state change. On idle, if the collapsed panel is not
     * visible (the expanded panel is showing, or both are gone), the expanded close runs and logs
     * Full.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        updateProgressBar()
        if (playbackState == ExoPlayer.STATE_IDLE) {
            if (collapsedLayout.visibility == View.VISIBLE) {
                close.callOnClick()
            } else {
                expanded_close.callOnClick()
            }
        }
    }

    /**
     * A single Runnable is kept so removeCallbacks can cancel exactly the pending refresh.
     */
    private val updateProgressAction = Runnable { updateProgressBar() }

    fun updateProgressBar() {
        audioDuration = AudioPlayerUtil.player?.getDuration() ?: 0
        currentPosition = AudioPlayerUtil.player?.getCurrentPosition() ?: 0

        // The start event carries the duration read on this first refresh with content, which may
        // be the player's not-yet-known value if the media has not loaded.
        if (!hasLoggedStartEvent && content != null) {
            hasLoggedStartEvent = true
            AnalyticsUtility.gaHearTheStoryStart(context, content!!, audioDuration)
        }

        // While dragging, the duration and buffered position still update and only the thumb
        // position is frozen.
        if (!dragging) {
            seekBar.setPosition(currentPosition)
        }

        seekBar.setDuration(audioDuration)
        seekBar.setBufferedPosition(AudioPlayerUtil.player?.bufferedPosition ?: 0)

        // Any pending refresh is cancelled before one may be reposted, so repeated calls from
        // clicks and state changes never stack up parallel loops.
        handler?.removeCallbacks(updateProgressAction)

        // A missing player counts as idle, so no further refresh is scheduled.
        val playbackState = AudioPlayerUtil.player?.playbackState ?: ExoPlayer.STATE_IDLE

        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            var delayMs: Long

            // While playing, schedule the next update close to the next whole second of playback
            if (AudioPlayerUtil.player?.playWhenReady == true && playbackState == ExoPlayer.STATE_READY) {
                // Worked example: at position 3450 the delay is 550, firing at 4000. At 3850 the
                // delay would be 150, which is under 200, so it becomes 1150 and fires at 5000. At
                // exactly 3000 the delay is 1000.
                delayMs = 1000 - currentPosition % 1000
                if (delayMs < 200) {
                    delayMs += 1000
                }
            } else {
                // When paused or buffering there is no whole second to line up with, so the view
                // simply polls once a second.
                delayMs = 1000
            }

            // getHandler is null while the view is detached, so no refresh is posted then and the
            // loop stops until another call restarts it.
            handler?.postDelayed(updateProgressAction, delayMs)
        }
    }

    /**
     * Nothing happens while dragging; the seek is done only when the scrub stops.
     */
    override fun onScrubMove(timeBar: TimeBar, position: Long) { }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        dragging = true
    }

    /**
     * A cancelled scrub does not seek. dragging is cleared either way so the next refresh moves
     * the thumb back to the real position.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (!canceled) {
            AudioPlayerUtil.player?.seekTo(position)
        }
        dragging = false
    }

    /**
     * Must be called by the owner, because nothing in this class calls it. It stops the refresh
     * loop and detaches the view from AudioPlayerUtil.
     */
    fun onDestroy() {
        handler?.removeCallbacks(updateProgressAction)

        AudioPlayerUtil.removeListener(this)
    }
}
