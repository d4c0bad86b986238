/*
 * Shows a video from the fragment's URL in an ExoPlayer view and reports close-button taps and the
 * end of playback through Listener. The player lives only part of the lifecycle: from onStart to
 * onStop on API N and above, from onResume to onPause below N. Each release saves position, window
 * and play-when-ready, so the next player picks up where the last one stopped. Changing videoUrl
 * on a live player swaps its media item only when the URL differs from the one already loaded.
 */
package com.zallatia.dentuicore.ui.videoplayer

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.databinding.FragmentVideoBinding
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.util.setOnSingleClickListener
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoFragment: BaseFragment() {

    // region Listener interface

    interface Listener {
        fun onCloseButtonClicked()
        fun onPlaybackEnded()
    }

    // endregion Listener interface

    // region Members

    private var binding: FragmentVideoBinding? = null
    private var player: SimpleExoPlayer? = null
        set(value) {
            // Assigning the same player again is skipped; any other value, including null after
            // release, is passed on to the PlayerView.
            if (field == value)
                return

            field = value

            // Update the screen from the player when playback happens
            playerView?.player = value
        }
    /**
     * If no player exists yet, the new URL is only stored, and initializePlayer reads it when the
     * player is created.
     */
    var videoUrl: String? = null
        set(value) {
            if (field == value)
                return

            field = value

            changePlayerUrlIfNeeded()
        }
    var listener: Listener? = null
    /**
     * These hold the playback state between releasePlayer and the next initializePlayer. The first
     * player starts at window 0, position 0, playing as soon as it is ready.
     */
    private var playbackPosition: Long = 0
    private var playWhenReady: Boolean = true
    private var currentWindow: Int = 0

    // endregion Members

    // region VideoFragment class methods

    companion object {
        fun newInstance(url: String?, listener: Listener): VideoFragment {
            val fragment = VideoFragment()
            fragment.videoUrl = url
            fragment.listener = listener
            return fragment
        }
    }

    // endregion VideoFragment class methods

    // region Getters

    private fun getCloseButtonTouchArea(): ConstraintLayout? = playerView?.findViewById(R.id.player_close_button_touch_target)

    private val playerView: PlayerView?
        get() = binding?.videoView

    // endregion Getters

    // region Private methods

    private fun changePlayerUrl() {
        val player = player ?: return
        val url = videoUrl ?: return

        player.setMediaItem(MediaItem.fromUri(url))
    }

    private fun changePlayerUrlIfNeeded() {
        player ?: return
        videoUrl ?: return

        // A missing item or URI gives the string "null", which fails the equality check, so the
        // new URL is still loaded.
        val currentUri = player?.currentMediaItem?.playbackProperties?.uri.toString()
        if (videoUrl == currentUri)
            return

        changePlayerUrl()
    }

    private fun initializePlayer() {
        // When the fragment is detached and context is null, the application context builds the
        // player.
        initializePlayer(context ?: CoreProvider.AppContext())
    }

    private fun initializePlayer(context: Context) {
        // Without a URL no player is built, so player stays null and a later onResume tries again.
        val url = videoUrl ?: return
        val mediaItem = MediaItem.fromUri(url)

        // Create a player
        player = SimpleExoPlayer.Builder(context)
            .build()
            .also { player ->
                player.setMediaItem(mediaItem)
                player.playWhenReady = playWhenReady
                // This restores the position saved by releasePlayer, so a player rebuilt after
                // onStop or onPause resumes in place.
                player.seekTo(currentWindow, playbackPosition)
                player.prepare()
                player.addListener(playerListener)
            }
    }

    private fun releasePlayer() {
        player?.run {
            // The state is read before release(), while the player still reports it.
            playbackPosition = currentPosition
            currentWindow = currentWindowIndex
            // The qualifier is needed because, inside run, the bare name refers to the player's
            // own property.
            this@VideoFragment.playWhenReady = playWhenReady
            release()
        }
        // Going through the setter also detaches the view from the released player.
        player = null
    }

    private fun setupControls() {
        // The touch target is looked up inside the PlayerView's layout; if it is not found, no
        // click handler is set.
        getCloseButtonTouchArea()?.apply {
            setOnSingleClickListener {
                listener?.onCloseButtonClicked()
            }
        }
    }

    // endregion Private methods

    // region BaseFragment methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentVideoBinding.inflate(inflater)
        setupControls()
        return binding?.root
    }

    override fun registerNotifications() {

    }

    override fun showInitialData() {

    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {

    }

    // endregion BaseFragment methods

    // region Fragment methods

    override fun onPause() {
        super.onPause()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            releasePlayer()
    }

    override fun onResume() {
        super.onResume()

        // Below N the player is rebuilt on every resume. On N and above this only runs when
        // onStart left player null, for example because videoUrl was unset then.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || player == null)
            initializePlayer()
    }

    override fun onStart() {
        super.onStart()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            initializePlayer()
    }

    override fun onStop() {
        super.onStop()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            releasePlayer()
    }

    // endregion Fragment methods

    // region Player listener

    private val playerListener: Player.Listener = object : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                // Only the ended state reaches the listener; every other state change is ignored.
                Player.STATE_ENDED -> {
                    listener?.onPlaybackEnded()
                }
            }
        }
    }

    // endregion Player listener
}
