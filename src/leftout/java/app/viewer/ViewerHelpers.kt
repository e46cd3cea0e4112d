// Library code (R8 merged it into ViewerHelpers.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.viewer

/**
 * A single process-wide nullable slot. It is null until some caller assigns it, and every caller
 * reads the same value.
 */
var cachedValue: ImageVector? = null

fun scaleColorAlpha(color: Color, factor: Float): Color {
    // A factor of 1 or more, or NaN, leaves the color as it is, so this can only lower alpha. E.g.
    // alpha 0.8 with factor 0.5 gives 0.4.
    if (factor.isNaN() || factor >= 1f) return color
    // copy keeps red, green, blue and the colour space, so only the alpha channel changes.
    return color.copy(alpha = color.alpha * factor)
}
/**
 * Least-squares polynomial fit (degree at most 2) through the given points,
 * written into [outputs] as coefficients in increasing order.
 */
fun fitPolynomial(
    xs: FloatArray,
    ys: FloatArray,
    size: Int,
    outputs: FloatArray,
) {
    // size is how many leading entries of xs and ys are used. The arrays may be longer, and
    // entries past size are ignored.
    if (size == 0) {
        throw IllegalArgumentException("At least one point must be provided")
    }

    // Degree is at most 2 and at most size - 1: one point gives a constant, two give a line.
    val degree = if (2 < size) 2 else size - 1
    // basis holds the Vandermonde matrix by columns: basis[j][i] = xs[i]^j. Each power is built by
    // multiplying the previous one by xs[i], so row 0 is all ones. E.g. xs [2, 3] at degree 1
    // gives rows [1, 1] and [2, 3].
    val basis = Array(degree + 1) { FloatArray(size) }
    for (i in 0 until size) {
        basis[0][i] = 1f
        for (j in 1..degree) {
            basis[j][i] = basis[j - 1][i] * xs[i]
        }
    }

    // Both arrays have one row per coefficient. Rows of ortho have length size, so every dot
    // product below covers exactly the used points.
    val ortho = Array(degree + 1) { FloatArray(size) }
    val norms = Array(degree + 1) { FloatArray(degree + 1) }

    // This is a QR factorisation by Gram-Schmidt. ortho holds the orthonormal columns and norms
    // the upper-triangular R, where norms[i][j] = ortho[i]·basis[j].
    for (i in 0..degree) {
        val basisOrtho = ortho[i]
        // endIndex = size copies only the used points. ortho[i] is then reduced in place into the
        // next orthonormal column.
        basis[i].copyInto(basisOrtho, endIndex = size)
        for (j in 0 until i) {
            val proj = ortho[j]
            // Each projection is taken from the partly reduced vector rather than the raw basis
            // column, which keeps columns closer to orthogonal in float precision.
            val dot = dotProduct(basisOrtho, proj)
            for (k in 0 until size) {
                basisOrtho[k] -= dot * proj[k]
            }
        }
        val norm = sqrt(dotProduct(basisOrtho, basisOrtho))
        // When xs repeat, a column can be nearly dependent on earlier ones, e.g. all xs equal at
        // degree 1; such input has no solution and is rejected.
        val safeNorm = if (norm < 1e-6f) {
            throw IllegalArgumentException("Vectors are linearly dependent or zero so no solution")
        } else {
            norm
        }
        // Scaling by 1 / norm makes each column unit length, so later projections need no
        // division.
        val scale = 1f / safeNorm
        for (k in 0 until size) {
            basisOrtho[k] *= scale
        }
        val normRow = norms[i]
        for (j in 0..degree) {
            // Entries below the diagonal are zero by construction, so they are set rather than
            // computed. In exact arithmetic the diagonal entry equals the norm found above.
            val value = if (j < i) 0f else dotProduct(basisOrtho, basis[j])
            normRow[j] = value
        }
    }

    // This solves R·c = Qᵀ·y by back-substitution from the highest coefficient down, so outputs[j]
    // for j > i is already set. E.g. points (0,1),(1,3) give outputs [1, 2].
    for (i in degree downTo 0) {
        // ortho[i]·ys is entry i of Qᵀ·y. dotProduct takes its length from ortho[i], so ys needs
        // at least size entries.
        var sum = dotProduct(ortho[i], ys)
        val norm = norms[i]
        for (j in degree downTo i + 1) {
            sum -= norm[j] * outputs[j]
        }
        // outputs needs at least degree + 1 entries; entries past degree are left untouched.
        outputs[i] = sum / norm[i]
    }
}
/**
 * When the header carries the escaped size, enforceSize first reads the size int, so the boolean
 * is read from the int after it.
 */
