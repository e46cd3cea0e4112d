/*
 * Lays out the viewer screen as a navigation menu above a body that model.kind selects: a channel
 * list, a search view or live content. The space reported by the BoxWithConstraintsScope decides a
 * tiny mode. Tiny mode tightens the padding, the spacing and the menu height, and it is also
 * passed to whichever body is drawn. Each user action from a body is forwarded to a
 * ViewerPlayViewModel method.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tv.NavigationMenu
import app.tv.LiveTvContent
import app.tv.CategoryRow
import app.tv.ChannelList

class ResponsiveLayoutContent(
    val compact: Boolean,
    val state: ViewerUiState,
    val callbacks: ViewerPlayViewModel,
    val model: LiveScreenState,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Compact mode only shrinks the layout when the available space is small.
        var tiny = false
        if (compact) {
            // Tiny mode starts if either limit is crossed; for example, 600×900 dp counts as tiny
            // because its height is under 980.dp.
            tiny = scope.maxWidth < 520.dp || scope.maxHeight < 980.dp
        }
        val shellPadding = if (tiny) 10.dp else 22.dp
        val verticalPadding = if (tiny) 8.dp else 16.dp
        val sectionSpacing = if (tiny) 8.dp else 14.dp
        // Despite its name, this holds the menu bar height, which is 50.dp normally and 42.dp in
        // tiny mode.
        var modifier = 50.dp
        if (tiny) {
            modifier = 42.dp
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = shellPadding, vertical = verticalPadding),
            verticalArrangement = Arrangement.spacedBy(sectionSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            NavigationMenu(state, callbacks, modifier = Modifier.fillMaxWidth().height(modifier), null)
            when (model.kind) {
                // weight(1f) gives the body all the height left after the menu and the spacing,
                // and every branch uses the same modifier.
                LiveScreenKind.LIST -> ChannelList(model.items, model.loading, tiny, { callbacks.openChannel(it) }, modifier = Modifier.weight(1f).fillMaxWidth())
                // A null query is shown as an empty string; edits and submits go to updateQuery
                // and submitQuery.
                LiveScreenKind.SEARCH -> CategoryRow(model.query ?: "", model.status, model.results, model.loading, tiny, { callbacks.updateQuery(it) }, { callbacks.submitQuery() }, modifier = Modifier.weight(1f).fillMaxWidth())
                LiveScreenKind.LIVE -> LiveTvContent(state, callbacks, tiny, modifier = Modifier.weight(1f).fillMaxWidth())
            }
        }
    }
}
