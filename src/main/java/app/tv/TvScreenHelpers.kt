package app.tv

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.foundation.lazy.layout.findIndexByKey
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.MediaItem
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.video.spherical.Projection
import app.http.CookieDatePatterns
import app.http.HttpUtil
import app.image.RemoteLogoImage
import app.transition.LayoutSuppression
import com.google.android.gms.internal.cast.m_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo
import software.brareza.vxplay.ui.AccentColor
import software.brareza.vxplay.ui.DeviceType
import software.brareza.vxplay.ui.LiveProvider
import software.brareza.vxplay.ui.LiveSubCategory
import software.brareza.vxplay.ui.ViewerPlayViewModel
import software.brareza.vxplay.ui.ViewerUiState
import software.brareza.vxplay.ui.detectDeviceType
import software.brareza.vxplay.ui.goHome
import software.brareza.vxplay.ui.goToMovies
import software.brareza.vxplay.ui.goToSearch
import software.brareza.vxplay.ui.goToSeries
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.zip.Inflater
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.ln

object TvScreenHelpers {
    @JvmField
    var cachedIcon: ImageVector? = null

    @JvmField
    var cachedStarsIcon: ImageVector? = null

    @JvmField
    var hasWatchFeature: Boolean? = null

    @JvmField
    var hasCnGoogleFeature: Boolean? = null

    @JvmField
    var cachedFeatureFlag: Boolean? = null

    @JvmField
    var cachedSecondaryFeatureFlag: Boolean? = null

    @JvmField
    var fastPathAvailable = true

    /**
     * The key joins only the fields that are present. Two entries with identical fields therefore
     * share a key and are merged by distinctBy.
     */
    private fun ZenteVelLiveEpgEntry.epgKey(): String =
        listOfNotNull(startTime?.toString(), endTime?.toString(), start, end, title).joinToString(":")

    fun buildEntryKey(entry: ZenteVelLiveEpgEntry): String = entry.epgKey()

    /**
     * Times are epoch seconds. Replay is allowed when the entry says so itself, or when catchup is
     * on and the programme has already ended inside the archive window.
     */
    private fun ZenteVelLiveEpgEntry.isReplayAvailable(
        catchupEnabled: Boolean,
        archiveHours: Int?,
        now: Long,
    ): Boolean {
        if (hasReplay == true) return true
        if (!catchupEnabled) return false
        val end = endTime ?: return false
        if (end <= 0L) return false
        val nowSeconds = now
        // A programme that has not ended yet, including one that ends exactly now, is never
        // offered as replay through the archive rule.
        if (end >= nowSeconds) return false
        // A missing archive length means 24 hours, and values below 1 are raised to 1. For
        // example, with now = 100000 and no archive length, any end between 13600 and 99999
        // qualifies.
        val hours = (archiveHours ?: 24).coerceAtLeast(1)
        return end >= nowSeconds - hours * 3600L
    }

    fun isReplayAvailable(
        entry: ZenteVelLiveEpgEntry,
        catchupEnabled: Boolean,
        archiveHours: Int?,
        now: Long,
    ): Boolean = entry.isReplayAvailable(catchupEnabled, archiveHours, now)

