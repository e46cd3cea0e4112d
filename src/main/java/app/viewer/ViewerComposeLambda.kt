/*
 * Renders several small composable UI pieces through one callable object. The integer kind picks
 * which body invoke draws, and first and second carry that body's inputs, cast unchecked when it
 * composes. The bodies are a catalog category row, an offline video row with two action buttons, a
 * selectable chip, a search EPG result card, a conditional detail action button, an error message
 * row, a profile avatar and an avatar button. Selection and expansion are read from MutableState
 * values on each composition, so changing them recomposes the body with new tints, borders and
 * font weights.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.AsyncImageUtil
import app.viewer.AvatarSettings
import app.offline.OfflineVideoEntry
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelProfile
import java.util.Locale

/** The app's accent, as the chips and rows below tint with it. */
private val accentColor = Color(0xFFB7F56B)

/**
 * Implements the composable function type directly, so an instance can be passed wherever a
 * composable lambda is expected. A first or second value of the wrong type for the kind fails with
 * a ClassCastException, but only when invoke runs.
 */
@Suppress("UNCHECKED_CAST")
class ViewerComposeLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : @Composable () -> Unit {

    // Builds a kind 3 instance with the arguments swapped: the expansion state goes in first and
    // the result in second, which is the order the kind 3 branch casts them.
    constructor(result: SearchEpgResult, expanded: MutableState<Boolean>) : this(3, expanded, result)

