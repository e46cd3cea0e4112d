/*
 * Draws one list entry as a composable function object that takes (Any?, Int) and uses the Int as
 * an index into items. The two public constructors fix kind and store the callback untyped. invoke
 * casts the callback back according to kind: kind 0 draws a ProviderCard, and any other kind draws
 * a season ToggleButton.
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.tv.TvScreenHelpers
import java.util.Locale

/** List item content: provider cards (kind 0) or season buttons (kind 1). */
internal class ItemContentLambda private constructor(
  private val kind: Int,
  private val items: List<Any?>,
  private val enabled: Boolean,
  private val callback: Any,
) : @Composable (Any?, Int) -> Unit {
  /**
   * Kind 0 makes invoke cast items to LiveProviderUiItem and callback to the pick function, so the
   * list must hold only providers.
   */
  constructor(items: List<LiveProviderUiItem>, onPick: (LiveProviderUiItem) -> Unit, enabled: Boolean) : this(0, items, enabled, onPick)
  /**
   * Kind 1 stores the season state as the callback, which is then both read to mark the active
   * button and handed on for clicks.
   */
  constructor(seasons: List<String>, enabled: Boolean, seasonPick: MutableState<String>) : this(1, seasons, enabled, seasonPick)

  @Composable
  override fun invoke(p1: Any?, p2: Int) {
    when (kind) {
      0 -> {
        // An index outside items throws here; the first argument has no effect on what is drawn.
        val idx = p2 as Int
        val item = items[idx] as LiveProviderUiItem
        @Suppress("UNCHECKED_CAST")
        TvScreenHelpers.ProviderCard(
          item = item,
          onClick = ClickHandlerLambda(4, callback as (LiveProviderUiItem) -> Unit, item),
          enabled = enabled,
          focusRequester = null,
        )
      }
      else -> {
        val idx = p2 as Int
        val season = items[idx] as String
        @Suppress("UNCHECKED_CAST")
        val seasonPick = callback as MutableState<String>
        // A button is active only when its label equals the state's value exactly, case included;
        // if nothing matches, no button is active.
        val active = season == seasonPick.value
        // Label with the first character upper-cased
        val display = if (season.length > 0) {
          // Example: "season 2" is shown as "Season 2", but the state keeps the original lowercase
          // label.
          season[0].toString().uppercase(Locale.ROOT) + season.substring(1)
        } else {
          season
        }
        ViewerPlayHelpers.ToggleButton(
          label = display,
          active = active,
          enabled = enabled,
          onClick = ClickHandlerLambda(5, season, seasonPick),
        )
      }
    }
  }
}
