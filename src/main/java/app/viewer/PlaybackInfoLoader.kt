package app.viewer

import kotlinx.coroutines.delay

suspend fun loadPlaybackInfo(
    channelIds: List<Int>,
    viewModel: MainViewModel,
    providerId: String,
    sourceKey: String,
) {
    channelIds.forEach { channelId ->
        // A failed lookup only skips this channel; the loop carries on with the next one.
        runCatching {
            val existing = viewModel.streamsById[channelId]
            // Only channels without a usable href are fetched, so entries already holding one are
            // kept and not requested again.
            if (existing?.href.isNullOrBlank()) {
                val info = viewModel.apiClient.fetchLivePlaybackInfo(
                    baseUrl = providerId,
                    token = sourceKey,
                    channelId = channelId,
                )
                viewModel.streamsById[channelId] = info
            }
        }
        // The short pause spaces requests, and it also runs after a failed lookup.
        delay(25)
    }
}
