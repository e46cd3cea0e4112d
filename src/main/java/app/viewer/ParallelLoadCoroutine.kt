/*
 * Starts four profile loads at the same time in the receiver scope and waits for all of them. Each
 * result goes into its own ObjectRef, so the caller can read them after this returns. The loads
 * run in parallel, and the awaits only fix the order in which the refs are written.
 */
package app.viewer

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse

suspend fun CoroutineScope.parallelLoadCoroutine(
    epgRef: Ref.ObjectRef<Any?>,
    prefsRef: Ref.ObjectRef<Any?>,
    profileRef: Ref.ObjectRef<Any?>,
    infoRef: Ref.ObjectRef<Any?>,
    repository: MainViewModel,
    profileId: String,
    enterResponse: ZenteVelEnterProfileResponse,
    forceDefaults: Boolean
) {
    val epgDeferred =
        async { enterProfileCoroutine(repository, profileId, enterResponse) }
    val catalogDeferred =
        async {
            catalogItemsLoader(
                forceDefaults,
                repository,
                profileId,
                enterResponse
            )
        }
    val refsDeferred = async {
        catalogCollectionFetch(
            forceDefaults,
            repository,
            profileId,
            enterResponse
        )
    }
    val playbackInfoDeferred =
        async { profileFetchCoroutine(forceDefaults, repository, profileId, enterResponse) }



    // The refs are filled as follows: epgRef from enterProfileCoroutine, prefsRef from
    // catalogItemsLoader, profileRef from catalogCollectionFetch and infoRef from
    // profileFetchCoroutine. A failure is rethrown by its await, and any refs after it stay
    // unwritten.
    epgRef.element = epgDeferred.await()
    prefsRef.element = catalogDeferred.await()
    profileRef.element = refsDeferred.await()
    infoRef.element = playbackInfoDeferred.await()
}
