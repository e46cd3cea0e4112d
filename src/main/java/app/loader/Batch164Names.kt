@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.loader

import androidx.compose.foundation.relocation.BringIntoViewRequester

// Issue 16, batch 4: the requester LoaderCoroutine.kt calls under the name Loader.

/** Scrolls its item into view (`load` in app/viewer/Batch164Names.kt). */
typealias Loader = BringIntoViewRequester