fun Parcel.readBoolean(parcelHeader: Int): Boolean {
    enforceSize(parcelHeader, 4)
    // Any nonzero int reads as true, not only 1.
    return readInt() != 0
}

fun Parcel.readNullableBoolean(parcelHeader: Int): Boolean? {
    // The field size is read before the null test, so a null field uses up only its header and
    // size.
    val size = readFieldSize(parcelHeader)
    // Size 0 encodes null; any other size must be exactly 4.
    if (size == 0) {
        return null
    }
    enforceSize4(size)
    return readInt() != 0
}

/**
 * The value must be written with a size of exactly 8.
 */
fun Parcel.readDouble(parcelHeader: Int): Double {
    enforceSize(parcelHeader, 8)
    // With no argument this resolves to Parcel's own readDouble(), not to this extension, so there
    // is no recursion. readInt, readLong, readString and readBundle below resolve the same way.
    return readDouble()
}

fun Parcel.readIBinder(parcelHeader: Int): IBinder? {
    val size = readFieldSize(parcelHeader)
    // The start is recorded after readFieldSize, so it marks the first byte of the field's data
    // even when the size came from an extra int.
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    // The position is reset to the field end whatever the nested read consumed, so the next field
    // header is read from the right place.
    val binder = readStrongBinder()
    setDataPosition(position + size)
    return binder
}

/**
 * Sizes must be exactly 4 here and exactly 8 in readLong.
 */
fun Parcel.readInt(parcelHeader: Int): Int {
    enforceSize(parcelHeader, 4)
    return readInt()
}

fun Parcel.readLong(parcelHeader: Int): Long {
    enforceSize(parcelHeader, 8)
    return readLong()
}

fun Parcel.skipField(parcelHeader: Int) {
    // readFieldSize may consume an extra size int, so the skip counts from the position after it.
    val size = readFieldSize(parcelHeader)
    // The size is not checked against dataSize(), so a bad size moves the position past the data.
    setDataPosition(dataPosition() + size)
}

fun Parcel.readObjectHeader(): Int {
    val header = readInt()
    // The size may be a following int, so the start position is taken only after it has been read.
    val size = readFieldSize(header)
    val position = dataPosition()
    // Only the low 16 bits of the header are compared, since toChar() drops the upper half that
    // holds the size.
    if (header.toChar() != '\u4f45') {
        // The hex text shows the whole header, size bits included.
        throw I0.e("Expected object header. Got 0x" + Integer.toHexString(header), this)
    }
    val end = position + size
    // end < position catches an int overflow from a huge size; end > dataSize() rejects a size
    // that runs past the parcel.
    if (end < position || end > dataSize()) {
        throw I0.e("Size read is invalid start=" + position + " end=" + end, this)
    }
    // Callers pass this end to checkNoOverread once every field is read.
    return end
}

