package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's dark theme: near-black backgrounds, the lime accent, light text. */
object ViewerTheme {
    val accent = Color(0xFFB7F56B)
    val background = Color(0xFF050505)
    val surface = Color(0xFF171B20)
    /**
     * Also the scheme's text colour on background and surface.
     */
    val textFieldColor = Color(0xFFF6F2EA)

    /**
     * The named colours are reused here, so the scheme's background and surface match what screens
     * read from ViewerTheme directly.
     */
    val colors = darkColorScheme(
        primary = accent,
        onPrimary = Color(0xFF1F3D13),
        secondary = Color(0xFF7DD3FC),
        background = background,
        onBackground = textFieldColor,
        surface = surface,
        onSurface = textFieldColor,
        surfaceVariant = Color(0xFF20262D),
        onSurfaceVariant = Color(0xFFC0C6CF),
        error = Color(0xFFFFB3BB),
    )
}

@Composable
fun ViewerTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ViewerTheme.colors, content = content)
}
