/*
 * Fills a lazy list with one EPG row per channel, passing each row the shared focus, time,
 * selection and focus-requester state. An instance is the list's content lambda itself, so a
 * caller can hand it straight to a lazy list.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import software.brareza.vxplay.data.model.ZenteVelLiveChannel

class LazyListContent(
    private val channels: List<ZenteVelLiveChannel>,
    private val focusedIndex: Int,
    private val currentTimeMs: Long,
    private val rowIndex: Int,
    private val isFocusMode: Boolean,
    private val currentChannelId: Int?,
    private val isInteractive: Boolean,
    private val context: Context,
    private val onSelectChannel: (ZenteVelLiveChannel) -> Unit,
    private val programs: List<*>,
    private val selectedIndexState: MutableState<Int?>,
    private val firstFocusRequester: FocusRequester,
    private val upFocusRequester: FocusRequester,
    private val downFocusRequester: FocusRequester
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Items are keyed by channel id, so rows keep their state when the list changes; the lazy
        // list rejects duplicate keys, so channel ids must be unique.
        lazyListScope.items(
            channels,
            key = { channel -> channel.id }
        ) { channel ->
            EpgRowContent(
                channel,
                focusedIndex,
                currentTimeMs,
                rowIndex,
                isFocusMode,
                currentChannelId,
                isInteractive,
                context,
                onSelectChannel,
                programs,
                selectedIndexState,
                firstFocusRequester,
                channels,
                upFocusRequester,
                downFocusRequester
            )
        }
    }
}
