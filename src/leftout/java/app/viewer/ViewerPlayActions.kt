// Library code (R8 merged it into ViewerPlayActions.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.viewer

import checks.throwIllegalArgument
import compat.SelectionCallbackWrapper
import compat.TextViewApi28
import dialog.DialogHost
import dialog.DialogMeasurePolicy
import loaderror.TrackFallbackOptions
import textlayout.LinesConstrainer
import androidx.compose.foundation.rememberOverscrollEffect
/**
 * Holds the vector that arrowBackIcon builds on its first call; it stays null until then, and
 * every later call returns the object kept here.
 */
@JvmField
var cachedArrowBackIcon: ImageVector? = null

@JvmField
var cachedIcon: ImageVector? = null

// True when neither packed float has an all-ones exponent (both are finite).
internal fun areBothFinite(packed: Long): Boolean {
    // Masking keeps only the exponent field of each 32-bit half. The xor with the same mask then
    // turns a half to zero exactly when its exponent bits are all ones.
    val exponents = (packed and 0x7f8000007f800000L) xor 0x7f8000007f800000L
    // This is a per-lane zero test. Subtracting one from each 32-bit half and keeping only bits
    // that were clear before sets a half's top bit when that half was zero. A zero result
    // therefore means neither exponent was all ones.
    return (exponents.inv() and (exponents - 0x100000001L) and (Long.MIN_VALUE or 0x80000000L)) == 0L
}

/**
 * Both bounds are inclusive on each axis. A size equal to minWidth or maxHeight still fits.
 */
internal fun Constraints.fitsSize(size: IntSize): Boolean {
    val width = size.width
    if (minWidth <= width && width <= maxWidth) {
        val height = size.height
        if (minHeight <= height && height <= maxHeight) {
            return true
        }
    }
    return false
}

/**
 * The mask clears the sign bit of each 32-bit half, so the comparison with the fixed value ignores
 * the signs of both halves. isUnspecifiedPacked below is its exact negation.
 */
internal fun isSpecifiedPacked(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) != 9205357640488583168L

internal fun isUnspecifiedPacked(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) == 9205357640488583168L
internal fun Constraints.offsetBy(
    horizontal: Int = 0,
    vertical: Int = 0,
): Constraints {
    // Each minimum is shifted and then floored at zero. For example, minWidth 10 with horizontal
    // -16 becomes 0.
    var newMinWidth = minWidth + horizontal
    if (newMinWidth < 0) {
        newMinWidth = 0
    }
    var newMaxWidth = maxWidth
    // An Int.MAX_VALUE maximum means unbounded, so it is left as is. Adding to it would overflow
    // or turn it into a finite bound.
    if (newMaxWidth != Int.MAX_VALUE) {
        newMaxWidth += horizontal
        if (newMaxWidth < 0) {
            newMaxWidth = 0
        }
    }
    var newMinHeight = minHeight + vertical
    if (newMinHeight < 0) {
        newMinHeight = 0
    }
    var newMaxHeight = maxHeight
    if (newMaxHeight != Int.MAX_VALUE) {
        newMaxHeight += vertical
        if (newMaxHeight < 0) {
            newMaxHeight = 0
        }
    }
    // Min and max on an axis move by the same amount and both floor at zero, so max stays at or
    // above min when the result is validated.
    return constraintsOf(newMinWidth, newMaxWidth, newMinHeight, newMaxHeight)
}
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun Modifier.scrollableContainer(
    state: ScrollableState,
    orientation: Orientation,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: FlingBehavior?,
    interactionSource: MutableInteractionSource?,
): Modifier {
    val overscrollEffect = rememberOverscrollEffect()
    // Only horizontal layouts under RTL take reverseScrolling as given. A vertical container, or
    // any LTR one, passes its negation to scrollable.
    val reverseDirection =
        if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical) {
            reverseScrolling
        } else {
            !reverseScrolling
        }
    // The same overscrollEffect instance goes to overscroll and to scrollable, so the drawn effect
    // and the scroll handling act on one shared effect.
    return clipScrollableContainer(orientation)
        .overscroll(overscrollEffect)
        .scrollable(
            state = state,
            orientation = orientation,
            overscrollEffect = overscrollEffect,
            enabled = enabled,
            reverseDirection = reverseDirection,
            flingBehavior = flingBehavior,
            interactionSource = interactionSource,
        )
}

/**
 * Below API 28 the top padding is set so that the first baseline sits height pixels below the top.
 */
