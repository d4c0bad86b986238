/*
 * Hosts an ExoPlayer view that plays one URL, creating the player in onStart and releasing it in
 * onStop. On release it saves the window index, position and play-when-ready so the next player
 * resumes from the same point. setUrl stores the URL and, if a player is live and playing a
 * different item, swaps its media item. Clicks on the controls layout and the ended playback state
 * are forwarded to the PlayerCallbacks listener.
 */
package app.player

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.NetworkObservingFragment
import com.zallatia.dentcore.CoreProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import app.core.DentRepository
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import app.viewbinding.PlayerBinding

class PlayerFragment : NetworkObservingFragment() {
    private var binding: PlayerBinding? = null
    private var url: String? = null
    /**
     * The setter attaches each new player, or null after release, to the bound PlayerView, and
     * assigning the same instance does nothing.
     */
    private var player: SimpleExoPlayer? = null
        set(value) {
            if (field == value) return
            field = value
            // Keep the player view bound to the current player
            getPlayerView()?.player = value
        }
    /**
     * These are copied out in releasePlayer and applied in initializePlayer, so the first player
     * starts at window 0, position 0, with playback on.
     */
    private var windowIndex = 0
    private var position = 0L
    private var playWhenReady = true

    interface PlayerCallbacks {
        fun onViewClick()
        fun onPlaybackEnded()
    }

    var listener: PlayerCallbacks? = null

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // onStart has normally already built a player, so this only creates one when none exists.
        if (player == null) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlayerBinding.inflate(inflater)
        setupControls()
        return binding?.root
    }

    fun setUrl(url: String?) {
        if (this.url != url) {
            this.url = url
            reloadIfUrlChanged()
        }
    }

    private fun initializePlayer() {
        // When the fragment has no context, the application context is used instead.
        val context: Context = context ?: CoreProvider.AppContext()
        val url = this.url ?: return // If no url set, no play
        val mediaItem = MediaItem.fromUri(url)

        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) {
                    this@PlayerFragment.listener?.onPlaybackEnded()
                }
                super.onPlaybackStateChanged(state)
            }
        }

        // Saved state is applied before prepare so the player loads at the restored window and
        // position.
        player = SimpleExoPlayer
                .Builder(context)
                .build().apply {
                    setMediaItem(mediaItem)
                    playWhenReady = this@PlayerFragment.playWhenReady
                    seekTo(windowIndex, position)
                    prepare()
                    addListener(listener)
                }
    }

    private fun reloadIfUrlChanged() {
        val p = player ?: return
        val url = url ?: return

        // If there is no current media item, the uri is null and its string is "null", so any
        // ordinary URL differs and triggers loadMedia.
        val currentUrl = p.currentMediaItem?.playbackProperties?.uri
        if (url != currentUrl.toString()) {
            loadMedia()
        }
    }

    private fun loadMedia() {
        val p = player ?: return
        val url = this.url ?: return
        // The new item replaces the current one on the existing player, without building a new
        // player.
        p.setMediaItem(MediaItem.fromUri(url))
    }

    private fun releasePlayer() {
        player?.let { exoPlayer ->
            position = exoPlayer.currentPosition
            windowIndex = exoPlayer.currentWindowIndex
            playWhenReady = exoPlayer.playWhenReady
            exoPlayer.release()
        }
        player = null
    }

    private fun findControlsLayout(): ConstraintLayout? = getPlayerView()?.findViewById(R.id.player_controls)

    private fun getPlayerView(): PlayerView? = binding?.playerView

    private fun setupControls() {
        // This runs from onCreateView after the binding is inflated, because the controls are
        // found through it. If the layout is missing, no click listener is set.
        findControlsLayout()?.setOnSingleClickListener {
            listener?.onViewClick()
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    override fun loadData() {
    }

    override fun setUpViews() {
    }

    companion object {
        /**
         * The fragment is not yet attached and has no player here, so setUrl only stores the URL
         * for onStart to use.
         */
        fun newInstance(url: String?, listener: PlayerCallbacks) = PlayerFragment().apply {
            setUrl(url)
            this.listener = listener
        }
    }
}
