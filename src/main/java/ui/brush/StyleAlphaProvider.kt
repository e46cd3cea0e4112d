package ui.brush

/** Returns a lambda that reads the style's alpha when invoked. */
fun TextForegroundStyle.alphaProvider(): () -> Float = { alpha }

/** Returns a lambda that yields the style itself. */
fun TextForegroundStyle.styleProvider(): () -> TextForegroundStyle = { this }