    /**
     * The feature lookups are cached in shared fields, so each runs once per process. The result
     * depends on the cached feature, the m_2.u() check and the platform version.
     */
    fun hasCnGoogleServices(context: Context): Boolean {
        val pm = context.packageManager
        if (hasWatchFeature == null) {
            hasWatchFeature = pm.hasSystemFeature(PackageManager.FEATURE_WATCH)
        }
        // The watch flag is only cached here; it does not change the result.
        if (hasCnGoogleFeature == null) {
            hasCnGoogleFeature = context.packageManager.hasSystemFeature("cn.google")
        }
        return hasCnGoogleFeature == true && (!m_2.u() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    }

    /**
     * Returns the start, end and current minutes of the day, with the end and current minute
     * shifted past midnight when the range wraps.
     */
    fun buildMinuteRange(
        startMinutes: Int?,
        endMinutes: Int?,
        minutes: Int,
    ): Triple<Int, Int, Int>? {
        if (startMinutes == null || endMinutes == null) return null
        val start = startMinutes
        var end = endMinutes
        var value = minutes
        // A range ending at or before its start wraps past midnight.
        if (end <= start) {
            end += 24 * 60
            // Only a current time before the start is moved into the next day. For example, 22:00
            // to 01:00 at 00:30 gives (1320, 1500, 1470), and 1470 lies inside the range.
            if (value < start) value += 24 * 60
        }
        return Triple(start, end, value)
    }

    /**
     * Takes "HH:MM" with optional extra fields. Only the first two characters after the colon are
     * read, so "07:45:00" gives 465. Hours 24 and up, or minutes 60 and up, give null.
     */
    fun parseTimeToMinutes(value: String?): Int? {
        val normalized = value?.trim().orEmpty()
        val parts = normalized.split(":")
        if (parts.size < 2) return null
        val hours = parts[0].toIntOrNull() ?: return null
        val minutes = parts[1].take(2).toIntOrNull() ?: return null
        if (hours !in 0..23 || minutes !in 0..59) return null
        return hours * 60 + minutes
    }

    /**
     * This scans tokens separated by non-date characters. The first token that matches each field
     * (time, day, month, year) is kept, tested in that order. Later tokens of the same kind are
     * ignored.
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
                    // The month number comes from where the token sits in the month pattern's
                    // source text, in 4-character slots. Reordering that pattern changes every
                    // month. The value is treated as 1-based, since month - 1 is set below.
                    month = CookieDatePatterns.MONTH_PATTERN.pattern().indexOf(monthText) / 4
                }
                year == -1 && matcher.usePattern(CookieDatePatterns.YEAR_PATTERN).matches() -> {
                    year = matcher.group(1).toInt()
                }
            }
            index = dateCharacterOffset(end + 1, value, length, false)
        }
        // Two-digit years are widened as 70..99 to 19xx and 0..69 to 20xx. For example, 95 becomes
        // 1995 and 05 becomes 2005. Three-digit years are not widened and then fail the 1601
        // check.
        if (year in 70..99) {
            year += 1900
        }
        if (year in 0..69) {
            year += 2000
        }
        // Any missing or out-of-range field throws IllegalArgumentException. The caller must catch
        // it, because there is no null result.
        require(year >= 1601)
        require(month != -1)
        require(day in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)
        val calendar = GregorianCalendar(HttpUtil.UTC)
        // With a non-lenient calendar, impossible dates such as day 31 in a 30-day month throw
        // when timeInMillis is read, instead of rolling over.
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

    fun parseMp4Atoms(
        input: ParsableByteArray,
    ): ArrayList<Projection.Mesh>? {
        var atoms = input
        // The first byte must be zero. The next seven bytes are skipped without being checked, and
        // then a four-byte tag selects how the atom data is stored.
        if (input.readUnsignedByte() != 0) {
            return null
        }
        input.skipBytes(7)
        val header = input.readInt()
        when (header) {
            // 'dfl8': deflate-compressed atoms
            1684433976 -> {
                atoms = ParsableByteArray()
                // Passing true gives raw deflate with no zlib header. The inflater is always ended
                // in finally, including when inflation fails, so its native memory is released.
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
            // Each atom starts with its total size, counted from the atom's own start. A size that
            // does not move forward, or that runs past the buffer limit, rejects the whole input
            // instead of looping or overreading.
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
                // These caps limit the allocations an untrusted size field can cause. Any value
                // above a cap rejects the mesh and therefore the whole result.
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
                // Each index delta takes just enough bits to hold a zig-zag value for this vertex
                // count. For example, 100 shared vertices give ceil(log2(200)) = 8 bits per delta.
                val indexStride = ceil(ln(sharedVertexCount * 2.0) / log2).toInt()
                val data = atoms.data
                val reader = ParsableBitArray(data, data.size)
                // The bit reader shares the byte array, starting at the byte position reached so
                // far. The byte cursor of atoms is not advanced by bit reads;
                // setPosition(nextPosition) later skips past them.
                reader.setPosition(atoms.position * 8)
                val rawVertices = FloatArray(indexCount * 5)
                val origin = IntArray(5)
                var vertexIndex = 0
                for (reference in 0 until indexCount) {
                    for (axis in 0 until 5) {
                        val delta = reader.readBits(indexStride)
                        // Zig-zag decoded delta against the previous index of the same axis.
                        val sharedIndex = ((delta shr 1) xor -(delta and 1)) + origin[axis]
                        if (sharedIndex >= sharedVertexCount || sharedIndex < 0) {
                            return@run null
                        }
                        rawVertices[vertexIndex] = sharedVertices[sharedIndex]
                        origin[axis] = sharedIndex
                        vertexIndex++
                    }
                }
                // Rounds the bit position up to the next whole byte. For example, bit 13 becomes
                // 16, because the submesh count starts byte-aligned.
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
                    // Submesh vertex indices point into the indexCount decoded references, so
                    // their width comes from indexCount rather than the shared vertex count.
                    val indexBits = ceil(ln(indexCount * 2.0) / log2).toInt()
                    val indices = FloatArray(vertexCount * 3)
                    val weights = FloatArray(vertexCount * 2)
                    var weightIndex = 0
                    for (vertex in 0 until vertexCount) {
                        val reverseMask = reader.readBits(indexBits)
                        // This is the same zig-zag delta scheme, but here a single running index
                        // is shared by all vertices of the submesh.
                        weightIndex += (reverseMask shr 1) xor -(reverseMask and 1)
                        if (weightIndex < 0 || weightIndex >= indexCount) {
                            return@run null
                        }
                        // Each decoded reference holds five floats. The first three go to the
                        // position array and the last two go to the texture coordinate array.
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
            // A mesh that fails any bound check makes the whole parse return null. Results are
            // never partial.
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
        // The state key is the composite key hash in base 36, so the value is tied to this call's
        // position in composition. Moving the call to another position loses the restored value.
        val compositeKey = currentCompositeKeyHash
        val finalKey = compositeKey.toString(36)
        @Suppress("UNCHECKED_CAST")
        val anySaver = saver as Saver<T, Any>
        val registry = LocalSaveableStateRegistry.current
        val holder = remember {
            // A restored value is read only once, when the holder is first created. It is used
            // only if the saver can restore it, and otherwise init() runs.
            val restored = registry?.consumeRestored(finalKey)?.let { anySaver.restore(it) }
            val initialValue = restored ?: init()
            SaveableHolder(anySaver, registry, finalKey, initialValue, inputs)
        }
        // When inputs differ from those the holder was built with, init() runs again on this
        // composition. The holder is then updated with the new value after composition.
        val value = (if (inputs.contentEquals(holder.inputs)) holder.value else null) ?: init()
        val update = remember(holder, anySaver, registry, finalKey, value, inputs) {
            { holder.update(anySaver, registry, finalKey, value, inputs) }
        }
        // The registry update is applied in a SideEffect, so only values from a composition that
        // succeeded are registered.
        SideEffect(update)
        return value
    }

    /**
     * From Q onward the call is made directly. On older versions a missing method is remembered in
     * fastPathAvailable, and the call is never tried again in this process.
     */
    fun setViewGroupFlag(group: ViewGroup, enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LayoutSuppression.suppressLayout(group, enabled)
            return
        }
        if (fastPathAvailable) {
            try {
                LayoutSuppression.suppressLayout(group, enabled)
            } catch (_: NoSuchMethodError) {
                fastPathAvailable = false
            }
        }
    }

    /**
     * Both corners of the root bounds are mapped through localToWindow. The result is in window
     * coordinates, not root coordinates.
     */
    fun computeBoundsRect(coordinates: LayoutCoordinates): Rect {
        val bounds = coordinates.boundsInRoot()
        val topLeft = coordinates.localToWindow(Offset(bounds.left, bounds.top))
        val bottomRight = coordinates.localToWindow(Offset(bounds.right, bounds.bottom))
        return Rect(
            topLeft.x,
            topLeft.y,
            bottomRight.x,
            bottomRight.y,
        )
    }

    /**
     * Multiplies, rotates left by 15 and multiplies again, with Int overflow wrapping. Equal
     * inputs always give equal outputs.
     */
    fun hashInt(value: Int): Int {
        val c1 = -0x3361d2af
        val c2 = 0x1b873593

        var k1 = value
        k1 *= c1
        k1 = k1.rotateLeft(15)
        k1 *= c2
        return k1
    }

