// Library code (R8 merged it into UpdateButtonsKt.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.viewer

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.Constraints
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import okhttp3.internal.parseHexDigit
import okio.Buffer
/**
 * Groups unrelated helpers: a Compose back-press hook, layout and permission guards,
 * overflow-checked addition, IPv6 and hostname canonicalization, a play icon built once, a set of
 * Parcel field writers, and a reload extension. The icon builder stores its result in
 * cachedVector, so later calls return that same ImageVector. toCanonicalHost passes any host
 * containing a colon to decodeIpv6, then prints the 16 bytes again in compressed form. The Parcel
 * writers skip null values entirely and otherwise write one int that holds the tag in its low 16
 * bits. The high 16 bits hold either a size, or 0xFFFF followed by a separate size int that
 * finishObjectHeader fills in once the payload is written.
 */
var cachedVector: ImageVector? = null

@Composable
fun BackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit,
) {
    // rememberUpdatedState lets the remembered callback always call the newest onBack lambda, so a
    // new lambda on recomposition needs no new callback or re-registration.
    val currentOnBack by rememberUpdatedState(onBack)

    // Built once per composition with the first enabled value; later changes reach it only through
    // the SideEffect below.
    val backCallback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }

    // SideEffect runs after every successful recomposition, so isEnabled follows the parameter
    // without touching the dispatcher registration.
    SideEffect {
        backCallback.isEnabled = enabled
    }

    // Throws IllegalStateException when no owner is provided in the composition.
    val dispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
        "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
    }.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on owner and dispatcher: if either changes, onDispose removes the callback and it is
    // added again to the new pair; the lifecycle owner controls when the dispatcher treats it as
    // active.
    DisposableEffect(lifecycleOwner, dispatcher) {
        dispatcher.addCallback(lifecycleOwner, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}

var initialized = false
var addSuppressedMethod: Method? = null
var addSuppressedChecked = false
var cachedField: Field? = null
fun addSuppressedCompat(throwable: Throwable, exception: Throwable) {
    throwable.addSuppressed(exception)
}

/**
 * Only the scrolling axis is checked, so a horizontal container with an infinite maxHeight passes.
 */
fun checkScrollableContainerConstraints(constraints: Constraints, orientation: Orientation) {
    if (orientation == Orientation.Vertical) {
        if (constraints.maxHeight == Constraints.Infinity) {
            throw IllegalStateException("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
        }
    } else if (constraints.maxWidth == Constraints.Infinity) {
        throw IllegalStateException("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
    }
}

/**
 * Returns 0 for granted and -1 for denied, the same values context.checkPermission uses.
 */
fun checkSelfPermission(context: Context, permission: String?): Int {
    if (permission == null) {
        throw NullPointerException("permission must be non-null")
    }
    // Before API 33 the notification permission is implied by the notification setting.
    if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
        return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 0 else -1
    }
    // Checked against this process's own pid and uid.
    return context.checkPermission(permission, Process.myPid(), Process.myUid())
}

/**
 * Two Ints always sum inside Long range. Narrowing back shows whether the true sum fits:
 * Int.MAX_VALUE + 1 gives 2147483648L, narrows to -2147483648, and throws.
 */
fun checkedAdd(a: Int, b: Int): Int {
    val result = a.toLong() + b
    val narrowed = result.toInt()
    if (result != narrowed.toLong()) {
        throw ArithmeticException("overflow: checkedAdd($a, $b)")
    }
    return narrowed
}

/**
 * Parses input[pos, limit) into 16 bytes and returns null on any malformed text instead of
 * throwing. b is the next byte to fill, compress is the byte index just past "::", and groupOffset
 * is where the last hex group began.
 */
fun decodeIpv6(input: String, pos: Int, limit: Int): InetAddress? {
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1
    var i = pos
    while (i < limit) {
        // Input left over after all 16 bytes are filled means too many groups.
        if (b == address.size) return null

        if (i + 2 <= limit && input.startsWith("::", startIndex = i)) {
            // Only one "::" is allowed.
            if (compress != -1) return null
            i += 2
            // "::" reserves one zero group, which is already zero in the fresh array. For "::1",
            // compress becomes 2, and group 1 fills bytes 2 and 3.
            b += 2
            compress = b
            // A trailing "::" ends parsing here, because a hex group of length zero would be
            // rejected below.
            if (i == limit) break
        } else if (b != 0) {
            if (input.startsWith(":", startIndex = i)) {
                i++
            } else if (input.startsWith(".", startIndex = i)) {
                // Dotted IPv4 suffix: the last group is parsed again as four decimal octets.
                val addressOffset = b - 2
                var octetIndex = addressOffset
                var octetPos = groupOffset
                while (octetPos < limit) {
                    if (octetIndex == address.size) return null
                    if (octetIndex != addressOffset) {
                        // Text after an octet that is neither a digit nor '.' rejects the address.
                        if (input[octetPos] != '.') return null
                        octetPos++
                    }
                    var value = 0
                    val octetStart = octetPos
                    while (octetPos < limit) {
                        val c = input[octetPos]
                        if (c < '0' || c > '9') break
                        // Leading zeros are not allowed.
                        if (value == 0 && octetStart != octetPos) return null
                        value = value * 10 + c.code - '0'.code
                        if (value > 255) return null
                        octetPos++
                    }
                    // An empty octet such as in "1..2.3" is rejected.
                    if (octetPos - octetStart == 0) return null
                    address[octetIndex++] = value.toByte()
                }
                // Exactly four octets must land: octetIndex must reach addressOffset + 4, which
                // equals b + 2.
                if (octetIndex != b + 2) return null
                b += 2
                // The suffix reaches limit, so nothing may follow it.
                break
            } else {
                return null
            }
        }

        var value = 0
        // Recorded so a following '.' can rewind to the start of this group.
        groupOffset = i
        while (i < limit) {
            val hexDigit = input[i].parseHexDigit()
            if (hexDigit == -1) break
            value = (value shl 4) + hexDigit
            i++
        }
        val groupLength = i - groupOffset
        // Rejects empty groups and groups with more than four digits, such as "12345".
        if (groupLength == 0 || groupLength > 4) return null

        // Each group is stored big-endian, high byte first.
        address[b++] = (value ushr 8 and 0xff).toByte()
        address[b++] = (value and 0xff).toByte()
    }

    // Expand the "::" into the missing zero bytes.
    if (b != address.size) {
        if (compress == -1) return null
        // Moves the bytes parsed after "::" to the end of the array. For "::1", with b = 4 and
        // compress = 2, bytes 2-3 (0,1) move to 14-15, and bytes 2-13 are zeroed next.
        System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
        address.fill(0.toByte(), compress, compress + (address.size - b))
    }

    // InetAddress returns an Inet4Address with 4 bytes for an IPv4-mapped address, which is why
    // toCanonicalHost checks for both sizes.
    return InetAddress.getByAddress(address)
}

fun dispatchUnhandledKeyEventBeforeHierarchy(view: View, event: KeyEvent): Boolean {
    return ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy(view, event)
}

fun isSameValue(a: Int, b: Int): Boolean {
    return a == b
}

/**
 * Passes the context theme so theme attributes inside the color list resolve.
 */
fun getColorStateList(context: Context, id: Int): ColorStateList? {
    return ResourcesCompat.getColorStateList(context.resources, id, context.theme)
}

/**
 * The first call builds and stores the vector; any later call returns the stored instance.
 */
fun buildPlayArrowIcon(): ImageVector {
    cachedVector?.let { return it }
    return ImageVector.Builder(
        name = "Outlined.PlayArrow",
        defaultWidth = 24.0.dp,
        defaultHeight = 24.0.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f,
        autoMirror = false,
    ).apply {
        path(fill = SolidColor(Color.Black)) {
            // The first subpath is a small triangle traced the opposite way round from the outer
            // one. Under the default non-zero fill it stays a hole, so only an outline is filled.
            moveTo(10.0f, 8.64f)
            lineTo(15.27f, 12.0f)
            lineTo(10.0f, 15.36f)
            verticalLineTo(8.64f)
            moveTo(8.0f, 5.0f)
            // Relative moves from (8,5): down to (8,19), then to the tip at (19,12).
            verticalLineToRelative(14.0f)
            lineToRelative(11.0f, -7.0f)
            lineTo(8.0f, 5.0f)
            close()
        }
    }.build().also { cachedVector = it }
}
fun permitsRequestBody(method: String): Boolean {
    // Case-sensitive: only exact "GET" and "HEAD" return false, so "get" returns true.
    return !(method == "GET" || method == "HEAD")
}
/**
 * The result has no brackets: "[::1]" and "::1" both give "::1". Other hosts are converted to
 * ASCII with IDN, lowercased, then checked character by character.
 */
fun toCanonicalHost(host: String): String? {
    if (host.contains(":")) {
        val inetAddress = (if (host.startsWith("[") && host.endsWith("]")) {
            decodeIpv6(host, 1, host.length - 1)
        } else {
            decodeIpv6(host, 0, host.length)
        }) ?: return null
        val address = inetAddress.address
        if (address.size == 16) {
            // Find the longest run of zero groups (at least two) to collapse into "::".
            var longestRunOffset = -1
            var longestRunLength = 0
            var i = 0
            while (i < address.size) {
                val runStart = i
                // i < 16 is checked before reading i + 1; i stays even, so i + 1 is at most 15.
                while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
                    i += 2
                }
                val runLength = i - runStart
                if (runLength > longestRunLength && runLength >= 4) {
                    longestRunOffset = runStart
                    longestRunLength = runLength
                }
                // Steps over the non-zero group that ended the run.
                i += 2
            }

            val result = Buffer()
            i = 0
            while (i < address.size) {
                if (i == longestRunOffset) {
                    // This ':' plus the ':' that the next group writes before itself gives "::".
                    // When the run reaches the end, a second ':' is added, so all zeros print as
                    // "::".
                    result.writeByte(':'.code)
                    i += longestRunLength
                    if (i == 16) result.writeByte(':'.code)
                } else {
                    if (i > 0) result.writeByte(':'.code)
                    val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                    // Okio writes the value in hex without leading zeros, so group 0x0db8 prints
                    // as "db8".
                    result.writeHexadecimalUnsignedLong(group.toLong())
                    i += 2
                }
            }
            return result.readUtf8()
        }
        if (address.size != 4) {
            throw AssertionError("Invalid IPv6 address: '$host'")
        }
        return inetAddress.hostAddress
    }

    return try {
        // IDN.toASCII throws IllegalArgumentException on invalid labels, which becomes null below.
        // Locale.US keeps lowercasing independent of the device locale.
        val result = IDN.toASCII(host).lowercase(Locale.US)
        if (result.isEmpty()) return null
        for (c in result) {
            // Rejects control characters, DEL and above, and URL delimiters.
            if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                return null
            }
        }
        result
    } catch (_: IllegalArgumentException) {
        null
    }
}

