/*
 * A text view whose only addition sets its text from the song_name string resource, with the given
 * name as the format argument.
 */
package lib.core.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dradenix.mainmodule.R

/**
 * Shows the title of the music that is playing.
 */
class AudioDanmuView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun showAudioName(name: String?) {
        text = context.getString(R.string.song_name, name)
    }
}