    @Composable
    fun BackButton(onClick: () -> Unit, compact: Boolean, modifier: Modifier = Modifier) {
        var focused by remember { mutableStateOf(false) }
        val height = if (compact) 26.dp else 34.dp
        val horizontalPadding = if (compact) 8.dp else 12.dp
        val iconSize = if (compact) 11.dp else 14.dp
        val fontSize = if (compact) 9.sp else 11.sp
        Surface(
            onClick = onClick,
            modifier = modifier
                .height(height)
                .onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(999.dp),
            color = Color.White.copy(alpha = if (focused) 0.055f else 0.022f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = Color.White,
                )
                Text("Back", color = Color.White, fontSize = fontSize)
            }
        }
    }

    @Composable
    fun ChildCategoryCard(
        category: LiveSubCategory,
        parentLogoUrl: String?,
        onClick: () -> Unit,
        compact: Boolean,
    ) {
        var focused by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val scale = animateFloatAsState(
            if (focused) 1.04f else 1.0f,
            tween(durationMillis = 150, easing = FastOutSlowInEasing),
            label = "childCardScale",
        )
        // "All" tiles show the parent provider logo before their own.
        val logoUrl = (if (category.isAll) parentLogoUrl else null)?.takeIf { !it.isBlank() }
            ?: category.logoUrl?.takeIf { !it.isBlank() }
        val logoSize = if (compact) 56.dp else 58.dp
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(if (compact) 112.dp else 116.dp)
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    focused = it.isFocused
                    if (it.isFocused) {
                        // A focused card asks its scrolling parent to bring it fully into view, so
                        // D-pad moves keep it visible.
                        scope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            shape = RoundedCornerShape(if (compact) 20.dp else 16.dp),
            color = Color.White.copy(
                alpha = if (focused) 0.048f else if (category.isAll) 0.036f else 0.018f,
            ),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (logoUrl != null) {
                    RemoteLogoImage(logoUrl, category.name, Modifier.size(logoSize), ContentScale.Fit)
                }
                Text(
                    category.name.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 11.sp else 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    @Composable
    fun LiveChannelCard(
        item: ZenteVelCatalogItem,
        epg: ZenteVelLiveEpgBatchItem?,
        selected: Boolean,
        compact: Boolean,
        onClick: () -> Unit,
        focused: Boolean,
        onFocusChanged: (Boolean) -> Unit,
        upFocusRequester: FocusRequester,
        rightFocusRequester: FocusRequester,
        modifier: Modifier,
    ) {
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Progress prefers the reported percent, clamped to 0..100. Next it uses epoch start and
        // end. Last it uses clock strings compared with the device's local time. With no data at
        // all it is 0.
        val progress = remember(epg?.current?.progressPercent, epg?.current?.startTime, epg?.current?.endTime) {
            val percent = epg?.current?.progressPercent
            if (percent != null) {
                percent.coerceIn(0, 100) / 100.0f
            } else {
                val start = epg?.current?.startTime
                val end = epg?.current?.endTime
                // Times here are epoch seconds, so the current time is divided by 1000 to match.
                val now = System.currentTimeMillis() / 1000
                if (start != null && end != null && end > start) {
                    ((now - start).toFloat() / (end - start)).coerceIn(0.0f, 1.0f)
                } else {
                    val calendar = Calendar.getInstance()
                    val nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                    val range = buildMinuteRange(
                        parseTimeToMinutes(epg?.current?.start),
                        parseTimeToMinutes(epg?.current?.end),
                        nowMinutes,
                    )
                    if (range == null) {
                        0.0f
                    } else {
                        val span = (range.second - range.first).toFloat()
                        if (span <= 0.0f) {
                            0.0f
                        } else {
                            ((range.third - range.first) / span).coerceIn(0.0f, 1.0f)
                        }
                    }
                }
            }
        }
        // The REPLAY tag shows when the channel has any archive, or when the current or next
        // programme reports replay.
        val hasReplay = hasCatchupArchive(item) ||
            epg?.current?.hasReplay == true ||
            epg?.next?.hasReplay == true
        val scale = animateFloatAsState(
            if (focused) 1.08f else 1.0f,
            tween(durationMillis = 150, easing = FastOutSlowInEasing),
            label = "liveChannelCardScale",
        )
        val background = if (focused) {
            Color.White.copy(alpha = 0.05f)
        } else if (selected) {
            Color.White.copy(alpha = 0.034f)
        } else {
            Color.White.copy(alpha = 0.015f)
        }
        Surface(
            onClick = onClick,
            modifier = modifier
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .focusProperties {
                    up = upFocusRequester
                    right = rightFocusRequester
                }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    onFocusChanged(it.isFocused)
                    if (it.isFocused) {
                        scope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            shape = RoundedCornerShape(if (compact) 14.dp else 16.dp),
            color = background,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(if (compact) 8.dp else 10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    epg?.current?.title.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 11.sp else 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(2.dp)),
                ) {
                    Box(
                        Modifier
                            .fillMaxWidth(progress)
                            .fillMaxHeight()
                            .background(AccentColor, RoundedCornerShape(2.dp)),
                    )
                }
                if (hasReplay) {
                    Text("REPLAY", color = Color(0xFF7DD3FC), fontSize = 9.sp)
                }
            }
        }
    }

    @Composable
    fun LiveChannelsContent(
        state: ViewerUiState,
        viewModel: ViewerPlayViewModel,
        compact: Boolean,
        modifier: Modifier,
    ) {
        val live = state.liveState
        val nowMillis = remember { mutableLongStateOf(System.currentTimeMillis()) }
        val selectedId = live.selectedChannelId
        // The selected id falls back to the first channel, so there is a selected channel whenever
        // the list is not empty.
        val selectedChannel = live.channels.firstOrNull { selectedId != null && it.id == selectedId }
            ?: live.channels.firstOrNull()
        val selectedEpg = selectedChannel?.let { live.epgByChannel[it.id] }
        val epg = live.epgResponse
        val nowSeconds = nowMillis.longValue / 1000
        // The entry is chosen in this order: one that is live now (flagged or by time), then the
        // first one that starts later, then the first entry, then the batch current programme.
        val currentEntry = epg?.entries?.firstOrNull { entry ->
            val now = System.currentTimeMillis() / 1000
            val start = entry.startTime
            val end = entry.endTime
            entry.isLive || (start != null && end != null && start <= now && now <= end)
        } ?: epg?.entries?.firstOrNull { (it.startTime ?: Long.MAX_VALUE) > nowSeconds }
            ?: epg?.entries?.firstOrNull()
            ?: selectedEpg?.current
        // Guide entries within a day of now, or the batch now/next pair when no guide is loaded.
        val entries = if (epg != null) {
            // Entries with no start count as 0 and entries with no end use their start. Such
            // entries stay only if they are flagged live.
            val windowStart = nowSeconds - 86400L
            val windowEnd = nowSeconds + 86400L
            epg.entries.filter { entry ->
                val start = entry.startTime ?: 0L
                val end = entry.endTime ?: start
                entry.isLive || start in windowStart..windowEnd || end in windowStart..windowEnd
            }.sortedWith(compareBy { it.startTime ?: Long.MAX_VALUE })
        } else {
            listOfNotNull(selectedEpg?.current, selectedEpg?.next)
        }
        val noEntries = entries.isEmpty()
        val focusManager = LocalFocusManager.current
        val authHeader = viewModel.accessToken?.let { "Bearer $it" } ?: ""
        val previewFocus = remember { FocusRequester() }
        val epgFocus = remember { FocusRequester() }
        val gridFocus = remember { FocusRequester() }
        val backFocus = remember { FocusRequester() }
        val providersFocus = remember { FocusRequester() }
        val gridState = rememberLazyGridState()
        // The focused channel is reset whenever the set of channel ids changes.
        val focusedChannelId = remember(live.channels.map { it.id }) { mutableStateOf<Int?>(null) }
        val otherProviders = remember(live.providers, live.selectedProviderId) {
            live.providers.filter { live.selectedProviderId == null || it.id != live.selectedProviderId }
        }
        // An empty list clears focus so it does not stay on a removed card. Otherwise the grid
        // takes focus only when no card is focused yet.
        LaunchedEffect(state.currentScreen, live.channels.map { it.id }) {
            if (live.channels.isEmpty()) {
                focusManager.clearFocus()
            } else if (focusedChannelId.value == null) {
                // requestFocus throws if the requester is not attached yet, so the failure is
                // ignored.
                runCatching { gridFocus.requestFocus() }
            }
        }
        LaunchedEffect(
            gridState,
            live.channels.size,
            live.scrollTargetIndex,
            live.scrollRequestId,
            live.channelsRefreshing,
            state.currentScreen,
        ) {
            // This scrolls to the selected channel after any reload, refresh or scroll request.
            // The scroll target index itself only acts as a trigger.
            val index = live.channels.indexOfFirst { it.id == live.selectedChannelId }
            if (index >= 0) {
                gridState.scrollToItem(index)
            }
        }
        LaunchedEffect(state.currentScreen, live.channels.map { it.id }, selectedId) {
            selectedId?.let { viewModel.loadLiveEpg(it) }
        }
        // This updates the clock every 30 seconds while this screen stays in composition. It
        // restarts when the screen changes.
        LaunchedEffect(state.currentScreen) {
            while (true) {
                nowMillis.longValue = System.currentTimeMillis()
                delay(30_000L)
            }
        }
        Row(
            modifier = modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(0.36f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BackButton(
                        onClick = { viewModel.closeLiveProvider() },
                        compact = true,
                        modifier = Modifier
                            .focusRequester(backFocus)
                            .focusProperties { down = gridFocus },
                    )
                    if (!live.providerLogoUrl.isNullOrBlank()) {
                        Box(
                            modifier = Modifier.height(22.dp).clip(RoundedCornerShape(6.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            RemoteLogoImage(
                                live.providerLogoUrl,
                                live.providerName,
                                Modifier.fillMaxHeight().padding(horizontal = 4.dp),
                                ContentScale.Fit,
                            )
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .focusRequester(gridFocus)
                        .focusable(),
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxSize(),
                        state = gridState,
                        contentPadding = PaddingValues(
                            start = 2.dp,
                            end = 2.dp,
                            bottom = if (compact) 12.dp else 10.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 6.dp),
                    ) {
                        items(live.channels) { channel ->
                            LiveChannelCard(
                                item = channel,
                                epg = live.epgByChannel[channel.id],
                                selected = channel.id == selectedChannel?.id,
                                compact = compact,
                                onClick = { viewModel.selectLiveChannel(channel) },
                                focused = focusedChannelId.value == channel.id,
                                onFocusChanged = { isFocused ->
                                    if (isFocused) focusedChannelId.value = channel.id
                                },
                                upFocusRequester = backFocus,
                                rightFocusRequester = previewFocus,
                                modifier = Modifier,
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier.weight(0.38f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val isLoading = live.isLoading
                val playbackInfo = live.playbackInfo
                val playbackReady = live.playbackReady
                // When there are entries, the preview card also sends down-focus to the guide
                // panel. With no guide shown, it has no down target.
                if (!noEntries) {
                    LivePreviewCard(
                        item = selectedChannel,
                        entry = currentEntry,
                        playbackInfo = if (playbackReady) playbackInfo else null,
                        authHeader = authHeader,
                        loading = isLoading && selectedChannel == null,
                        onClick = viewModel::openLivePlayer,
                        compact = compact,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .focusRequester(previewFocus)
                            .onFocusChanged { if (it.isFocused) focusedChannelId.value = null }
                            .focusProperties {
                                left = gridFocus
                                // Right goes to the provider list only when that list exists.
                                // Otherwise the default focus search is used.
                                right = if (otherProviders.isNotEmpty()) providersFocus else FocusRequester.Default
                                down = epgFocus
                            },
                    )
                    val nowMillisValue = nowMillis.longValue
                    val catchupEnabled = (selectedChannel != null && hasCatchupArchive(selectedChannel)) ||
                        entries.any { it.hasReplay == true }
                    // A positive archive duration wins over the catchup days. Days are converted
                    // to hours, so 3 days becomes 72 hours.
                    val archiveHours = if (selectedChannel != null) {
                        selectedChannel.tvArchiveDuration?.takeIf { it > 0 }
                            ?: selectedChannel.catchupDays?.takeIf { it > 0 }?.let { it * 24 }
                    } else {
                        null
                    }
                    EpgTimelinePanel(
                        item = selectedChannel,
                        entries = entries,
                        currentEntry = currentEntry,
                        nowMillis = nowMillisValue,
                        onPlayEntry = { entry ->
                            if (selectedChannel != null) viewModel.playLiveEntry(selectedChannel, entry)
                        },
                        panelFocusRequester = epgFocus,
                        upFocusRequester = previewFocus,
                        leftFocusRequester = previewFocus,
                        fallbackFocusRequester = gridFocus,
                        compact = compact,
                        catchupEnabled = catchupEnabled,
                        archiveHours = archiveHours,
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                    )
                } else {
                    LivePreviewCard(
                        item = selectedChannel,
                        entry = currentEntry,
                        playbackInfo = if (playbackReady) playbackInfo else null,
                        authHeader = authHeader,
                        loading = isLoading && selectedChannel == null,
                        onClick = viewModel::openLivePlayer,
                        compact = compact,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .focusRequester(previewFocus)
                            .onFocusChanged { if (it.isFocused) focusedChannelId.value = null }
                            .focusProperties {
                                left = gridFocus
                                right = if (otherProviders.isNotEmpty()) providersFocus else FocusRequester.Default
                            },
                    )
                }
            }
            Column(
                modifier = Modifier.weight(0.24f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    "Altri provider",
                    color = Color.White.copy(alpha = 0.55f),
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontSize = if (compact) 10.sp else 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.08.sp,
                    ),
                )
                if (otherProviders.isEmpty()) {
                    Text(
                        "Nessun altro provider.",
                        color = Color.White.copy(alpha = 0.45f),
                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(bottom = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        itemsIndexed(otherProviders) { index, provider ->
                            ProviderListRow(
                                provider = provider,
                                onClick = { viewModel.selectLiveProvider(provider) },
                                compact = compact,
                                modifier = (if (index == 0) Modifier.focusRequester(providersFocus) else Modifier)
                                    .focusProperties { left = previewFocus },
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun SubCategoriesPanel(
        providerName: String?,
        providerLogoUrl: String?,
        categories: List<LiveSubCategory>,
        loading: Boolean,
        compact: Boolean,
        onSelect: (LiveSubCategory) -> Unit,
        onBack: () -> Unit,
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackButton(onClick = onBack, compact = true)
                if (providerLogoUrl != null && !providerLogoUrl.isBlank()) {
                    Box(
                        modifier = Modifier.height(30.dp).clip(RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        RemoteLogoImage(
                            providerLogoUrl,
                            providerName,
                            Modifier.fillMaxHeight().padding(horizontal = 6.dp, vertical = 2.dp),
                            ContentScale.Fit,
                        )
                    }
                }
            }
            // The same rule applies here: an empty list shows loading while loading and a
            // no-content message afterwards.
            if (loading && categories.isEmpty()) {
                Text(
                    "Loading categories...",
                    color = Color.White.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else if (categories.isEmpty()) {
                Text(
                    "No sub-categories available.",
                    color = Color.White.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                val minCellSize = if (compact) 168.dp else 200.dp
                val spacing = if (compact) 16.dp else 12.dp
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(minCellSize),
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(0.96f),
                        contentPadding = PaddingValues(
                            start = if (compact) 4.dp else 3.dp,
                            top = if (compact) 4.dp else 3.dp,
                            end = if (compact) 4.dp else 3.dp,
                            bottom = if (compact) 20.dp else 14.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(spacing),
                        horizontalArrangement = Arrangement.spacedBy(spacing),
                    ) {
                        items(categories) { category ->
                            ChildCategoryCard(category, providerLogoUrl, { onSelect(category) }, compact)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun EpgActionChip(
        label: String,
        entry: ZenteVelLiveEpgEntry?,
        active: Boolean,
        isCompact: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val background = if (active) {
            Color(0xFF242424).copy(alpha = if (focused) 0.95f else 0.78f)
        } else {
            Color.White.copy(alpha = if (focused) 0.052f else 0.02f)
        }
        val accent = if (active) {
            Color(0xFFB0B0B0)
        } else if (label == "REPLAY") {
            Color(0xFF7DD3FC)
        } else {
            Color.White.copy(alpha = 0.18f)
        }
        val content: @Composable () -> Unit = {
            Column(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                if (label.isNotEmpty()) {
                    Text(label, color = accent, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
                Text(
                    entry?.title.orEmpty(),
                    color = Color.White,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val times = listOfNotNull(entry?.start, entry?.end).joinToString(" - ")
                if (times.isNotEmpty()) {
                    Text(times, color = accent, fontSize = 10.sp)
                }
            }
        }
        // Focus is tracked before focusable so the chip's own focus changes update its colours.
        Box(
            modifier = modifier
                .onFocusChanged { focused = it.isFocused }
                .focusable(true)
                .clip(RoundedCornerShape(8.dp))
                .background(background, RectangleShape)
                .clickable { onClick() },
        ) {
            content()
        }
    }

    @Composable
    fun EpgTimelinePanel(
        item: ZenteVelCatalogItem?,
        entries: List<ZenteVelLiveEpgEntry>,
        currentEntry: ZenteVelLiveEpgEntry?,
        nowMillis: Long,
        onPlayEntry: (ZenteVelLiveEpgEntry) -> Unit,
        panelFocusRequester: FocusRequester,
        upFocusRequester: FocusRequester,
        leftFocusRequester: FocusRequester,
        fallbackFocusRequester: FocusRequester,
        compact: Boolean,
        catchupEnabled: Boolean,
        archiveHours: Int?,
        modifier: Modifier,
    ) {
        val nowMinutes = remember(nowMillis) {
            val calendar = Calendar.getInstance()
            calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        }
        val nowSeconds = nowMillis / 1000
        val context = LocalContext.current
        val uniqueEntries = remember(entries) {
            // Entries are sorted by start before removing duplicates, so the earliest copy is
            // kept. Entries with no start go last.
            entries.sortedWith(compareBy { it.startTime ?: Long.MAX_VALUE }).distinctBy { buildEntryKey(it) }
        }
        val hasReplayEntries = remember(uniqueEntries, catchupEnabled, archiveHours, nowSeconds) {
            uniqueEntries.any { isReplayAvailable(it, catchupEnabled, archiveHours, nowSeconds) }
        }
        // The current entry is matched by epoch start and end when both sides have them. Otherwise
        // it is matched by title and clock strings.
        val selectedIndex = if (currentEntry != null) {
            uniqueEntries.indexOfFirst { entry ->
                if (entry.startTime != null && currentEntry.startTime != null &&
                    entry.endTime != null && currentEntry.endTime != null
                ) {
                    entry.startTime == currentEntry.startTime && entry.endTime == currentEntry.endTime
                } else {
                    entry.title == currentEntry.title &&
                        entry.start == currentEntry.start &&
                        entry.end == currentEntry.end
                }
            }.takeIf { it >= 0 }
        } else {
            null
        }
        val liveByTimestamp = uniqueEntries.indexOfFirst { entry ->
            val start = entry.startTime
            val end = entry.endTime
            start != null && end != null && start > 0L && end > 0L && start <= nowSeconds && nowSeconds <= end
        }.takeIf { it >= 0 }
        val liveByClock = uniqueEntries.indexOfFirst { entry ->
            val range = buildMinuteRange(parseTimeToMinutes(entry.start), parseTimeToMinutes(entry.end), nowMinutes)
            range != null && range.first <= range.third && range.third <= range.second
        }.takeIf { it >= 0 }
        val liveFlag = uniqueEntries.indexOfFirst { it.isLive }.takeIf { it >= 0 }
        val closest = uniqueEntries
            .mapIndexedNotNull { index, entry -> entry.startTime?.let { index to abs(it - nowSeconds) } }
            .minByOrNull { it.second }
            ?.first
        // The highlighted entry is chosen in this order: the given current entry, then one live by
        // epoch time, then one live by local clock, then one flagged live, then the nearest start.
        // If none apply it is 0.
        val initialIndex = selectedIndex ?: liveByTimestamp ?: liveByClock ?: liveFlag ?: closest ?: 0
        val entryKeys = remember(uniqueEntries) { uniqueEntries.map { buildEntryKey(it) } }
        val listState = rememberLazyListState()
        // Requesters are rebuilt when the keys change, so their count always matches
        // uniqueEntries.
        val itemFocusRequesters = remember(entryKeys) { List(uniqueEntries.size) { FocusRequester() } }
        val panelFocused = remember(item?.id) { mutableStateOf(false) }
        val pendingFocusIndex = remember(item?.id) { mutableStateOf<Int?>(null) }
        LaunchedEffect(item?.id, entryKeys, initialIndex) {
            if (uniqueEntries.isNotEmpty()) {
                listState.scrollToItem(initialIndex.coerceIn(0, uniqueEntries.lastIndex))
            }
        }
        // When the panel itself gets focus, focus moves on to the highlighted entry.
        LaunchedEffect(panelFocused.value, uniqueEntries.size, initialIndex) {
            if (panelFocused.value && uniqueEntries.isNotEmpty()) {
                val index = initialIndex.coerceIn(0, uniqueEntries.lastIndex)
                listState.scrollToItem(index)
                runCatching { itemFocusRequesters[index].requestFocus() }
            }
        }
        LaunchedEffect(pendingFocusIndex.value, uniqueEntries.size) {
            val index = pendingFocusIndex.value ?: return@LaunchedEffect
            if (index in uniqueEntries.indices) {
                listState.scrollToItem(index)
                runCatching { itemFocusRequesters[index].requestFocus() }
            }
            // The pending request is cleared after each attempt, so it runs only once.
            pendingFocusIndex.value = null
        }
        Surface(
            modifier = modifier
                .focusRequester(panelFocusRequester)
                .onFocusChanged { panelFocused.value = it.isFocused }
                .focusable(true),
            shape = RoundedCornerShape(22.dp),
            color = Color(0xFF080808).copy(alpha = 0.72f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(if (compact) 8.dp else 12.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                itemsIndexed(uniqueEntries) { index, entry ->
                    val replay = hasReplayEntries && isReplayAvailable(entry, catchupEnabled, archiveHours, nowSeconds)
                    EpgActionChip(
                        label = if (replay) "REPLAY" else "",
                        entry = entry,
                        active = index == initialIndex,
                        isCompact = false,
                        onClick = { if (replay || index == initialIndex) onPlayEntry(entry) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(itemFocusRequesters.getOrNull(index)?.let { Modifier.focusRequester(it) } ?: Modifier)
                            .focusProperties {
                                left = leftFocusRequester
                                if (index == 0) up = upFocusRequester
                            },
                    )
                }
            }
        }
    }

    @Composable
    fun LivePreviewCard(
        item: ZenteVelCatalogItem?,
        entry: ZenteVelLiveEpgEntry?,
        playbackInfo: ZenteVelLivePlaybackInfo?,
        authHeader: String,
        loading: Boolean,
        onClick: () -> Unit,
        compact: Boolean,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val context = LocalContext.current
        val streamUrl = playbackInfo?.href ?: ""
        // A new player is built whenever the URL or token changes. The old one is released by the
        // DisposableEffect below, which is keyed on the player.
        val player = remember(authHeader, streamUrl) {
            val url = streamUrl.trim()
            // Only http and https URLs start playback. A build failure gives no player, and the
            // card then shows a spinner or an empty background.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                runCatching {
                    val httpFactory = DefaultHttpDataSource.Factory()
                        .setUserAgent("VX-Play/1.2.5 (com.example.player; 365; AndroidTV)")
                    if (!authHeader.isBlank()) {
                        // The bearer header is sent on every request the player makes.
                        httpFactory.setDefaultRequestProperties(mapOf("Authorization" to authHeader))
                    }
                    val renderersFactory = DefaultRenderersFactory(context)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                        .setEnableDecoderFallback(true)
                    ExoPlayer.Builder(context, renderersFactory)
                        .setMediaSourceFactory(DefaultMediaSourceFactory(httpFactory))
                        .build()
                        .apply {
                            playWhenReady = true
                            setMediaItem(MediaItem.fromUri(url))
                            prepare()
                        }
                }.getOrNull()
            } else {
                null
            }
        }
        DisposableEffect(player) {
            onDispose { player?.release() }
        }
        val cornerRadius = if (compact) 14.dp else 16.dp
        val titleSize = if (compact) 13.sp else 14.sp
        val subtitleSize = if (compact) 9.5.sp else 10.sp
        val indicatorSize = if (compact) 34.dp else 38.dp
        val backgroundColor = Color(0xFF050505)
        Surface(
            onClick = onClick,
            modifier = modifier
                .onFocusChanged { focused = it.isFocused }
                .clip(RoundedCornerShape(cornerRadius)),
            shape = RoundedCornerShape(cornerRadius),
            color = Color.Transparent,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Box(Modifier.fillMaxSize().background(backgroundColor)) {
                if (player != null) {
                    AndroidView(
                        factory = { viewContext ->
                            SurfaceView(viewContext).also { view -> player.setVideoSurfaceView(view) }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                } else if (loading) {
                    CircularProgressIndicator(Modifier.size(indicatorSize).align(Alignment.Center))
                }
                if (entry != null) {
                    Column(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
                        Text(
                            entry.title.orEmpty(),
                            color = Color.White,
                            fontSize = titleSize,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        val times = listOfNotNull(entry.start, entry.end).joinToString(" - ")
                        if (times.isNotEmpty()) {
                            Text(times, color = Color.White.copy(alpha = 0.7f), fontSize = subtitleSize)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun OutlinedPillButton(label: String, onClick: () -> Unit) {
        var focused by remember { mutableStateOf(false) }
        // The border is thicker and uses the accent colour while focused.
        val borderWidth = if (!focused) 1.dp else 2.dp
        val borderColor = if (focused) AccentColor else Color.White.copy(alpha = 0.26f)
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focused = it.isFocused }
                .border(borderWidth, borderColor, RoundedCornerShape(10.dp)),
            shape = RoundedCornerShape(10.dp),
            color = if (focused) AccentColor.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.045f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Text(
                label,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 13.sp,
            )
        }
    }

    @Composable
    fun ProviderListRow(
        provider: LiveProvider,
        onClick: () -> Unit,
        compact: Boolean,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val logoSize = if (compact) 36.dp else 34.dp
        Surface(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(if (compact) 62.dp else 58.dp)
                .onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(14.dp),
            color = Color.White.copy(alpha = if (focused) 0.05f else 0.02f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RemoteLogoImage(provider.logoUrl, provider.name, Modifier.size(logoSize), ContentScale.Fit)
                Text(
                    provider.name.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 12.sp else 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    @Composable
    fun ProvidersGrid(
        providers: List<LiveProvider>,
        loading: Boolean,
        compact: Boolean,
        onSelect: (LiveProvider) -> Unit,
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 9.dp),
        ) {
            // The loading text shows only while the list is still empty. Providers that are
            // already shown stay during a reload.
            if (loading && providers.isEmpty()) {
                Text(
                    "Loading providers...",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else if (providers.isEmpty()) {
                Text(
                    "No live content available right now.",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                val spacing = if (compact) 8.dp else 12.dp
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(0.96f),
                        contentPadding = PaddingValues(
                            start = if (compact) 2.dp else 3.dp,
                            top = if (compact) 2.dp else 3.dp,
                            end = if (compact) 2.dp else 3.dp,
                            bottom = if (compact) 12.dp else 14.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(spacing),
                        horizontalArrangement = Arrangement.spacedBy(spacing),
                    ) {
                        items(providers) { provider ->
                            ProviderCard(provider, { onSelect(provider) }, compact)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun LiveScreen(state: ViewerUiState, viewModel: ViewerPlayViewModel) {
        val context = LocalContext.current
        val isPhone = remember(context) { detectDeviceType(context) == DeviceType.Phone }
        Box(Modifier.fillMaxSize().background(Color(0xFF020202), RectangleShape)) {
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        listOf(Color(0xFF0C0C0C), Color(0xFF050505), Color(0xFF010101)),
                    ),
                ),
            )
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // Phones always use the compact layout. Other devices use it below 960dp of width.
                val compact = isPhone || maxWidth < 960.dp
                Column(
                    modifier = Modifier.fillMaxSize().padding(
                        horizontal = if (compact) 12.dp else 24.dp,
                        vertical = if (compact) 8.dp else 16.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    ViewerTopBar(state, viewModel, Modifier.fillMaxWidth())
                    LiveChannelsContent(state, viewModel, compact, Modifier.weight(1f))
                }
            }
        }
    }

    @Composable
    fun ViewerTopBar(
        state: ViewerUiState,
        viewModel: ViewerPlayViewModel,
        modifier: Modifier,
        focusRequester: FocusRequester = FocusRequester.Default,
    ) {
        // A null profile type compares as not kids.
        val isKids = state.profile?.profileType.equals("kids", ignoreCase = true)
        val searchFocus = remember { FocusRequester() }
        val homeFocus = remember { FocusRequester() }
        val liveFocus = remember { FocusRequester() }
        val moviesFocus = remember { FocusRequester() }
        val seriesFocus = remember { FocusRequester() }
        val profileFocus = remember { FocusRequester() }
        val profile = state.profile
        val menuOpen = remember(profile?.id) { mutableStateOf(false) }
        // Initial focus goes to search for kids profiles, since the kids top bar has no section
        // tabs.
        LaunchedEffect(profile?.id, isKids) {
            runCatching {
                if (isKids) searchFocus.requestFocus() else liveFocus.requestFocus()
            }
        }
        // Back closes the open menu first and returns focus to the profile control, so the screen
        // is not left.
        BackHandler(enabled = menuOpen.value) {
            menuOpen.value = false
            runCatching { profileFocus.requestFocus() }
        }
        Box(modifier) {
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                m_2.c(
                    Modifier.focusRequester(searchFocus).focusProperties {
                        // Kids profiles have no tabs, so search and profile link to each other
                        // directly.
                        right = if (isKids) profileFocus else homeFocus
                        down = focusRequester
                    },
                    viewModel::goToSearch,
                )
            }
            if (!isKids) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    m_2.b(
                        Modifier.focusRequester(homeFocus).focusProperties {
                            left = searchFocus
                            right = liveFocus
                            down = focusRequester
                        },
                        "Home",
                        viewModel::goHome,
                        false,
                    )
                    m_2.b(
                        Modifier.focusRequester(liveFocus).focusProperties {
                            left = homeFocus
                            right = moviesFocus
                            down = focusRequester
                        },
                        "Live",
                        { viewModel.goToLive() },
                        true,
                    )
                    m_2.b(
                        Modifier.focusRequester(moviesFocus).focusProperties {
                            left = liveFocus
                            right = seriesFocus
                            down = focusRequester
                        },
                        "Movies",
                        viewModel::goToMovies,
                        false,
                    )
                    m_2.b(
                        Modifier.focusRequester(seriesFocus).focusProperties {
                            left = moviesFocus
                            right = profileFocus
                            down = focusRequester
                        },
                        "Series",
                        viewModel::goToSeries,
                        false,
                    )
                }
            }
            Box(
                modifier = Modifier.align(Alignment.CenterEnd),
                contentAlignment = Alignment.TopEnd,
            ) {
                val preset = state.avatarPresets.firstOrNull { it.id == profile?.avatar }
                val name = profile?.name ?: "Settings"
                m_2.d(
                    preset,
                    name,
                    menuOpen.value,
                    { menuOpen.value = !menuOpen.value },
                    Modifier.focusRequester(profileFocus).focusProperties {
                        left = if (isKids) searchFocus else seriesFocus
                        down = focusRequester
                    },
                )
                DropdownMenu(
                    expanded = menuOpen.value,
                    onDismissRequest = { menuOpen.value = false },
                    modifier = Modifier
                        .background(Color(0xFF101010).copy(alpha = 0.94f), RectangleShape)
                        .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(12.dp)),
                ) {
                    DropdownMenuItem(
                        text = { Text("Switch profile") },
                        onClick = {
                            menuOpen.value = false
                            viewModel.openProfileSelection()
                        },
                    )
                }
            }
        }
    }

    @Composable
    fun ProviderCard(
        provider: LiveProvider,
        onClick: () -> Unit,
        compact: Boolean,
        modifier: Modifier = Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val scale = animateFloatAsState(
            if (focused) 1.06f else 1.0f,
            tween(durationMillis = 150, easing = FastOutSlowInEasing),
            label = "providerCardScale",
        )
        Surface(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(if (compact) 118.dp else 186.dp)
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    focused = it.isFocused
                    if (it.isFocused) {
                        scope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            shape = RoundedCornerShape(18.dp),
            color = Color.White.copy(alpha = if (focused) 0.045f else 0.014f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                RemoteLogoImage(
                    provider.logoUrl,
                    provider.name,
                    Modifier.size(if (compact) 56.dp else 96.dp),
                    ContentScale.Fit,
                )
                Text(
                    provider.name.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 12.sp else 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    fun calculatePinnedIndices(
        itemProvider: LazyLayoutItemProvider,
        pinnedItemList: LazyLayoutPinnedItemList,
        beyondBoundsInfo: LazyLayoutBeyondBoundsInfo,
    ): List<Int> {
        // Returns early only when there are no beyond-bounds intervals and nothing is pinned. If
        // either one is present, the work below runs.
        if (!beyondBoundsInfo.intervals.isNotEmpty() && pinnedItemList.isEmpty()) {
            return emptyList()
        }
        val pinnedItems = ArrayList<Int>()
        val intervals = beyondBoundsInfo.intervals
        val beyondBoundsRange = if (intervals.isNotEmpty()) {
            var start = intervals.first().start
            intervals.forEach { if (it.start < start) start = it.start }
            require(start >= 0) { "negative minIndex" }
            var end = intervals.first().end
            intervals.forEach { if (it.end > end) end = it.end }
            // The range runs from the smallest interval start to the largest interval end, clamped
            // to the last valid item index. For example, intervals 3..5 and 8..12 with 10 items
            // give 3..9. Indices between intervals are included too.
            start..minOf(end, itemProvider.itemCount - 1)
        } else {
            IntRange.EMPTY
        }
        for (i in 0 until pinnedItemList.size) {
            val item = pinnedItemList[i]
            val index = itemProvider.findIndexByKey(item.key, item.index)
            // Pinned items are looked up by key, so a moved item keeps its new index. Indices
            // already in the beyond-bounds range are skipped so they are not added twice, and
            // indices of removed items (negative or past the end) are dropped.
            if (index !in beyondBoundsRange && index >= 0 && index < itemProvider.itemCount) {
                pinnedItems.add(index)
            }
        }
        // The beyond-bounds indices are appended after the pinned ones, so the result is not
        // sorted.
        for (i in beyondBoundsRange) {
            pinnedItems.add(i)
        }
        return pinnedItems
    }

    /**
     * Returns the first index from start that is a date character when invert is false, or a
     * delimiter when invert is true. If none is found it returns limit. Digits, ASCII letters,
     * ':', control characters other than tab, and characters from 0x7f up count as date
     * characters.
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
            // A single call finds either the start of the next token or its end, depending on
            // invert.
            if (isDateCharacter == !invert) {
                return index
            }
            index++
        }
        return limit
    }

    /**
     * Throws ParserException when the bytes cannot be decoded. Otherwise EXIF orientation is read
     * from the same bytes and applied as a rotation.
     */
    @Throws(IOException::class)
    fun decodeBitmapOriented(data: ByteArray, length: Int): Bitmap {
        var bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
            ?: throw ParserException.createForMalformedContainer(
                "Could not decode image data",
                IllegalStateException(),
            )
        val exifInterface = ByteArrayInputStream(data).use { ExifInterface(it) }
        val rotation = when (
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        ) {
            // Flip orientations are mapped to their nearest rotation only. No mirror is applied,
            // so flipped images stay mirrored.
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
            // Creating a new bitmap leaves the decoded one in place. The rotated copy is returned.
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
     * Identity is checked first, so two nulls are equal. Otherwise equals() decides.
     */
    fun areEqual(first: Any?, second: Any?): Boolean = first === second || (first != null && first == second)

    fun sameInt(left: Int, right: Int): Boolean = left == right

    /**
     * This builds the error text for a value that the current registry cannot store.
     */
    fun unsavableMessage(value: Any?): String {
        return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
    }

    /**
     * The drawable is looked up through the AppCompat resource manager.
     */
    fun loadDrawable(context: Context, id: Int): Drawable? = ResourceManagerInternal.get().getDrawable(context, id)

    /**
     * The selection may be reversed, so min and max are used to give a forward range.
     */
    fun selectedText(value: TextFieldValue): AnnotatedString {
        val text = value.annotatedString
        return text.subSequence(value.selection.min, value.selection.max)
    }

    /**
     * The icon is built on first access and cached in a shared field. Later reads return the same
     * instance.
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

    /**
     * Returns up to maxChars characters after the selection, cut off at the end of the text. For
     * example, with max 8, limit 5 and length 10, the range is 8..10.
     */
    fun textAfterSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
        val text = value.annotatedString
        val end = value.selection.max
        return text.subSequence(end, minOf(end + maxChars, value.annotatedString.text.length))
    }

    /**
     * Returns up to maxChars characters before the selection, starting no earlier than index 0.
     */
    fun textBeforeSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
        val text = value.annotatedString
        val start = value.selection.min
        return text.subSequence(maxOf(0, start - maxChars), start)
    }

    /**
     * Any one of the archive fields is enough. A null count is treated as zero.
     */
    fun hasCatchupArchive(item: ZenteVelCatalogItem): Boolean {
        return item.tvArchiveEnabled == true || (item.tvArchiveFlag ?: 0) > 0 || (item.tvArchiveDuration
            ?: 0) > 0 || (item.catchupDays ?: 0) > 0
    }
}