internal fun setFirstBaselineHeight(
    textView: TextView,
    height: Int,
) {
    Preconditions.checkArgumentNonnegative(height)
    if (Build.VERSION.SDK_INT >= 28) {
        TextViewApi28.setFirstBaselineToTopHeight(textView, height)
        return
    }
    // With includeFontPadding the font's top is used, otherwise its ascent. Both are negative,
    // measured up from the baseline.
    val fontMetrics = textView.paint.fontMetricsInt
    val fontMetricsTop =
        if (textView.includeFontPadding) {
            fontMetrics.top
        } else {
            fontMetrics.ascent
        }
    // Padding becomes height + top. With top -20 and height 30 it is 10. A height no larger than
    // |top| leaves the padding unchanged.
    if (height > abs(fontMetricsTop)) {
        textView.setPadding(textView.paddingLeft, height + fontMetricsTop, textView.paddingRight, textView.paddingBottom)
    }
}

/**
 * There is no API branch here. Bottom padding is height - bottom, using bottom or descent by
 * includeFontPadding. With bottom 6 and height 10 the padding is 4, and heights up to 6 change
 * nothing.
 */
internal fun setLastBaselineHeight(
    textView: TextView,
    height: Int,
) {
    Preconditions.checkArgumentNonnegative(height)
    val fontMetrics = textView.paint.fontMetricsInt
    val fontMetricsBottom =
        if (textView.includeFontPadding) {
            fontMetrics.bottom
        } else {
            fontMetrics.descent
        }
    if (height > abs(fontMetricsBottom)) {
        textView.setPadding(textView.paddingLeft, textView.paddingTop, textView.paddingRight, height - fontMetricsBottom)
    }
}
/**
 * From API 26 up, any wrapper gets its inner callback back, including wrappers that
 * wrapSelectionCallback made. Below API 26 the argument comes back as is.
 */
internal fun unwrapSelectionCallback(callback: ActionMode.Callback?): ActionMode.Callback? =
    if (callback is SelectionCallbackWrapper && Build.VERSION.SDK_INT >= 26) callback.wrapped else callback

internal fun wrapSelectionCallback(
    callback: ActionMode.Callback?,
    textView: TextView,
): ActionMode.Callback? {
    val sdkInt = Build.VERSION.SDK_INT
    // Wrapping happens only on API 26 and 27, for a non-null callback that is not already a
    // wrapper. Null or an existing wrapper comes back unchanged.
    if (sdkInt >= 26 && sdkInt <= 27 && callback !is SelectionCallbackWrapper && callback != null) {
        return SelectionCallbackWrapper(callback, textView)
    }
    return callback
}

/**
 * Each axis needs max ≥ min, and both minimums must be at least zero. Packing and its size limits
 * are then handled by packConstraints.
 */
internal fun constraintsOf(
    minWidth: Int = 0,
    maxWidth: Int = Int.MAX_VALUE,
    minHeight: Int = 0,
    maxHeight: Int = Int.MAX_VALUE,
): Constraints {
    if (maxWidth < minWidth) {
        throwIllegalArgument("maxWidth($maxWidth) must be >= than minWidth($minWidth)")
    }
    if (maxHeight < minHeight) {
        throwIllegalArgument("maxHeight($maxHeight) must be >= than minHeight($minHeight)")
    }
    if (!(minWidth >= 0 && minHeight >= 0)) {
        throwIllegalArgument("minWidth($minWidth) and minHeight($minHeight) must be >= 0")
    }
    return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

@Composable
internal fun ModalDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) {
    val view = LocalView.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val parentComposition = rememberCompositionContext()
    // The dialog's content is set once inside remember. Reading through this state lets it call
    // the newest content lambda after recompositions.
    val currentContent by rememberUpdatedState(content)
    // rememberSaveable keeps the same id when the state is saved and restored.
    val dialogId = rememberSaveable { UUID.randomUUID() }
    val dialog =
        remember(view, density) {
            DialogHost(onDismissRequest, properties, view, layoutDirection, density, dialogId).apply {
                setContent(parentComposition) {
                    DialogContentLayout(Modifier) { currentContent() }
                }
            }
        }
    // The dialog shows when this enters composition. On leaving, or when a new dialog replaces it,
    // the old one is dismissed and its composition disposed.
    DisposableEffect(dialog) {
        dialog.show()
        onDispose {
            dialog.dismiss()
            dialog.disposeComposition()
        }
    }
    // This runs after every successful recomposition, so a changed onDismissRequest, properties or
    // layoutDirection reaches the dialog without recreating it.
    SideEffect {
        dialog.updateParameters(onDismissRequest, properties, layoutDirection)
    }
}

