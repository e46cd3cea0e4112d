// Stand-in for androidx.mediarouter's route button (not served here): a plain, focusable button
// that says what it is; it opens no route chooser.
package androidx.mediarouter.app

import android.content.Context
import android.widget.Button

/**
 * This is a Button showing text here; the androidx MediaRouteButton is a View that opens a route
 * chooser when clicked.
 */
class MediaRouteButton(context: Context) : Button(context) {
    init {
        isFocusable = true
        text = "Cast"
    }
}