/** Escapes bytes the way text-format output expects: C escapes for specials, octal for the rest. */
fun escapeBytes(bytes: com.google.android.gms.internal.cast.X1_2): String {
    // This is only the starting capacity; escapes make the output longer than the input.
    val builder = StringBuilder(bytes.h())
    for (i in 0 until bytes.h()) {
        // toInt() on a Byte sign-extends, so bytes 0x80 to 0xFF arrive as -128 to -1. No case
        // matches them, and they fall through to the octal branch.
        val b = bytes.b(i).toInt()
        // Quotes and the backslash are escaped so the output can sit inside a quoted literal.
        when (b) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                // Only printable ASCII (32 to 126) without a special escape is copied as is.
                if (b >= 32 && b <= 126) {
                    builder.append(b.toChar())
                } else {
                    builder.append('\\')
                    // The masks keep only the low eight bits, so every value gives exactly three
                    // octal digits, the first 0-3. E.g. 0x80 or -128 gives \200.
                    builder.append((((b ushr 6) and 3) + 48).toChar())
                    builder.append((((b ushr 3) and 7) + 48).toChar())
                    builder.append(((b and 7) + 48).toChar())
                }
            }
        }
    }
    return builder.toString()
}

fun Parcel.checkNoOverread(parcelEnd: Int) {
    // Both a short read and a read past the end throw, since the position must equal parcelEnd
    // exactly.
    if (dataPosition() != parcelEnd) {
        // parcelEnd normally comes from readObjectHeader, after all fields of that object have
        // been read or skipped.
        throw I0.e("Overread allowed size end=$parcelEnd", this)
    }
}

// The upper 16 bits hold the size, unless they are all set; then the size follows as an int.
fun Parcel.readFieldSize(parcelHeader: Int): Int {
    // E.g. header 0x00080005 gives size 8; header 0xFFFF0005 consumes the next int as the size.
    return if (parcelHeader and 0xFFFF.inv() != -65536) {
        (parcelHeader ushr 16).toChar().code
    } else {
        // This reads and consumes one more int, which moves dataPosition. Callers that record a
        // start position therefore do it after this call.
        readInt()
    }
}

fun Parcel.enforceSize(parcelHeader: Int, expected: Int) {
    val size = readFieldSize(parcelHeader)
    // The size must match exactly; a 4-byte value sent with size 8 throws instead of being read.
    if (size != expected) {
        // The hex form makes an escaped or very large size easy to spot.
        val hex = Integer.toHexString(size)
        throw I0.e("Expected size $expected got $size (0x$hex)", this)
    }
}

/**
 * This takes a size that was already read, for callers such as readNullableBoolean that must first
 * test for the null size 0.
 */
fun Parcel.enforceSize4(size: Int) {
    if (size != 4) {
        throw I0.e("Expected size 4 got $size (0x${Integer.toHexString(size)})", this)
    }
}
/**
 * onDraw runs in the draw phase, so a state it reads causes a redraw rather than a recomposition.
 */
