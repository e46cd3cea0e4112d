/*
 * Draws either one row of a live programme guide or a single action button, chosen by kind at
 * construction. The public constructors fill the shared slots differently: for a guide row, status
 * holds the status text and entry the guide entry; for the button, status holds the
 * player-controls state and entry the click handler. invoke casts them back to match.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry

class EpgEntryLambda private constructor(
    private val kind: Int,
    private val highlighted: Boolean,
    private val color: Color,
    private val status: Any,
    private val entry: Any,
) {
    /**
     * Guide-row variant (kind 0); the primary constructor takes color before status, so the
     * arguments are reordered here.
     */
    constructor(
        highlighted: Boolean,
        status: String,
        color: Color,
        entry: ZenteVelLiveEpgEntry,
    ) : this(0, highlighted, color, status, entry)

    /**
     * Button variant (kind 1): the controls state goes into status and onClick into entry.
     */
    constructor(state: PlayerControlsState, highlighted: Boolean, onClick: () -> Unit, color: Color) :
        this(1, highlighted, color, state, onClick)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val status = status as String
                val entry = entry as ZenteVelLiveEpgEntry
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The side bar is dimmed to 35% alpha only when the row is neither highlighted
                    // nor a REPLAY entry; otherwise it uses 85%.
                    Box(
                        Modifier
                            .width(2.dp)
                            .height(26.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(
                                color.copy(
                                    alpha = if (!highlighted && status != "REPLAY") 0.35f else 0.85f,
                                ),
                            ),
                    )
                    // A blank status, such as an empty string or spaces, shows no badge.
                    if (!status.isBlank()) {
                        // NOW gets the live icon and its own tint; any other non-blank status gets
                        // the fallback icon and a second tint, each on a 16% alpha disc.
                        val icon = if (status == "NOW") liveStatusIcon() else fallbackStatusIcon()
                        val tint = Color(if (status == "NOW") 0xFFE0E0E0 else 0xFF7DD3FC)
                        Box(
                            modifier = Modifier
                                .size(13.dp)
                                .clip(CircleShape)
                                .background(tint.copy(alpha = 0.16f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(icon, null, Modifier.size(7.dp), tint)
                        }
                    } else {
                        // The zero-width spacer keeps the row at four children so the spacedBy
                        // gaps stay the same, though the time text still sits 13dp further left
                        // than in badged rows.
                        Spacer(Modifier.width(0.dp))
                    }
                    // Start and end are shown as given, in a fixed 60dp column cut to one line
                    // with an ellipsis.
                    Text(
                        text = "${entry.start} - ${entry.end}",
                        modifier = Modifier.width(60.dp),
                        color = Color.White.copy(alpha = 0.66f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontSize = 8.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 9.sp,
                        ),
                    )
                    // Weight 1 gives the title all the width left after the fixed-width parts.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = entry.title,
                            color = Color.White.copy(alpha = if (highlighted) 0.95f else 0.82f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 9.5.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 11.sp,
                            ),
                        )
                    }
                }
            }
            else -> {
                // The button is drawn only while the controls are not hidden and this entry is
                // highlighted; otherwise nothing is drawn.
                if (!(status as PlayerControlsState).hidden && highlighted) {
                    @Suppress("UNCHECKED_CAST")
                    TextButton(onClick = entry as () -> Unit) {
                        ActionButtonContent(color)
                    }
                }
            }
        }
    }
}
