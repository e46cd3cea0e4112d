package app.ui.actions

/**
 * Predicate used while searching focus targets.
 */
internal class FilterPredicate(private val mode: Int, private val direction: FocusDirectionKey) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        // Both modes behave the same: the item passes unless tryFocus returns a decision.
        0 -> {
            // Falls back to true when no decision is made
            p1 as FocusItem
            // A null result from tryFocus counts as true, so undecided items stay candidates.
            FocusUtils.tryFocus(p1, direction.value) ?: true
        }
        else -> {
            // Falls back to true when no decision is made
            p1 as FocusItem
            FocusUtils.tryFocus(p1, direction.value) ?: true
        }
    }
}