internal fun packFloats(
    first: Float,
    second: Float,
): Long {
    val high = java.lang.Float.floatToRawIntBits(first).toLong()
    // first fills the high 32 bits and second the low 32. The 0xffffffff mask stops a negative
    // float's sign-extended bits from overwriting the high half.
    return (java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL) or (high shl 32)
}
@Composable
internal fun DialogContentLayout(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    Layout(content = content, modifier = modifier, measurePolicy = DialogMeasurePolicy)
}
/**
 * This gives the largest value the other dimension may take once size has claimed its bits. The
 * pairs of bits always sum to 31: 13 pairs with 18 (2^18 − 2), 15 with 16, 16 with 15, and 18 with
 * 13. Sizes of 262143 and up throw.
 */
internal fun maxAllowedFor(size: Int): Int =
    if (size < 8191) {
        262142
    } else if (size < 32767) {
        65534
    } else if (size < 65535) {
        32766
    } else {
        if (size >= 262143) {
            throw IllegalArgumentException("Can't represent a size of $size in Constraints")
        }
        8190
    }

/**
 * A value needs n bits while value + 1 fits in n bits, because packConstraints stores max + 1. The
 * 255 result for large sizes makes any bit sum exceed 31, so packing rejects it.
 */
internal fun bitsNeededFor(size: Int): Int =
    if (size < 8191) 13 else if (size < 32767) 15 else if (size < 65535) 16 else if (size < 262143) 18 else 255

// Writes one node of a byte-string lookup trie; child nodes are written after this node.
internal fun writeTrieNode(
    nodeOffset: Long,
    node: Buffer,
    byteStringOffset: Int,
    byteStrings: ArrayList<ByteString>,
    fromIndex: Int,
    toIndex: Int,
    indexes: ArrayList<Int>,
) {
    // The range must be non-empty, and every string must reach at least byteStringOffset.
    require(fromIndex < toIndex)
    for (i in fromIndex until toIndex) {
        require(byteStrings[i].size >= byteStringOffset)
    }
    var from = fromIndex
    var first = byteStrings[from]
    val last = byteStrings[toIndex - 1]
    var prefixIndex = -1
    // A string that ends exactly at this offset matches the path so far. Its index becomes the
    // node's prefixIndex, and it is dropped from the choices.
    if (byteStringOffset == first.size) {
        prefixIndex = indexes[from]
        from++
        first = byteStrings[from]
    }
    // Choices are counted as changes between neighbours, so strings with equal bytes at this
    // offset must be adjacent, as in sorted input.
    if (first[byteStringOffset] != last[byteStringOffset]) {
        var selectChoiceCount = 1
        for (i in from + 1 until toIndex) {
            if (byteStrings[i - 1][byteStringOffset] != byteStrings[i][byteStringOffset]) {
                selectChoiceCount++
            }
        }
        // Offsets count 4-byte ints. Children start after this node's two header ints, its choice
        // bytes and its targets. With 3 choices, an empty buffer and nodeOffset 0, they start at
        // 8.
        val childNodesOffset = node.size / 4 + nodeOffset + 2 + selectChoiceCount * 2
        node.writeInt(selectChoiceCount)
        node.writeInt(prefixIndex)
        for (i in from until toIndex) {
            val rangeByte = byteStrings[i][byteStringOffset]
            if (i == from || rangeByte != byteStrings[i - 1][byteStringOffset]) {
                node.writeInt(rangeByte.toInt() and 0xff)
            }
        }
        val childNodes = Buffer()
        var rangeStart = from
        while (rangeStart < toIndex) {
            val rangeByte = byteStrings[rangeStart][byteStringOffset]
            var rangeEnd = toIndex
            for (i in rangeStart + 1 until toIndex) {
                if (rangeByte != byteStrings[i][byteStringOffset]) {
                    rangeEnd = i
                    break
                }
            }
            if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
                node.writeInt(indexes[rangeStart])
            } else {
                // A child pointer is written negated so a reader can tell it from a result index.
                node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                writeTrieNode(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
            }
            rangeStart = rangeEnd
        }
        node.writeAll(childNodes)
    } else {
        // First and last share this byte, so the run they share from here on is written as one
        // compact node. Adjacent ordering means every string between them shares it too.
        val min = minOf(first.size, last.size)
        var compactChoiceCount = 0
        var i = byteStringOffset
        while (i < min && first[i] == last[i]) {
            compactChoiceCount++
            i++
        }
        // The extra 1 is the single target int that follows the compact bytes. The negative count
        // in the header marks the node as compact.
        val childNodesOffset = node.size / 4 + nodeOffset + 2 + compactChoiceCount + 1L
        node.writeInt(-compactChoiceCount)
        node.writeInt(prefixIndex)
        val end = compactChoiceCount + byteStringOffset
        for (j in byteStringOffset until end) {
            node.writeInt(first[j].toInt() and 0xff)
        }
        // A lone string must end exactly where the run ends, and its index is then the target.
        // Otherwise the remainder becomes one child node.
        if (from + 1 == toIndex) {
            check(end == byteStrings[from].size)
            node.writeInt(indexes[from])
        } else {
            val childNodes = Buffer()
            node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
            writeTrieNode(childNodesOffset, childNodes, end, byteStrings, from, toIndex, indexes)
            node.writeAll(childNodes)
        }
    }
}