fun writeSmallHeader(parcel: Parcel, tag: Int, size: Int) {
    // size must fit in 16 bits; larger values spill past the int and lose their top bits.
    parcel.writeInt(tag or (size shl 16))
}

fun writeBinder(parcel: Parcel, tag: Int, value: IBinder?) {
    if (value == null) return
    // A null value writes nothing at all, so the field is simply absent.
    val sizePosition = beginObjectHeader(parcel, tag)
    parcel.writeStrongBinder(value)
    finishObjectHeader(parcel, sizePosition)
}

fun beginObjectHeader(parcel: Parcel, tag: Int): Int {
    // Writes 0xFFFF in the high half plus a zero size placeholder. The returned position is just
    // after the placeholder, which sits at sizePosition - 4.
    parcel.writeInt(tag or (-0x10000))
    parcel.writeInt(0)
    return parcel.dataPosition()
}

/**
 * Size counts only payload bytes. With sizePosition 108 and end 128, it writes 20 at 104 and
 * restores position 128 so later writes append.
 */
fun finishObjectHeader(parcel: Parcel, sizePosition: Int) {
    val end = parcel.dataPosition()
    val size = end - sizePosition
    parcel.setDataPosition(sizePosition - 4)
    parcel.writeInt(size)
    parcel.setDataPosition(end)
}

