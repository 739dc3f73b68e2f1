/*
 * Keeps one MediaPlayer, shared through get(). play releases the old player, tells listeners the
 * music changed, then prepares the new url asynchronously. Start, completion and source errors are
 * reported to every listener. stop(true) also forgets the music.
 */
package com.dradenix.mjmusicplaymodule.service

import android.media.MediaPlayer
import app.player.playback.PlayerListener
import com.dradenix.mjmusicplaymodule.model.Music

/**
 * Plays one piece of music at a time and tells its listeners.
 */
class AudioPlayer private constructor() {
    var playMusic: Music? = null
        private set
    /**
     * Null whenever nothing is loaded; replaced on each play.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val listeners = mutableListOf<PlayerListener>()

    fun addOnPlayEventListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    fun removeOnPlayEventListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    fun play(music: Music) {
        // The old player is released without announcing null, so listeners go straight to the new
        // music.
        stop(false)
        playMusic = music
        listeners.forEach { it.onAudioChanged(music) }
        try {
            mediaPlayer = MediaPlayer().apply {
                setDataSource(music.url)
                setOnPreparedListener { player ->
                    player.start()
                    listeners.forEach { it.onPlayStart() }
                }
                setOnCompletionListener { listeners.forEach { it.onPlayComplete() } }
                // Playback starts only in the prepared callback, once preparing ends.
                prepareAsync()
            }
        } catch (e: Exception) {
            // A bad source reports SOURCE_ERROR while playMusic stays set to the failed music.
            listeners.forEach { it.onPlayError(PlayErrorTag.SOURCE_ERROR) }
        }
    }

    /**
     * Stops playback; with clear the music is dropped too and listeners hear null.
     */
    fun stop(clear: Boolean) {
        mediaPlayer?.release()
        mediaPlayer = null
        // Listeners hear null only when music was actually dropped.
        if (clear && playMusic != null) {
            playMusic = null
            listeners.forEach { it.onAudioChanged(null) }
        }
    }

    enum class PlayErrorTag {
        SOURCE_ERROR
    }

    companion object {
        private val player = AudioPlayer()

        @JvmStatic
        fun get() = player
    }
}
