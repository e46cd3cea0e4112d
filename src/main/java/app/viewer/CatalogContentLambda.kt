/*
 * Renders one of two composable bodies, chosen by which constructor built the object: an avatar
 * sized to its BoxWithConstraints parent, or a catalog item's hero block with title, categories,
 * overview, a rating/date/duration row and action buttons. Each constructor stores its arguments
 * in four untyped fields and sets a kind tag, and invoke casts the fields back according to that
 * tag. Kind 0 needs the scope argument to be a BoxWithConstraintsScope, while kind 1 ignores it. A
 * wrong field type or scope fails at the cast with a ClassCastException.
 */
package app.viewer

import actions.StateAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.PrimaryActionButton
import components.SecondaryActionButton
import icons.AppIcons
import profile.ProfileAvatarField
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Implements the composable function type directly, so an instance can be passed wherever a
 * one-argument composable content lambda is expected.
 */
class CatalogContentLambda : @Composable (Any?) -> Unit {
    /**
     * The constructors only set 0 or 1, and invoke treats 0 as the avatar branch and every other
     * value as the catalog branch.
     */
    val kind: Int
    /**
     * Holds the Density in kind 0 and the nullable catalog item in kind 1.
     */
    val target: Any?
    val primary: Any?
    val tertiary: Any?
    val secondary: Any?

    constructor(density: Density, primary: String, secondary: ZenteVelAvatarPreset?, tertiary: String) {
        // Avatar variant: the image source, an optional preset and a fallback label, plus the
        // density used to turn dp into pixels.
        this.kind = 0
        this.target = density
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    constructor(item: ZenteVelCatalogItem?, primary: MovieDetailUi?, tertiary: CatalogDetailState?, secondary: MutableState<*>?) {
        // The parameters arrive in the order item, primary, tertiary, secondary, but each is still
        // stored in the field of the same name.
        this.kind = 1
        this.target = item
        this.primary = primary
        this.tertiary = tertiary
        this.secondary = secondary
    }

    @Composable
    override fun invoke(scope: Any?) {
        when (kind) {
        0 -> {
        // Kind 0 reads the parent's max width and height, so it only works when invoked as
        // BoxWithConstraints content.
        val constraints = scope as BoxWithConstraintsScope
        val density = target as Density
        // Avatar pixel size follows the smaller side of the box, never below 96 px.
        val side = minOf(constraints.maxWidth, constraints.maxHeight)
        // For example, a 120 dp by 200 dp box at density 2.0 gives a side of 120 dp and 240 px. A
        // 100 dp side at density 0.75 gives 75 px, which is raised to 96.
        val sizePx = (density.density * side.value).roundToInt().coerceAtLeast(96)
        // When no preset is given, the label falls back to the tertiary string, which must then be
        // non-null or the cast fails.
        val avatarName = secondary as ZenteVelAvatarPreset?
        val label = avatarName?.label ?: tertiary as String

        // The same pixel value is passed for both size arguments, so the requested size is square.
        ProfileAvatarField(
            primary as String,
            label,
            Modifier.fillMaxSize(),
            ContentScale.Crop,
            false,
            sizePx,
            sizePx,
        )
        }
        else -> {
        val item = target as ZenteVelCatalogItem?
        val title = item?.title
        // With no item or no title the composable emits nothing, so the other fields are never
        // read.
        if (item == null || title == null) return
        // Blank names are dropped before de-duplication and the cap of three. For example,
        // ["Drama", " ", "Drama", "Crime", "War", "Epic"] becomes ["Drama", "Crime", "War"].
        val categories = (item.categoryNames ?: emptyList())
            .filter { it.isNotBlank() }
            .distinct()
            .take(3)
        // The text block spans 84 percent of the available width, with 10 dp between its rows.
        Column(modifier = Modifier.fillMaxWidth(0.84f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
                content = {
            Text(
                text = title,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontSize = 31.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                    letterSpacing = (-0.3).sp,
                    lineHeight = 35.sp,
                ),
            )
            if (categories.isNotEmpty()) {
                // The categories are joined with a bullet, for example "Drama • Crime • War", on a
                // single ellipsized line.
                Text(
                    text = categories.joinToString(" \u2022 "),
                    color = Color.White.copy(alpha = 0.7f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.25.sp,
                    ),
                )
            }
            val meta = item.meta
            val overview = meta?.overview?.takeIf { it.isNotBlank() }
            if (overview != null) {
                // Only a non-blank overview is shown, and it is cut to three lines.
                Text(
                    text = overview,
                    color = Color.White.copy(alpha = 0.78f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                    ),
                )
            }
            val rating = meta?.rating
            val releaseDate = meta?.releaseDate
            val duration = meta?.durationMinutes
            if (rating != null || releaseDate != null || duration != null) {
                // The row appears when any of the three values is non-null, but each piece inside
                // has a stricter check. A rating of 0 with no date or duration therefore gives an
                // empty row.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                    if (rating != null && rating.toDouble() > 0.0) {
                        // The Locale.US format always uses a dot and one decimal, so 7.46 shows as
                        // "7.5".
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                            Icon(imageVector = AppIcons.ratingIcon(),
                                contentDescription = null,
                                modifier = Modifier.size(13.dp),
                                tint = RatingIconTint)
                            Text(
                                text = String.format(Locale.US, "%.1f", rating.toDouble()),
                                color = Color.White.copy(alpha = 0.82f),
                                style = MaterialTheme.typography.labelLarge.copy(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                    letterSpacing = 0.2.sp,
                                ),
                            )
                        })
                    }
                    if (!releaseDate.isNullOrBlank()) {
                        // A corner radius far larger than the chip height makes the date badge a
                        // full pill.
                        Box(modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(Color(0xFFB7F56B))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                            content = {
                            Text(
                                text = formatDate(releaseDate),
                                color = Color(0xFF1F3D13),
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.SemiBold,
                                ),
                            )
                        })
                    }
                    if (duration != null && duration.toInt() > 0) {
                        // Zero or negative durations are hidden, and positive ones go through
                        // formatMinutes.
                        Text(
                            text = formatMinutes(duration.toInt()),
                            color = Color.White.copy(alpha = 0.78f),
                            style = MaterialTheme.typography.labelLarge.copy(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            ),
                        )
                    }
                })
            }
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                val selected = primary as MovieDetailUi
                val onPrimaryClick = remember(item, selected) { CatalogItemAction(0, selected, item) }
                PrimaryActionButton(onClick = onPrimaryClick)
                if ((tertiary as CatalogDetailState).entries.isNotEmpty()) {
                    // The sheet state is cast only when the detail state has entries, so it may be
                    // null when there are none.
                    val sheetState = secondary as MutableState<*>
                    // Keyed on the sheet state, so recompositions reuse one action object until a
                    // different state instance arrives.
                    val onSecondaryClick = remember(sheetState) { StateAction(sheetState, 5) }
                    SecondaryActionButton(onClick = onSecondaryClick)
                } else {
                    // Without entries, a 1 dp spacer takes the secondary button's place.
                    Spacer(modifier = Modifier.width(1.dp))
                }
            })
        })
        }
        }
    }
}
