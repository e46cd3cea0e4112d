/*
 * A function object that runs one of five UI actions, picked by primary, and reads target,
 * initContext and stringPolishModel as a different type in each branch. Branch 0 opens a trailer
 * URL in an outside activity. Branch 1 opens a category. Branch 2 removes an item from Continue
 * watching at once, then restores it if the remote request fails. Branch 3 marks auto-next as
 * canceled, and any other value either updates the selected avatar or sets a flag. Each caller
 * must pair a primary value with matching argument types, or the casts throw ClassCastException.
 */
package app.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.viewer.ViewerUtils.Companion.updateSelectedAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import java.util.Locale

/**
 * The constructor values are typed Any? because their meaning depends on primary, and invoke casts
 * them separately in each branch.
 */
class `DetailActions`(
    val `target`: Any?,
    val `initContext`: Any?,
    val `stringPolishModel`: Any?,
    val `primary`: Int
) : () -> Any {
    override fun invoke(): Any {
        val unit: Unit = Unit
        when (`primary`) {
            0 -> {
                val context: Context = `stringPolishModel` as Context
                val viewModel: MainViewModel = `target` as MainViewModel
                // Pending items are removed before the URL is checked, so this happens even when
                // no trailer opens.
                removePendingItems(viewModel)
                val trailerUrl: String? = `initContext` as String?
                if (!trailerUrl.isNullOrBlank()) {
                    // runCatching turns a failing startActivity, such as one where no app handles
                    // the URI, into a status message instead of a crash.
                    runCatching {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(trailerUrl),
                        )
                        // NEW_TASK is needed when the context is not an Activity, such as an
                        // application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }.onFailure {
                        setStatusMessage(
                            vm = viewModel,
                            statusEntryId = it.message ?: "Unable to open the trailer on this device.",
                        )
                    }
                } else {
                    // A null, empty or whitespace-only URL never reaches startActivity.
                    setStatusMessage(vm = viewModel, statusEntryId = "Trailer unavailable for this title.")
                }
                return unit
            }

            1 -> {
                // The catalog type comes from the rail section, while the category and its name
                // both come from the same category object.
                openCategory(
                    `target` as MainViewModel,
                    catalogType = (`initContext` as HomeRailSection).catalogType,
                    category = `stringPolishModel` as ZenteVelCatalogCategory,
                    categoryName = (`stringPolishModel` as ZenteVelCatalogCategory).name,
                )
                return unit
            }

            // The selected item state is cleared before the token check, so it is cleared even
            // when nothing is removed.
            2 -> {
                (`stringPolishModel` as MutableState<ZenteVelCatalogItem?>).value = null
                val viewModel: MainViewModel = `target` as MainViewModel
                val client: String? = viewModel.authToken
                // Without an auth token, nothing is removed and no message is shown.
                if (client == null) return unit
                val scope: String? = viewModel.uiState.value.host
                val entryId: String = (`initContext` as ZenteVelCatalogItem).type.trim()
                val locale: Locale = Locale.ROOT
                // Locale.ROOT keeps the lowercasing the same on every device locale; for example,
                // " Movies " trims and lowercases to "movies" and maps to "movie".
                val itemType = entryId.lowercase(locale)
                // Plural and singular forms map to one content type, and "channel" also maps to
                // "live". Any other type, such as "series", sets an error and stops before state
                // changes.
                val contentType: String = when (itemType) {
                    "movies", "movie" -> "movie"
                    "episodes", "episode" -> "episode"
                    "channel", "live" -> "live"
                    else -> null
                } ?: run {
                    viewModel.uiState.update {
                        it.copy(
                            errorMessage = "Unable to remove this item from Continue watching.",
                        )
                    }
                    return unit
                }
                // Snapshot taken before the optimistic removal so a failed request can restore it.
                val previousState: ViewerPlayUiState = viewModel.uiState.value
                // Items are matched by equal itemKey2 results rather than by identity, so every
                // copy of the removed item is dropped.
                val removedKey: String = `itemKey2`(`initContext` as ZenteVelCatalogItem)
                // takeUnless sets the player, detail or series item to null only when it is the
                // removed one, and the earlier message is cleared.
                viewModel.uiState.update {
                    it.copy(
                        continueWatching = it.continueWatching.filterNot {
                            `itemKey2`(it) == removedKey
                        },
                        playerState = it.playerState.copy(
                            item = it.playerState.item?.takeUnless {
                                `itemKey2`(it) == removedKey
                            },
                        ),
                        detailState = it.detailState.copy(
                            item = it.detailState.item?.takeUnless {
                                `itemKey2`(it) == removedKey
                            },
                        ),
                        seriesDetail = it.seriesDetail.copy(
                            series = it.seriesDetail.series?.takeUnless {
                                `itemKey2`(it) == removedKey
                            },
                        ),
                    ).copy(errorMessage = null)
                }
                val vm: MainViewModel = viewModel
                // The request runs on the IO dispatcher and uses the host read from state before
                // launch.
                vm.viewModelScope.launch(
                    Dispatchers.IO,
                    block = {
                        if (scope == null) {
                            return@launch
                        }
                        viewModel.remoteError.onContentRemoveRequest(
                            contentId = scope,
                            itemType = contentType,
                            playbackId = (`initContext` as ZenteVelCatalogItem).id,
                        )
                            .onSuccess {
                                // The success text is also stored in the errorMessage field.
                                viewModel.uiState.update {
                                    it.copy(
                                        errorMessage = "Removed from Continue watching.",
                                    )
                                }
                            }
                            .onFailure { error ->
                                val errorMessage: String = error.message
                                    ?: "Unable to remove this item from Continue watching."
                                // Only the four fields changed earlier are restored from the
                                // snapshot, so other state updated in the meantime is kept.
                                viewModel.uiState.update {
                                    it.copy(
                                        continueWatching = previousState.continueWatching,
                                        playerState = previousState.playerState,
                                        detailState = previousState.detailState,
                                        seriesDetail = previousState.seriesDetail,
                                        errorMessage = errorMessage,
                                    )
                                }
                            }
                    },
                )
                return unit
            }

            // Sets both flags to true and stores a status text for auto-next.
            3 -> {
                (`target` as MutableState<Boolean>).value = true
                (`initContext` as MutableState<Boolean>).value = true
                (`stringPolishModel` as MutableState<String?>).value = "Auto-next canceled"
                return unit
            }

            else -> {
                // The avatar is updated only when there are no profiles and a profile can be
                // created. Otherwise the flag in stringPolishModel is set.
                if ((`initContext` as State<ViewerPlayUiState>).value.profiles.isEmpty() && (`initContext` as State<ViewerPlayUiState>).value.canCreateProfile) {
                    updateSelectedAvatar(`target` as MainViewModel)
                } else {
                    (`stringPolishModel` as MutableState<Boolean>).value = true
                }
                return unit
            }
        }
    }

}