fun writeString(parcel: Parcel, tag: Int, value: String?) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    parcel.writeString(value)
    finishObjectHeader(parcel, sizePosition)
}

fun writeBooleanObject(parcel: Parcel, tag: Int, value: Boolean?) {
    if (value == null) return
    // A boolean takes a small header with size 4, then 1 or 0.
    writeSmallHeader(parcel, tag, 4)
    parcel.writeInt(if (value) 1 else 0)
}

fun writeStringList(parcel: Parcel, tag: Int, value: List<String>?) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    parcel.writeStringList(value)
    finishObjectHeader(parcel, sizePosition)
}

fun writeBundle(parcel: Parcel, tag: Int, value: Bundle?) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    parcel.writeBundle(value)
    finishObjectHeader(parcel, sizePosition)
}

fun writeIntArray(parcel: Parcel, tag: Int, value: IntArray?) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    parcel.writeIntArray(value)
    finishObjectHeader(parcel, sizePosition)
}

fun writeLongArray(parcel: Parcel, tag: Int, value: LongArray?) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    parcel.writeLongArray(value)
    finishObjectHeader(parcel, sizePosition)
}

fun writeParcelable(parcel: Parcel, tag: Int, value: Parcelable?, flags: Int) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    value.writeToParcel(parcel, flags)
    finishObjectHeader(parcel, sizePosition)
}

