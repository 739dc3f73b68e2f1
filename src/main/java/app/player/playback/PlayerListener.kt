/*
 * Callbacks a player calls as playback moves on: track changes, start, progress, load results,
 * errors, state changes and completion.
 */
package app.player.playback

import com.dradenix.mjmusicplaymodule.model.Music
import com.dradenix.mjmusicplaymodule.service.AudioPlayer

interface PlayerListener {
    // the music now playing, or null once playback stopped
    fun onAudioChanged(music: Music?)
    fun onPlayError(tag: AudioPlayer.PlayErrorTag?)
    fun onPlayProgress(progress: Int)
    fun onPlayStart()
    fun onMusicLoaded(title: String?, url: String?)
    fun onMusicError(title: String?, url: String?, code: Int)
    fun onPlayStateChanged(state: Int)
    fun onPlayComplete()
}