    @Composable
    override fun invoke() {
        // Kinds 0 through 6 each have their own branch; every other value, including negative
        // ones, falls to the else branch and draws the avatar button.
        when (kind) {
            0 -> {
                // The bare Modifier is kept so that the 44 dp image and placeholder below start
                // from a fresh chain rather than inheriting the row's clip, tint and padding.
                val modifier = Modifier
                val clipped = modifier.fillMaxWidth(1.0f).clip(RoundedCornerShape(14.dp))
                val baseColor: Color
                val alpha: Float
                // When the state holds true, the background uses the accent color at 0.2 alpha;
                // otherwise it uses white at 0.06 alpha.
                if ((first as MutableState<Boolean>).value) {
                    baseColor = accentColor
                    alpha = 0.2f
                } else {
                    baseColor = Color.White
                    alpha = 0.06f
                }
                val tint = baseColor.copy(alpha = alpha)
                val rectangle = RectangleShape
                val background = clipped.background(tint, rectangle)
                // The same 12 sets the row's horizontal padding, the gap between icon and name,
                // and the icon's corner radius, so changing it changes all three.
                val spacing = 12f
                val padded = background.padding(horizontal = spacing.dp, vertical = 10.dp)
                Row(padded, Arrangement.spacedBy(spacing.dp), Alignment.CenterVertically) {
                val category = second as ZenteVelCatalogCategory
                // Both candidates are trimmed first, so a whitespace-only icon falls through to
                // the provider logo; if that is also null or blank, icon stays null and the
                // placeholder is drawn.
                val icon = category.icon?.trim()?.takeIf { it.isNotEmpty() }
                    ?: category.providerLogo?.trim()?.takeIf { it.isNotEmpty() }
                if (icon != null) {
                    // Each branch is its own group, so switching between image and
                    // placeholder replaces the group and does not reuse nodes across the two.
                    AsyncImageUtil.asyncImage(
                        icon, "",
                        modifier.size(44.dp).clip(RoundedCornerShape(spacing.dp)),
                        ContentScale.Crop,
                    )
                } else {
                    // The placeholder has the same 44 dp size and 12 dp corners as the image, so
                    // rows line up whether or not an icon exists.
                    val placeholderClip = modifier.size(44.dp).clip(RoundedCornerShape(spacing.dp))
                    val white = Color.White
                    val placeholder = placeholderClip.background(white.copy(alpha = 0.08f), rectangle)
                    Box(placeholder, contentAlignment = Alignment.Center) {
                    // Without an image, the first letter of the name stands in
                    val initial = category.name.take(1).uppercase(Locale.US)
                    val initialColor = white.copy(alpha = 0.75f)
                    Text(initial, color = initialColor, style = MaterialTheme.typography.titleMedium)
                    }
                }
                val name = category.name
                // weight(1f) gives the name all the width left after the icon, and one line with
                // ellipsis cuts a long name instead of widening the row.
                val weighted = Modifier.weight(1.0f)
                val nameColor = Color.White.copy(alpha = 0.92f)
                val baseStyle = MaterialTheme.typography.bodyLarge
                val nameWeight = FontWeight.Normal
                Text(
                    name, weighted, nameColor, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = baseStyle.copy(fontSize = 15.sp, fontWeight = nameWeight, letterSpacing = 0.12.sp),
                )
                }
            }
            1 -> {
                val modifier = Modifier
                val padded = modifier.fillMaxWidth(1.0f).padding(horizontal = 14.dp, vertical = 12.dp)
                val centerVertically = Alignment.CenterVertically
                val entry = first as OfflineVideoEntry
                Row(padded, Arrangement.SpaceBetween, centerVertically) {
                // The text column takes the remaining width, and SpaceBetween pushes the action
                // buttons to the trailing edge.
                val weighted = Modifier.weight(1.0f)
                val spacing = 4f
                Column(weighted, Arrangement.spacedBy(spacing.dp), Alignment.Start) {
                val title = entry.title
                val white = Color.White
                val titleWeight = FontWeight.SemiBold
                Text(title, color = white, fontSize = 16.sp, fontWeight = titleWeight)
                // A null or blank series title skips the second line entirely.
                val subtitle = entry.seriesTitle?.takeIf { it.isNotBlank() }
                if (subtitle != null) {
                    Text(subtitle, color = white.copy(alpha = 0.65f), fontSize = 13.sp)
                }
                // Sizes step by 1024. 2048 bytes gives 2 KB, shown as "2 KB"; 1572864 bytes gives
                // 1536 KB, which is at least 1024, so it shows "1.5 MB". Zero or negative counts
                // show "0 B". format uses the default locale, so the decimal separator can differ
                // between devices.
                val sizeLabel = entry.bytes.takeIf { it > 0L }?.let { b ->
                    val kb = b / 1024.0
                    if (kb < 1024.0) {
                        "%.0f KB".format(kb)
                    } else {
                        val mb = kb / 1024.0
                        if (mb < 1024.0) "%.1f MB".format(mb) else "%.2f GB".format(mb / 1024.0)
                    }
                } ?: "0 B"
                Text("${entry.contentType} · $sizeLabel", color = white.copy(alpha = 0.55f), fontSize = 12.sp)
                }
                // The text Column is closed, so the action row that follows sits beside it inside
                // the outer Row.
                Row(modifier, Arrangement.spacedBy(spacing.dp), centerVertically) {
                // second must be OfflineActions here, while first is the entry cast above.
                val actions = second as OfflineActions
                // Both the actions and the entry are compared, so a handler captured for an old
                // entry is never reused after either one changes.
                // Remembered click handlers, recreated when the actions or the entry change
                val onFirstAction = remember(actions, entry) { OfflineEntryAction(actions, entry, 0) }
                IconButton(onFirstAction, content = OfflineComposables.primaryActionContent)
                val onSecondAction = remember(actions, entry) { OfflineEntryAction(actions, entry, 1) }
                IconButton(onSecondAction, content = OfflineComposables.secondaryActionContent)
                }
                }
            }
            2 -> {
                val modifier = Modifier
                val corner = 18f
                // clip comes before background, so the rectangle fill is cut to the 18 dp rounded
                // corners. The border uses the same radius, so its outline follows the clip, and
                // padding comes last so it lies inside the tinted area.
                val clipped = modifier.clip(RoundedCornerShape(corner.dp))
                val selected = first as MutableState<Boolean>
                val baseColor: Color
                val alpha: Float
                if (selected.value) {
                    baseColor = accentColor
                    alpha = 0.11f
                } else {
                    baseColor = Color.White
                    alpha = 0.04f
                }
                // When unselected, the border width is 0 and the color is transparent, so the
                // selected and unselected chips keep the same padding and shape.
                val padded = clipped.background(baseColor.copy(alpha = alpha), RectangleShape)
                    .border(
                        if (selected.value) 1.dp else 0.dp,
                        if (selected.value) accentColor.copy(alpha = 0.42f) else Color.Transparent,
                        RoundedCornerShape(corner.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                Box(padded, contentAlignment = Alignment.Center) {
                // The label brightens from 0.82 to 0.98 alpha when selected, reading the same
                // state as the tint and the border.
                val labelColor = Color.White.copy(alpha = if (selected.value) 0.98f else 0.82f)
                val labelStyle = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Normal, letterSpacing = 0.3.sp)
                Text(second as String, color = labelColor, style = labelStyle)
                }
            }
            3 -> {
                val padded = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)
                Column(padded, Arrangement.spacedBy(4.dp), Alignment.Start) {
                // second holds the SearchEpgResult and first holds the expansion state, matching
                // the order the secondary constructor sets.
                val result = second as SearchEpgResult
                val programTitle = result.epgEntry.title
                val white = Color.White
                val typography = MaterialTheme.typography
                val titleBase = typography.titleSmall
                val expanded = first as MutableState<Boolean>
                // When expanded, the title weight switches from Normal to Medium; the title is
                // limited to 2 lines, while the channel and time lines are limited to 1.
                val titleWeight = if (expanded.value) FontWeight.Medium else FontWeight.Normal
                Text(programTitle, color = white, maxLines = 2, style = titleBase.copy(fontSize = 13.sp, fontWeight = titleWeight))
                val channelTitle = result.channel.title
                // The channel name takes the accent color, stronger when expanded: 0.95 alpha
                // against 0.72.
                val channelColor = accentColor.copy(alpha = if (expanded.value) 0.95f else 0.72f)
                val channelBase = typography.labelLarge
                val fontWeight = FontWeight.Normal
                Text(channelTitle, color = channelColor, maxLines = 1, style = channelBase.copy(fontSize = 11.sp, fontWeight = fontWeight))
                val epgEntry: ZenteVelLiveEpgEntry = result.epgEntry
                // start and end are shown in their plain string forms joined by a dash; no time
                // formatting is applied here.
                Text(
                    "${epgEntry.start} - ${epgEntry.end}", color = white.copy(alpha = 0.58f), maxLines = 1,
                    style = typography.labelSmall.copy(fontSize = 10.sp, fontWeight = fontWeight),
                )
                }
            }
            4 -> {
                // While the details are loading, the action button is left out entirely rather
                // than shown disabled.
                if (!(first as ContentDetails).loading) {
                    val content = DetailComposables.actionContent
                    TextButton(second as () -> Unit, content = content)
                }
            }
            5 -> {
                val padded = Modifier.padding(horizontal = 18.dp, vertical = 14.dp)
                val centerVertically = Alignment.CenterVertically
                Row(padded, Arrangement.spacedBy(12.dp), centerVertically) {
                // The message uses the theme's onErrorContainer color and all the width left after
                // the button, which keeps the button at the trailing end.
                val textColor = MaterialTheme.colorScheme.onErrorContainer
                val weighted = Modifier.weight(1.0f)
                Text(first as String, weighted, textColor)
                val trailing = HeaderComposables.trailingContent
                TextButton(second as () -> Unit, content = trailing)
                }
            }
            6 -> {
                // The profile is used only for its name; first supplies the avatar preset, and the
                // avatar fills its parent's size.
                val name = (second as ZenteVelProfile).name
                val fill = Modifier.fillMaxSize()
                ProfileAvatar(first as ZenteVelAvatarPreset, name, fill)
            }
            else -> {
                // Any kind other than 0 to 6 lands here and expects an AvatarItem in second and a
                // click callback in first.
                val item = second as AvatarItem
                // The index passed to the holder is the same fixed 1 for every item.
                val index = 1
                // The content is remembered for this item, so it keeps its identity across
                // recompositions.
                val content = remember(item) { AvatarItemHolder(index, item) }
                // Only the content is remembered; the click callback in first is read again on
                // each composition.
                Button(first as () -> Unit, content = content)
            }
        }
    }
}
