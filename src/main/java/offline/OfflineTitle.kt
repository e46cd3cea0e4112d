package offline

/** A title in the offline library is its index entry. */
typealias OfflineTitle = app.offline.OfflineVideoEntry
