/*
 * Builds reusable content lambdas for list and image slots. One returns a LazyItemScope item
 * showing a small spinner beside a "Loading" label, and the other returns a composable that takes
 * an image URL and draws it through AsyncImageUtil.asyncImage, filling its parent and cropped.
 * Neither holds state: each call captures the label and returns a new lambda that the caller
 * invokes later.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.AsyncImageUtil

// List item shown while the named section is still loading.
fun loadingItemContent(label: String): @Composable LazyItemScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Row centres this 18dp spinner, drawn with a 2dp stroke, vertically against the 14sp
        // label, with a 10dp gap between them.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White.copy(alpha = 0.9f),
            strokeWidth = 2.dp
        )
        // The label is interpolated as given, so an empty label renders "Loading " with a trailing
        // space.
        Text(
            text = "Loading $label",
            color = Color.White.copy(alpha = 0.78f),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.25.sp
            )
        )
    }
}

// Full-size image for the given URL, described by the label.
fun posterImageContent(label: String): @Composable (String) -> Unit = { imageUrl ->
    AsyncImageUtil.asyncImage(imageUrl, label, Modifier.fillMaxSize(), ContentScale.Crop, false)
}
