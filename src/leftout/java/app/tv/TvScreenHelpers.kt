// Library code (R8 merged it into TvScreenHelpers.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.tv

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ViewGroup
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.foundation.lazy.layout.findIndexByKey
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.spherical.Projection
import app.http.CookieDatePatterns
import app.http.HttpUtil
import app.transition.LayoutSuppression
import com.google.android.gms.internal.cast.m_2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.GregorianCalendar
import java.util.Locale
import java.util.zip.Inflater
import kotlin.math.ceil
import kotlin.math.ln

    @JvmField
    var cachedIcon: ImageVector? = null

    /**
     * Holds the icon built by famousIcon, so the vector path is constructed once and later reads
     * return the cached instance.
     */
    @JvmField
    var cachedStarsIcon: ImageVector? = null
    /**
     * Null means the feature has not been queried yet; hasCnGoogleServices fills it on its first
     * call.
     */
    @JvmField
    var hasWatchFeature: Boolean? = null

    /**
     * The same null-means-unqueried caching, for the "cn.google" system feature.
     */
    @JvmField
    var hasCnGoogleFeature: Boolean? = null

    @JvmField
    var cachedFeatureFlag: Boolean? = null
    @JvmField
    var cachedSecondaryFeatureFlag: Boolean? = null

    /**
     * Set to false for good once suppressLayout throws NoSuchMethodError below API 29, so later
     * calls on that device skip the call entirely.
     */
    @JvmField
    var fastPathAvailable = true
    fun hasCnGoogleServices(context: Context): Boolean {
        val pm = context.packageManager
        if (hasWatchFeature == null) {
            hasWatchFeature = pm.hasSystemFeature(PackageManager.FEATURE_WATCH)
        }
        // The watch flag is only cached here; it does not change the result.
        if (hasCnGoogleFeature == null) {
            hasCnGoogleFeature = context.packageManager.hasSystemFeature("cn.google")
        }
        // The result is true only when the "cn.google" feature is present and either m_2.u() is
        // false or the device runs API 30 (R) or newer.
        return hasCnGoogleFeature == true && (!m_2.u() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    }
    /**
     * Only the first length characters are parsed, as a series of tokens: dateCharacterOffset with
     * invert false skips delimiters to a token start, and with invert true finds where the token
     * ends.
     */
    fun parseDateToMillis(length: Int, value: String): Long {
        var index = dateCharacterOffset(0, value, length, false)
        var year = -1
        var month = -1
        var day = -1
        var hour = -1
        var minute = -1
        var second = -1
        val matcher = CookieDatePatterns.TIME_PATTERN.matcher(value)
        while (index < length) {
            val end = dateCharacterOffset(index + 1, value, length, true)
            matcher.region(index, end)
            // Each token is offered to the time, day-of-month, month and year patterns in that
            // order, and each field is filled only once. A token taken as one field is not tried
            // against the rest, and later tokens fitting only a field that is already set are
            // ignored.
            when {
                hour == -1 && matcher.usePattern(CookieDatePatterns.TIME_PATTERN).matches() -> {
                    hour = matcher.group(1).toInt()
                    minute = matcher.group(2).toInt()
                    second = matcher.group(3).toInt()
                }
                day == -1 && matcher.usePattern(CookieDatePatterns.DAY_OF_MONTH_PATTERN).matches() -> {
                    day = matcher.group(1).toInt()
                }
                month == -1 && matcher.usePattern(CookieDatePatterns.MONTH_PATTERN).matches() -> {
                    val monthText = matcher.group(1).lowercase(Locale.US)
                    // The month number is the position of the lowercased name inside the month
                    // pattern's source text divided by 4, so it depends on how that text is laid
                    // out; month - 1 is what goes to Calendar.MONTH below.
                    month = CookieDatePatterns.MONTH_PATTERN.pattern().indexOf(monthText) / 4
                }
                year == -1 && matcher.usePattern(CookieDatePatterns.YEAR_PATTERN).matches() -> {
                    year = matcher.group(1).toInt()
                }
            }
            index = dateCharacterOffset(end + 1, value, length, false)
        }
        // Two-digit years are widened: 70..99 becomes 1970..1999 and 0..69 becomes 2000..2069, so
        // 94 gives 1994 and 5 gives 2005. The first step runs first, so a widened year never
        // enters the second range.
        if (year in 70..99) {
            year += 1900
        }
        if (year in 0..69) {
            year += 2000
        }
        // Any missing or out-of-range field makes require throw IllegalArgumentException, and
        // years before 1601 are rejected.
        require(year >= 1601)
        require(month != -1)
        require(day in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)
        val calendar = GregorianCalendar(HttpUtil.UTC)
        // A non-lenient calendar refuses impossible dates, such as day 31 in a 30-day month, by
        // throwing when timeInMillis is computed instead of rolling over.
        calendar.isLenient = false
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
    /**
     * Expects a zero first byte, skips seven bytes, then reads a four-byte tag that picks raw or
     * deflated atom data; the malformed cases checked here return null for the whole result rather
     * than a partial list.
     */
    fun parseMp4Atoms(
        input: ParsableByteArray,
    ): ArrayList<Projection.Mesh>? {
        var atoms = input
        if (input.readUnsignedByte() != 0) {
            return null
        }
        input.skipBytes(7)
        val header = input.readInt()
        when (header) {
            // 'dfl8': deflate-compressed atoms
            1684433976 -> {
                atoms = ParsableByteArray()
                // Inflater(true) expects raw deflate data without a zlib header; end in finally
                // releases its native memory even when inflating fails.
                val inflater = Inflater(true)
                try {
                    val decompressed = Util.inflate(input, atoms, inflater)
                    if (!decompressed) {
                        return null
                    }
                } finally {
                    inflater.end()
                }
            }
            // 'raw ': uncompressed atoms
            1918990112 -> Unit
            else -> return null
        }
        val childFactory = ArrayList<Projection.Mesh>()
        var position = atoms.position
        val limit = atoms.limit()
        while (position < limit) {
            // Each atom starts with its total size counted from the atom start, so nextPosition is
            // where the following atom begins; a size that does not move forward or runs past the
            // limit ends parsing with null.
            val nextPosition = atoms.readInt() + position
            if (nextPosition <= position || nextPosition > limit) {
                return null
            }
            // Anything other than a 'mesh' atom is skipped.
            if (atoms.readInt() != 1835365224) {
                atoms.setPosition(nextPosition)
                position = nextPosition
                continue
            }
            val mesh: Projection.Mesh? = run {
                val sharedVertexCount = atoms.readInt()
                // Caps of 10000 shared vertices, 32000 index references and 128000 vertices per
                // submesh bound the arrays allocated from counts read out of the data.
                if (sharedVertexCount > 10000) {
                    return@run null
                }
                val sharedVertices = FloatArray(sharedVertexCount) {
                    java.lang.Float.intBitsToFloat(atoms.readInt())
                }
                val indexCount = atoms.readInt()
                if (indexCount > 32000) {
                    return@run null
                }
                val log2 = ln(2.0)
                // Each index delta takes ceil(log2(2 × sharedVertexCount)) bits, one more than the
                // count needs, to hold the sign; 100 shared vertices give ceil(7.64) = 8 bits.
                val indexStride = ceil(ln(sharedVertexCount * 2.0) / log2).toInt()
                val data = atoms.data
                val reader = ParsableBitArray(data, data.size)
                // The bit reader runs over the whole backing array, starting at the byte where the
                // int reads stopped; it does not move atoms.position, and the outer loop later
                // jumps to nextPosition anyway.
                reader.setPosition(atoms.position * 8)
                val rawVertices = FloatArray(indexCount * 5)
                val origin = IntArray(5)
                var vertexIndex = 0
                for (reference in 0 until indexCount) {
                    for (axis in 0 until 5) {
                        val delta = reader.readBits(indexStride)
                        // Zig-zag decoded delta against the previous index of the same axis.
                        val sharedIndex = ((delta shr 1) xor -(delta and 1)) + origin[axis]
                        // Deltas 0, 1, 2, 3, 4 decode to 0, -1, 1, -2, 2, added to that axis's
                        // previous index in origin; any result outside 0 until sharedVertexCount
                        // rejects the mesh.
                        if (sharedIndex >= sharedVertexCount || sharedIndex < 0) {
                            return@run null
                        }
                        rawVertices[vertexIndex] = sharedVertices[sharedIndex]
                        origin[axis] = sharedIndex
                        vertexIndex++
                    }
                }
                // Rounds the bit position up to a byte boundary: adding 7 and clearing the low
                // three bits turns 13 into 16 and leaves 16 as 16.
                reader.setPosition((reader.position + 7) and 7.inv())
                val submeshCount = reader.readBits(32)
                val rawSubmeshes = arrayOfNulls<Projection.SubMesh>(submeshCount)
                for (submeshIndex in 0 until submeshCount) {
                    val textureId = reader.readBits(8)
                    val drawMode = reader.readBits(8)
                    val vertexCount = reader.readBits(32)
                    if (vertexCount > 128000) {
                        return@run null
                    }
                    // Vertex references into the five-float records use ceil(log2(2 × indexCount))
                    // bits and are cumulative deltas, decoded the same way, starting from 0 in
                    // weightIndex.
                    val indexBits = ceil(ln(indexCount * 2.0) / log2).toInt()
                    val indices = FloatArray(vertexCount * 3)
                    val weights = FloatArray(vertexCount * 2)
                    var weightIndex = 0
                    for (vertex in 0 until vertexCount) {
                        val reverseMask = reader.readBits(indexBits)
                        weightIndex += (reverseMask shr 1) xor -(reverseMask and 1)
                        if (weightIndex < 0 || weightIndex >= indexCount) {
                            return@run null
                        }
                        // The first three floats of a record go to indices and the last two to
                        // weights, so a record at weightIndex 2 supplies rawVertices[10] through
                        // rawVertices[14].
                        indices[vertex * 3] = rawVertices[weightIndex * 5]
                        indices[vertex * 3 + 1] = rawVertices[weightIndex * 5 + 1]
                        indices[vertex * 3 + 2] = rawVertices[weightIndex * 5 + 2]
                        weights[vertex * 2] = rawVertices[weightIndex * 5 + 3]
                        weights[vertex * 2 + 1] = rawVertices[weightIndex * 5 + 4]
                    }
                    rawSubmeshes[submeshIndex] = Projection.SubMesh(textureId, drawMode, indices, weights)
                }
                Projection.Mesh(*rawSubmeshes)
            }
            // One rejected mesh discards every mesh already collected.
            if (mesh == null) {
                return null
            }
            childFactory.add(mesh)
            atoms.setPosition(nextPosition)
            position = nextPosition
        }
        return childFactory
    }
    @Composable
    fun <T> rememberSaveableCompat(
        vararg inputs: Any?,
        saver: Saver<T, out Any> = autoSaver(),
        init: () -> T,
    ): T {
        // The state key is the composite key hash written in base 36, so it follows the call's
        // position in composition.
        val compositeKey = currentCompositeKeyHash
        val finalKey = compositeKey.toString(36)
        @Suppress("UNCHECKED_CAST")
        val anySaver = saver as Saver<T, Any>
        val registry = LocalSaveableStateRegistry.current
        val holder = remember {
            // Restoration is attempted once, when the holder is first remembered, and a restored
            // value takes precedence over init.
            val restored = registry?.consumeRestored(finalKey)?.let { anySaver.restore(it) }
            val initialValue = restored ?: init()
            SaveableHolder(anySaver, registry, finalKey, initialValue, inputs)
        }
        // The holder's value is reused only while the inputs match the stored ones element by
        // element; new inputs, or a null stored value, run init again in this composition.
        val value = (if (inputs.contentEquals(holder.inputs)) holder.value else null) ?: init()
        val update = remember(holder, anySaver, registry, finalKey, value, inputs) {
            { holder.update(anySaver, registry, finalKey, value, inputs) }
        }
        // Through SideEffect, the holder gets the current value and inputs only after the
        // composition is applied, so an abandoned composition leaves it unchanged.
        SideEffect(update)
        return value
    }
    fun setViewGroupFlag(group: ViewGroup, enabled: Boolean) {
        // From API 29 (Q) suppressLayout is called directly; older releases attempt it only while
        // fastPathAvailable is still true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LayoutSuppression.suppressLayout(group, enabled)
            return
        }
        if (fastPathAvailable) {
            try {
                LayoutSuppression.suppressLayout(group, enabled)
            } catch (_: NoSuchMethodError) {
                // The failing call had no effect, and from now on calls on older releases do
                // nothing.
                fastPathAvailable = false
            }
        }
    }
    /**
     * Both corners of the root bounds are mapped through the root's localToWindow. The result is
     * in window coordinates, not root coordinates.
     */
    fun computeBoundsRect(coordinates: LayoutCoordinates): Rect {
        val bounds = coordinates.boundsInRoot()
        val root = coordinates.findRootCoordinates()
        val topLeft = root.localToWindow(Offset(bounds.left, bounds.top))
        val bottomRight = root.localToWindow(Offset(bounds.right, bounds.bottom))
        return Rect(
            topLeft.x,
            topLeft.y,
            bottomRight.x,
            bottomRight.y,
        )
    }
    fun hashInt(value: Int): Int {
        // Multiplies by c1, rotates left 15 bits and multiplies by c2, with Int overflow wrapping
        // modulo 2^32; there is no further mixing, so 0 still hashes to 0.
        val c1 = -0x3361d2af
        val c2 = 0x1b873593

        var k1 = value
        k1 *= c1
        k1 = k1.rotateLeft(15)
        k1 *= c2
        return k1
    }
    fun calculatePinnedIndices(
        itemProvider: LazyLayoutItemProvider,
        pinnedItemList: LazyLayoutPinnedItemList,
        beyondBoundsInfo: LazyLayoutBeyondBoundsInfo,
    ): List<Int> {
        // With no beyond-bounds intervals and no pinned items, the result is an empty list and
        // nothing is allocated.
        if (!beyondBoundsInfo.intervals.isNotEmpty() && pinnedItemList.isEmpty()) {
            return emptyList()
        }
        val pinnedItems = ArrayList<Int>()
        val intervals = beyondBoundsInfo.intervals
        // The range runs from the smallest interval start to the largest end, clamped to the last
        // item. Intervals 3..5 and 8..9 with 7 items give 3..6, and with 0 items the range 3..-1
        // is empty.
        val beyondBoundsRange = if (intervals.isNotEmpty()) {
            var start = intervals.first().start
            intervals.forEach { if (it.start < start) start = it.start }
            require(start >= 0) { "negative minIndex" }
            var end = intervals.first().end
            intervals.forEach { if (it.end > end) end = it.end }
            start..minOf(end, itemProvider.itemCount - 1)
        } else {
            IntRange.EMPTY
        }
        for (i in 0 until pinnedItemList.size) {
            val item = pinnedItemList[i]
            val index = itemProvider.findIndexByKey(item.key, item.index)
            // Pinned items are looked up by key, falling back to their stored index, and kept only
            // when valid and outside the range, so none repeats a range index. With pinned indices
            // 1 and 4 and range 3..6, the result is [1, 3, 4, 5, 6].
            if (index !in beyondBoundsRange && index >= 0 && index < itemProvider.itemCount) {
                pinnedItems.add(index)
            }
        }
        for (i in beyondBoundsRange) {
            pinnedItems.add(i)
        }
        return pinnedItems
    }
    /**
     * With invert false, returns the first index from start below limit holding a date character:
     * a digit, an ASCII letter, ':', a control other than tab, or 0x7f and above. With invert
     * true, returns the first delimiter; either way limit if none is found. In "Sun, 06", invert
     * true from 3 gives 3 (','), and invert false from 4 gives 5.
     */
    fun dateCharacterOffset(start: Int, value: String, limit: Int, invert: Boolean): Int {
        var index = start
        while (index < limit) {
            val char = value[index]
            val isDateCharacter =
                char < 0x20.toChar() && char != '\t' ||
                    char >= 0x7f.toChar() ||
                    (char in '0'..'9') ||
                    (char in 'a'..'z') ||
                    (char in 'A'..'Z') ||
                    char == ':'
            if (isDateCharacter == !invert) {
                return index
            }
            index++
        }
        return limit
    }
    @Throws(IOException::class)
    fun decodeBitmapOriented(data: ByteArray, length: Int): Bitmap {
        // A null decode, for data BitmapFactory cannot read, is turned into a ParserException for
        // a malformed container.
        var bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
            ?: throw ParserException.createForMalformedContainer(
                "Could not decode image data",
                IllegalStateException(),
            )
        // EXIF is read from the whole data array, not only the first length bytes.
        val exifInterface = ByteArrayInputStream(data).use { ExifInterface(it) }
        val rotation = when (
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        ) {
            // Flip orientations are folded into rotations: FLIP_VERTICAL goes with 180, TRANSPOSE
            // with 270 and TRANSVERSE with 90. FLIP_HORIZONTAL and unknown values give 0 and keep
            // the decoded bitmap.
            ExifInterface.ORIENTATION_ROTATE_180,
            ExifInterface.ORIENTATION_FLIP_VERTICAL,
            -> 180
            ExifInterface.ORIENTATION_TRANSPOSE,
            ExifInterface.ORIENTATION_ROTATE_270,
            -> 270
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_TRANSVERSE,
            -> 90
            else -> 0
        }
        if (rotation != 0) {
            val matrix = Matrix().apply {
                postRotate(rotation.toFloat())
            }
            // createBitmap applies the rotation to a new bitmap without filtering; for 90 or 270
            // the width and height swap.
            bitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                false,
            )
        }
        return bitmap
    }
    /**
     * Identity covers two nulls; otherwise equals runs only on a non-null first value.
     */
    fun areEqual(first: Any?, second: Any?): Boolean = first === second || (first != null && first == second)

    fun sameInt(left: Int, right: Int): Boolean = left == right
    fun unsavableMessage(value: Any?): String {
        return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
    }
    fun loadDrawable(context: Context, id: Int): Drawable? = ResourceManagerInternal.get().getDrawable(context, id)
    fun selectedText(value: TextFieldValue): AnnotatedString {
        val text = value.annotatedString
        // Using min and max makes a reversed selection give the same text, and a collapsed
        // selection gives an empty string.
        return text.subSequence(value.selection.min, value.selection.max)
    }
    /**
     * The built vector is stored in cachedStarsIcon on first access, so later reads skip the
     * builder.
     */
    val famousIcon: ImageVector
        get() = cachedStarsIcon ?: ImageVector.Builder(
            name = "Rounded.Stars",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                moveTo(11.99f, 2.0f)
                curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f)
                curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f)
                close()
                moveTo(15.22f, 17.39f)
                lineTo(12.0f, 15.45f)
                lineToRelative(-3.22f, 1.94f)
                curveToRelative(-0.38f, 0.23f, -0.85f, -0.11f, -0.75f, -0.54f)
                lineToRelative(0.85f, -3.66f)
                lineToRelative(-2.83f, -2.45f)
                curveToRelative(-0.33f, -0.29f, -0.15f, -0.84f, 0.29f, -0.88f)
                lineToRelative(3.74f, -0.32f)
                lineToRelative(1.46f, -3.45f)
                curveToRelative(0.17f, -0.41f, 0.75f, -0.41f, 0.92f, 0.0f)
                lineToRelative(1.46f, 3.44f)
                lineToRelative(3.74f, 0.32f)
                curveToRelative(0.44f, 0.04f, 0.62f, 0.59f, 0.28f, 0.88f)
                lineToRelative(-2.83f, 2.45f)
                lineToRelative(0.85f, 3.67f)
                curveToRelative(0.1f, 0.43f, -0.36f, 0.77f, -0.74f, 0.54f)
                close()
            }
        }.build().also { cachedStarsIcon = it }
    fun textAfterSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
        val text = value.annotatedString
        val end = value.selection.max
        // Takes up to maxChars after the selection end, clamped to the text length: a text of
        // length 10 with end 8 and maxChars 5 gives 8 until 10.
        return text.subSequence(end, minOf(end + maxChars, value.annotatedString.text.length))
    }

    fun textBeforeSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
        val text = value.annotatedString
        val start = value.selection.min
        // Takes up to maxChars before the selection start, clamped at 0: start 3 with maxChars 5
        // gives 0 until 3.
        return text.subSequence(maxOf(0, start - maxChars), start)
    }
