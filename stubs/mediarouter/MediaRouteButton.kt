// Stand-in for androidx.mediarouter's route button (not served here): a plain, focusable view.
package androidx.mediarouter.app

import android.content.Context
import android.view.View

class MediaRouteButton(context: Context) : View(context) {
    init {
        isFocusable = true
    }
}
