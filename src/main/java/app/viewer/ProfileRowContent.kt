/*
 * Fills a LazyListScope in one of two ways, fixed by which public constructor is used. The catalog
 * constructor (id 0) emits one CatalogRowCard per entry, each sharing the same detail item. The
 * profile constructor (id 1) emits one ProfileCard per profile from the UI state. It then, if
 * creation is allowed, appends a final item that renders ProfileMenuContent's create button. That
 * button uses the separate create FocusRequester.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.focus.FocusRequester
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * The private constructor stores a loosely typed state and extra. Each public constructor pins the
 * id so the casts in invoke match.
 */
internal class ProfileRowContent private constructor(
    private val id: Int,
    private val state: Any,
    private val viewModel: ViewerPlayViewModel,
    private val focusRequester: FocusRequester,
    private val extra: Any
) {
    constructor(
        entries: ArrayList<ZenteVelCatalogItem>,
        detail: ZenteVelCatalogItem,
        viewModel: ViewerPlayViewModel,
        focusRequester: FocusRequester
    ) : this(0, entries, viewModel, focusRequester, detail)

    constructor(
        uiState: MainUiState,
        viewModel: ViewerPlayViewModel,
        focusRequester: FocusRequester,
        createFocusRequester: FocusRequester
    ) : this(1, uiState, viewModel, focusRequester, createFocusRequester)

    operator fun invoke(scope: LazyListScope) {
        when (id){
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = state as ArrayList<ZenteVelCatalogItem>
                val detail = extra as ZenteVelCatalogItem
                // Items are keyed by id, so every entry's id must be unique in the list; Compose
                // rejects duplicate keys.
                scope.items(entries, key = { it.id }) { entry ->
                    CatalogRowCard(entry, detail, viewModel, focusRequester)
                }
            }
            else -> {
                val uiState = state as MainUiState
                val profiles = uiState.profiles
                // Profile cards are keyed by profile id, which keeps focus and item state attached
                // to the right profile when the list changes.
                scope.items(profiles, key = { it.id }) { profile ->
                    ProfileCard(profile, uiState, viewModel, focusRequester)
                }
                // Because this item is added after the profile items, the create button is always
                // the last row.
                if (uiState.canCreateProfile) {
                    scope.item(key = "create-profile") {
                        // Here `this` is the LazyItemScope, passed as the scope argument that
                        // ProfileMenuContent ignores for id 2.
                        ProfileMenuContent(viewModel, extra as FocusRequester)(this)
                    }
                }
            }
        }
    }
}
