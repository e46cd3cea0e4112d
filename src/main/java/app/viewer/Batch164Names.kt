package app.viewer

// Joins for files brought in by issue 16, batch 4: the names they call, pointed at what the build has.

// The player state under the names the live indicator (LivePlaybackLoader.kt) reads it by.
val PlayerState.liveUrl: String get() = playbackUrl
val PlayerState.type: PlaybackMode get() = mode
