package app.viewer

/** Checks the loaded items; nothing else is done with them. */
internal suspend fun itemsCheckCoroutine(
    repository: MainViewModel,
    items: List<*>,
) {
    // Returns at once when there are no items.
    if (items.isEmpty()) return
}