/**
 * Neighbouring nodes' center gaps are summed per axis, and the row counts as horizontal when the
 * total x gap is larger. For centers (0,0), (10,2), (20,1) the total is (20,3), giving true. Ties
 * give false, and fewer than two nodes give true.
 */
internal fun isHorizontallyArranged(nodes: ArrayList<SemanticsNode>): Boolean {
    if (nodes.size < 2) {
        return true
    }
    val deltas =
        nodes.zipWithNext { previous, next ->
            Offset(
                packFloats(
                    abs(previous.boundsInRoot.center.x - next.boundsInRoot.center.x),
                    abs(previous.boundsInRoot.center.y - next.boundsInRoot.center.y),
                ),
            )
        }
    val total =
        if (deltas.size == 1) {
            deltas.first()
        } else {
            deltas.reduce { sum, delta -> sum + delta }
        }
    return total.y < total.x
}
internal fun Constraints.clampSize(size: IntSize): IntSize =
    IntSize(
        size.width.coerceIn(minWidth, maxWidth),
        size.height.coerceIn(minHeight, maxHeight),
    )

/**
 * Each of other's four bounds is pulled into this object's range on its axis. The result therefore
 * never leaves these constraints.
 */
internal fun Constraints.clampConstraints(other: Constraints): Constraints =
    constraintsOf(
        other.minWidth.coerceIn(minWidth, maxWidth),
        other.maxWidth.coerceIn(minWidth, maxWidth),
        other.minHeight.coerceIn(minHeight, maxHeight),
        other.maxHeight.coerceIn(minHeight, maxHeight),
    )

internal fun Constraints.clampHeight(height: Int): Int = height.coerceIn(minHeight, maxHeight)

internal fun Constraints.clampWidth(width: Int): Int = width.coerceIn(minWidth, maxWidth)

// Packs the four bounds into one Long; the low two bits tell how the bits are split between width and height.
internal fun packConstraints(
    minWidth: Int,
    maxWidth: Int,
    minHeight: Int,
    maxHeight: Int,
): Constraints {
    // An unbounded max has no size, so the minimum decides how many bits the axis needs.
    val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = bitsNeededFor(heightValue)
    val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = bitsNeededFor(widthValue)
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException("Can't represent a width of $widthValue and height of $heightValue in Constraints")
    }
    val maxWidthPlusOne = maxWidth + 1
    // Max + 1 is stored so that zero can mean unbounded. Int.MAX_VALUE + 1 overflows to a negative
    // number, whose sign-filled inverse is zero, so it encodes as 0. A max of 100 encodes as 101.
    val encodedMaxWidth = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
    val maxHeightPlusOne = maxHeight + 1
    val encodedMaxHeight = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
    // The width's bit count picks one of four splits and is stored in the two lowest bits.
    val focus =
        when (widthBits) {
            13 -> 0
            18 -> 3
            15 -> 1
            16 -> 2
            else -> 0
        }
    // This works out to widthBits − 13: 0, 2, 3 or 5. Min height then starts at bit 2 + widthBits
    // and max height at bit 33 + widthBits. For example, 13 width bits put them at 15 and 46,
    // after min width at 2 and max width at 33.
    val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
    return Constraints(
        (encodedMaxWidth.toLong() shl 33) or
            (focus.toLong() or (minWidth.toLong() shl 2)) or
            (minHeight.toLong() shl (minHeightOffset + 15)) or
            (encodedMaxHeight.toLong() shl (minHeightOffset + 46)),
    )
}

