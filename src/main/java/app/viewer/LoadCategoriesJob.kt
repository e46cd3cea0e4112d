/*
 * Fetches a live provider's sub-categories through the view model's repository and writes them, or
 * the error, into the view model's uiState.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * The field named scope holds the view model; inside invoke, this.scope is needed to reach it past
 * the CoroutineScope parameter of the same name.
 */
class LoadCategoriesJob(
    val scope: MainViewModel,
    val label: String,
    val token: String,
    val provider: LiveProviderItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the exception carries no message, a fixed text is shown instead.
        runCatching {
            // Null items become an empty list; each logo is the trimmed icon, or, if that is null
            // or blank, the trimmed provider logo, else null.
            this.scope.repository.fetchCategories(label, token, "live", parentId = provider.id)
        }.onSuccess { response ->
            val categories = response.items.orEmpty().map { category ->
                LiveChildUiItem(
                    rawId = category.id,
                    label = category.name,
                    hits = category.contentCount,
                    logoSource = category.icon?.trim()?.takeIf { value -> value.isNotEmpty() } ?: category.providerLogo?.trim()?.takeIf { value -> value.isNotEmpty() },
                )
            }
            // Both paths clear loading; a failure keeps the previous sub-categories rather than
            // clearing them.
            this.scope.uiState.update { state ->
                state.copy(
                    errorMessage = null,
                    liveState = state.liveState.copy(loading = false, children = categories)
                )
            }
        }.onFailure { error ->
            this.scope.uiState.update { state ->
                state.copy(
                    errorMessage = error.message ?: "Unable to load provider categories.",
                    liveState = state.liveState.copy(loading = false)
                )
            }
        }
    }
}