@Composable
fun drawWithModifier(
    modifier: Modifier,
    onDraw: DrawScope.() -> Unit,
) {
    // Spacer has no content, so the drawing area comes only from the size set on modifier; with no
    // size it draws into zero size.
    Spacer(modifier.drawBehind(onDraw))
}
@Composable
fun bindStatefulContent(
    key: Any?,
    index: Int,
    pinnedItemList: B.O_2,
    content: @Composable () -> Unit,
) {
    // A new holder is created whenever key or pinnedItemList changes, and the DisposableEffect
    // keyed on it then disposes the old one.
    val holderState = remember(key, pinnedItemList) {
        B.N(key, pinnedItemList)
    }

    // This runs on every recomposition, so index is passed again even when key and pinnedItemList
    // stay the same.
    holderState.c.k(index)

    // The current container must be a B.N or null; any other PinnableContainer makes this cast
    // throw.
    val parent = LocalPinnableContainer.current as B.N?
    Snapshot.withoutReadObservation {
        if (parent !== holderState.f.value as B.N?) {
            holderState.f.value = parent
            // The old and new parents are touched only when d.j() is positive. Otherwise f is
            // updated alone and e keeps its value.
            if (holderState.d.j() > 0) {
                (holderState.e.value as B.N?)?.b()
                parent?.a()
                holderState.e.value = parent
            }
        }
    }

    DisposableEffect(holderState) {
        onDispose {
            // The count d.j() is read when disposal runs, not when the effect starts.
            repeat(holderState.d.j()) { holderState.b() }
        }
    }

    // Nested content sees holderState as its parent container.
    CompositionLocalProvider(LocalPinnableContainer provides holderState, content)
}
fun updateDataBuffers(
    tracker: y0.c_2,
    change: x0.q_2,
) {
    // A down event clears both trackers and the stored time before the down position is added, so
    // a new gesture never mixes with samples from the last one.
    val changedToDown = x0.o_2.a(change)
    val yTracker = tracker.b
    val xTracker = tracker.a
    if (changedToDown) {
        // Each axis is reset the same way: its samples become null and e goes back to 0. Both axes
        // are reset together so their samples stay paired.
        xTracker.d.fill(null)
        xTracker.e = 0
        yTracker.d.fill(null)
        yTracker.e = 0
        tracker.c = 0L
    }
    val changedToUp = x0.o_2.c(change)
    val uptime = change.b
    // A lift adds no sample, so the velocity comes only from positions reported while the pointer
    // was down.
    if (!changedToUp) {
        // A null history counts as no history.
        val historical: List<*> = change.k ?: emptyList<Any>()
        // Historical samples go in before the current position, so each tracker receives samples
        // in time order.
        for (index in 0 until historical.size) {
            val sample = historical[index] as x0.d_2
            val sampleUptime = sample.a
            val samplePosition = sample.c
            // Each sample gives the same uptime to both trackers, so x and y samples stay in step.
            xTracker.a(sampleUptime, k0.c_2.d(samplePosition))
            yTracker.a(sampleUptime, k0.c_2.e(samplePosition))
        }
        val position = change.l
        xTracker.a(uptime, k0.c_2.d(position))
        yTracker.a(uptime, k0.c_2.e(position))
    }
    // A pointer lifted more than 40 ms after its last move counts as stopped.
    if (x0.o_2.c(change) && uptime - tracker.c > 40L) {
        xTracker.d.fill(null)
        xTracker.e = 0
        yTracker.d.fill(null)
        yTracker.e = 0
        tracker.c = 0L
    }
    // Set last, so the gap test above compares against the previous event time before it is
    // overwritten.
    tracker.c = uptime
}
fun wavFormType(
    inputBuffer: t2.k_2,
): Boolean {
    // An 8-byte scratch buffer is reused for the chunk header and then for the form type.
    val scratch = X1.q_2(8)
    val type = a3.e.b(inputBuffer, scratch).a

    // "RIFF" and "RF64" chunk ids
    if (type != 1380533830 && type != 1380333108) {
        return false
    }
    // In a RIFF file the form type is the four bytes that follow the chunk header.
    inputBuffer.i(scratch.a, 0, 4, false)
    scratch.G(0)
    val formType = scratch.h()
    // "WAVE" form type
    if (formType != 1463899717) {
        // A RIFF file of another form is logged and reported as false, not thrown.
        X1.l_2.n("Unsupported form type: $formType")
        return false
    }
    return true
}