fun writeTypedArray(parcel: Parcel, tag: Int, value: Array<out Parcelable?>?, flags: Int) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    val length = value.size
    // The element count comes first; each element is then 0 for null, or its byte length followed
    // by its data.
    parcel.writeInt(length)
    for (index in 0 until length) {
        val item = value[index]
        if (item == null) {
            parcel.writeInt(0)
        } else {
            // Each element is preceded by its byte length, patched in after it is written.
            val lengthPosition = parcel.dataPosition()
            parcel.writeInt(1)
            val start = parcel.dataPosition()
            item.writeToParcel(parcel, flags)
            val end = parcel.dataPosition()
            parcel.setDataPosition(lengthPosition)
            // An element writing 12 bytes from start 204 gets 12 written over the placeholder at
            // 200.
            parcel.writeInt(end - start)
            parcel.setDataPosition(end)
        }
    }
    finishObjectHeader(parcel, sizePosition)
}

fun writeTypedList(parcel: Parcel, tag: Int, value: List<Parcelable?>?) {
    if (value == null) return
    val sizePosition = beginObjectHeader(parcel, tag)
    val size = value.size
    parcel.writeInt(size)
    for (index in 0 until size) {
        val item = value[index]
        if (item == null) {
            parcel.writeInt(0)
        } else {
            // Each element is preceded by its byte length, patched in after it is written.
            val lengthPosition = parcel.dataPosition()
            parcel.writeInt(1)
            val start = parcel.dataPosition()
            // Elements are always written with flags 0, unlike writeTypedArray, which passes its
            // flags through.
            item.writeToParcel(parcel, 0)
            val end = parcel.dataPosition()
            parcel.setDataPosition(lengthPosition)
            parcel.writeInt(end - start)
            parcel.setDataPosition(end)
        }
    }
    finishObjectHeader(parcel, sizePosition)
}

// App code, left out too: nothing calls reloadCurrentContent, and the members it calls (itemCache,
// pageCache, lastRefreshTime, contentType, loadLibrary, loadItems) exist nowhere in the app.
fun ViewerPlayViewModel.reloadCurrentContent() {
    // Empties both caches and zeroes lastRefreshTime before loading again.
    itemCache.clear()
    pageCache.clear()
    lastRefreshTime = 0L
    val stateFlow = uiStateFlow
    // Library content reloads through loadLibrary. Any other type gathers the items of every home
    // rail, or none when home is null, and passes them to loadItems with true.
    when (stateFlow.value.contentType) {
        ContentType.Library -> loadLibrary()
        else -> {
            val items = (stateFlow.value.home?.rails ?: emptyList()).flatMap { it.items }
            loadItems(items, true)
        }
    }
}
