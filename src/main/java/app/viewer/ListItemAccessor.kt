package app.viewer

/** Content-type lookup for lazy list rows: reads the item at the index and reports no content type. */
class ListItemAccessor(
    val variant: Int,
    val items: List<*>,
) : (Int) -> Any? {

    /**
     * Indexing the list throws for an out-of-range index before null is returned.
     */
    override operator fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