internal fun fallbackOptionsFor(trackSelection: ExoTrackSelection): TrackFallbackOptions {
    // One timestamp serves every exclusion check, so all tracks are judged at the same moment.
    val nowMs = SystemClock.elapsedRealtime()
    val numberOfTracks = trackSelection.length()
    var numberOfExcludedTracks = 0
    for (i in 0 until numberOfTracks) {
        if (trackSelection.isTrackExcluded(i, nowMs)) {
            numberOfExcludedTracks++
        }
    }
    return TrackFallbackOptions(numberOfTracks, numberOfExcludedTracks)
}
internal fun resolveLinesConstrainer(
    cached: LinesConstrainer?,
    layoutDirection: LayoutDirection,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
): LinesConstrainer {
    // The caller's cached object is reused only on an exact match. Density is compared by its
    // density value alone, not font scale, and the font resolver by identity.
    if (cached != null &&
        layoutDirection == cached.layoutDirection &&
        style == cached.textStyle &&
        density.density == cached.density.density &&
        fontFamilyResolver === cached.fontFamilyResolver
    ) {
        return cached
    }
    // The second cache is the single shared LinesConstrainer.last. Each miss overwrites it with
    // the newly created object.
    val last = LinesConstrainer.last
    if (last != null &&
        layoutDirection == last.layoutDirection &&
        style == last.textStyle &&
        density.density == last.density.density &&
        fontFamilyResolver === last.fontFamilyResolver
    ) {
        return last
    }
    val resolvedStyle = resolveDefaults(style, layoutDirection)
    val created = LinesConstrainer(layoutDirection, resolvedStyle, Density(density.density, density.fontScale), fontFamilyResolver)
    LinesConstrainer.last = created
    return created
}

internal fun arrowBackIcon(): ImageVector {
    cachedArrowBackIcon?.let { return it }
    val icon =
        ImageVector
            .Builder(
                name = "AutoMirrored.Outlined.ArrowBack",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = true,
            ).apply {
                // The path draws the arrow in a 24 by 24 viewport. autoMirror flips it in
                // right-to-left layouts.
                path(fill = SolidColor(Color.Black)) {
                    moveTo(20.0f, 11.0f)
                    horizontalLineTo(7.83f)
                    lineToRelative(5.59f, -5.59f)
                    lineTo(12.0f, 4.0f)
                    lineToRelative(-8.0f, 8.0f)
                    lineToRelative(8.0f, 8.0f)
                    lineToRelative(1.41f, -1.41f)
                    lineTo(7.83f, 13.0f)
                    horizontalLineTo(20.0f)
                    verticalLineToRelative(-2.0f)
                    close()
                }
            }.build()
    cachedArrowBackIcon = icon
    return icon
}

internal fun textMetricsParamsOf(textView: TextView): PrecomputedTextCompat.Params {
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 28) {
        return PrecomputedTextCompat.Params(TextViewApi28.getTextMetricsParams(textView))
    }
    // Below API 28 the paint is copied, and the heuristic starts as first-strong LTR.
    val paint = TextPaint(textView.paint)
    var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
    val breakStrategy = textView.breakStrategy
    val hyphenationFrequency = textView.hyphenationFrequency
    // Password fields always use LTR, whatever the view's text direction.
    if (textView.transformationMethod is PasswordTransformationMethod) {
        heuristic = TextDirectionHeuristics.LTR
    } else if (sdkInt >= 28 && (textView.inputType and 0xf) == 3) {
        val directionality =
            Character.getDirectionality(
                TextViewApi28.getDigitStrings(DecimalFormatSymbols.getInstance(textView.textLocale))[0].codePointAt(0),
            )
        heuristic =
            if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
            ) {
                TextDirectionHeuristics.LTR
            } else {
                TextDirectionHeuristics.RTL
            }
    } else {
        val isRtl = textView.layoutDirection == 1
        // textDirection values map to fixed heuristics, and 6 keeps the first-strong LTR default.
        // Any unlisted value switches to first-strong RTL only when layoutDirection is 1.
        when (textView.textDirection) {
            2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
            3 -> heuristic = TextDirectionHeuristics.LTR
            4 -> heuristic = TextDirectionHeuristics.RTL
            5 -> heuristic = TextDirectionHeuristics.LOCALE
            6 -> Unit
            7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
            else ->
                if (isRtl) {
                    heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                }
        }
    }
    return PrecomputedTextCompat.Params(paint, heuristic, breakStrategy, hyphenationFrequency)
}
/**
 * Each single-bit type maps to its bit position, from 1 → 0 up to 256 → 8. Zero, combined bits or
 * higher bits throw.
 */
internal fun insetsTypeIndex(type: Int): Int =
    when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
    }
