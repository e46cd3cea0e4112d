package app.ui.common

import androidx.compose.runtime.Composable
import app.viewer.ViewerPlayHelpers

/** The heading of a page section, such as a series' seasons or a title's cast. */
@Composable
fun Section(title: String) = ViewerPlayHelpers.SectionHeader(title)