@Throws(U1.H_2::class)
fun skipToChunk(
    chunkType: Int,
    inputBuffer: t2.k_2,
    scratch: X1.q_2,
): a3.e {
    // The first header is read before the loop, so a matching first chunk returns without skipping
    // anything.
    var chunkHeader = a3.e.b(inputBuffer, scratch)
    var id: Int
    // The loop ends only on a matching chunk id or by throwing.
    while (true) {
        id = chunkHeader.a
        if (id == chunkType) {
            return chunkHeader
        }
        // Chunks that don't match are logged and skipped whole, then the next header is read.
        A.c_2.m(id, "Ignoring unknown WAV chunk: ")
        val chunkSize = chunkHeader.b
        // Chunks are padded to an even size.
        var bytesToSkip = 8L + chunkSize
        // E.g. chunkSize 5 is odd and gives 9 + 5 = 14 bytes to skip, while chunkSize 6 gives 8 +
        // 6 = 14.
        if (chunkSize % 2L != 0L) {
            bytesToSkip = 9L + chunkSize
        }
        // The skip must fit in an Int for g(). E.g. chunkSize 2147483640 gives 2147483648 and ends
        // in the exception below.
        if (bytesToSkip > 2147483647L) {
            break
        }
        inputBuffer.g(bytesToSkip.toInt())
        chunkHeader = a3.e.b(inputBuffer, scratch)
    }
    throw U1.H_2.c("Chunk is too large (~2GB+) to skip; id: $id")
}
fun isNormalDouble(value: Double): Boolean {
    // Math.getExponent returns 1024 only for NaN and infinities, so only those fail; zero and
    // subnormals pass with exponent -1023.
    return Math.getExponent(value) <= 1023
}

fun doubleToMantissaBits(value: Double): Long {
    require(isNormalDouble(value)) { "not a normal value" }
    // For zero and subnormals this is -1023, which picks the shift branch below.
    val exponent = Math.getExponent(value)
    // The mask keeps the low 52 bits, the stored fraction, and drops sign and exponent.
    val mantissaBits = value.toRawBits() and 4503599627370495L
    // Zero and subnormals have no implicit leading bit, so they are shifted instead. E.g. 1.0 has
    // exponent 0 and fraction 0, giving 4503599627370496.
    return if (exponent == -1023) mantissaBits shl 1 else mantissaBits or 4503599627370496L
}

fun alignToStep(frontPad: Int, frame: Int, step: Int): Int {
    if (step > 0) {
        // With a positive step this returns the largest value <= frame that is congruent to
        // frontPad mod step. E.g. frontPad 3, frame 17, step 5 gives 13. If frontPad >= frame,
        // frame is returned as is.
        if (frontPad < frame) {
            val lo = Math.floorMod(frame, step)
            val hi = Math.floorMod(frontPad, step)
            return frame - Math.floorMod(lo - hi, step)
        }
    } else if (step >= 0) {
        throw IllegalArgumentException("Step is zero.")
    } else if (frontPad > frame) {
        // With a negative step this returns the smallest value >= frame congruent to frontPad mod
        // |step|. E.g. frontPad 17, frame 3, step -5 gives 7.
        val posStep = -step
        val hi = Math.floorMod(frontPad, posStep)
        val lo = Math.floorMod(frame, posStep)
        return frame + Math.floorMod(hi - lo, posStep)
    }
    // This is reached when step > 0 and frontPad >= frame, or when step < 0 and frontPad <= frame.
    return frame
}
fun View.disposeComposeViews() {
    // allViews includes this view itself as well as every descendant.
    for (child in allViews) {
        // Views with no state get an empty one attached here as a side effect.
        val listeners = child.getOrCreateViewState().a
        // Entries are visited from last to first. Each entry must be an E0.j1_2, or the cast
        // throws.
        for (index in listeners.lastIndex downTo 0) {
            (listeners[index] as E0.j1_2).a.c()
        }
    }
}
/**
 * Unlike the methods around it, this takes the parcel as a parameter, but it follows the same
 * rule: a null field reads only its header.
 */
fun readIntArray(parcel: Parcel, parcelHeader: Int): IntArray? {
    val size = parcel.readFieldSize(parcelHeader)
    val position = parcel.dataPosition()
    // A zero size means the field was written as null, and nothing more is read for it.
    if (size == 0) {
        return null
    }
    // createIntArray reads its own length prefix. The position is then set to the field end, as in
    // readIBinder.
    val array = parcel.createIntArray()
    parcel.setDataPosition(position + size)
    return array
}

fun readLongArray(parcel: Parcel, parcelHeader: Int): LongArray? {
    val size = parcel.readFieldSize(parcelHeader)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val array = parcel.createLongArray()
    parcel.setDataPosition(position + size)
    return array
}

/**
 * A null result from the creator makes the cast to Parcelable throw rather than return null.
 */
fun Parcel.readParcelable(parcelHeader: Int, creator: Parcelable.Creator<*>): Parcelable? {
    val size = readFieldSize(parcelHeader)
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    val parsedItem = creator.createFromParcel(this) as Parcelable
    setDataPosition(position + size)
    return parsedItem
}

/**
 * Each typed read is bounded by the field size. A zero size gives null, and the creator is never
 * called.
 */
fun <T> Parcel.readTypedArray(parcelHeader: Int, creator: Parcelable.Creator<T>): Array<T>? {
    val size = readFieldSize(parcelHeader)
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    val array = createTypedArray(creator)
    setDataPosition(position + size)
    return array
}

fun <T> Parcel.readTypedList(parcelHeader: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
    val size = readFieldSize(parcelHeader)
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    val list = createTypedArrayList(creator)
    setDataPosition(position + size)
    return list
}

fun Parcel.readString(parcelHeader: Int): String? {
    val size = readFieldSize(parcelHeader)
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    val value = readString()
    setDataPosition(position + size)
    return value
}

/**
 * As with readString, the position is set from the field size and not from what was read.
 */
fun Parcel.readStringList(parcelHeader: Int): ArrayList<String>? {
    val size = readFieldSize(parcelHeader)
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    val list = createStringArrayList()
    setDataPosition(position + size)
    return list
}

fun Parcel.readBundle(parcelHeader: Int): Bundle? {
    val size = readFieldSize(parcelHeader)
    val position = dataPosition()
    if (size == 0) {
        return null
    }
    val bundle = readBundle()
    setDataPosition(position + size)
    return bundle
}

fun dotProduct(first: FloatArray, second: FloatArray): Float {
    // Length comes from first, so second must be at least that long.
    val length = first.size
    var sum = 0f
    for (i in 0 until length) {
        sum += first[i] * second[i]
    }
    return sum
}
/**
 * The result holds the view's AutofillId from H0.e.a(this).
 */
fun View.asAutofillInfo(): D4.f_2? {
    // AutofillId exists only from API 26, so older devices get null.
    return if (Build.VERSION.SDK_INT >= 26) {
        val id: AutofillId = H0.e.a(this)
        D4.f_2(id)
    } else {
        null
    }
}

fun View.getOrCreateViewState(): D1.a_2 {
    // State lives in the view tag, so each view gets at most one instance, created on first use.
    val existingState = getTag(R.id.compose_view_saveable_id_tag) as D1.a_2?
    if (existingState != null) {
        return existingState
    }
    val newState = D1.a_2()
    // The tag key is fixed, so any other code that sets this tag on the view replaces the state.
    setTag(R.id.compose_view_saveable_id_tag, newState)
    return newState
}
/**
 * buildClient has two overloads that differ only in callback types. The first casts its callbacks
 * and forwards to the second, so a subclass that overrides only the second serves calls to both.
 */
abstract class ApiClientBuilder {
    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: p3.z0_2,
        options: Any?,
        connectionCallbacks: P3.g_2,
        connectionFailedListener: P3.h_2,
    ): P3.c_2 {
        // Both callbacks must also be Q3.o_2, or these casts throw ClassCastException.
        return buildClient(
            context,
            looper,
            clientSettings,
            options,
            connectionCallbacks as Q3.o_2,
            connectionFailedListener as Q3.o_2,
        )
    }

    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: p3.z0_2,
        options: Any?,
        connectionCallbacks: Q3.o_2,
        connectionFailedListener: Q3.o_2,
    ): P3.c_2 {
        // Subclasses must override one of the two overloads; calling the default throws.
        throw UnsupportedOperationException("buildClient must be implemented")
    }
}
