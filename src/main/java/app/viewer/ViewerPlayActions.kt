package app.viewer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import androidx.core.text.PrecomputedTextCompat
import androidx.core.util.Preconditions
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import checks.throwIllegalArgument
import compat.SelectionCallbackWrapper
import compat.TextViewApi28
import dialog.DialogHost
import dialog.DialogMeasurePolicy
import http.RequestInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loaderror.TrackFallbackOptions
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.ByteString
import playback.clearPlayback
import software.brareza.vxplay.data.model.ZenteVelAppAccessResponse
import software.brareza.vxplay.data.model.ZenteVelLineSummary
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse
import textlayout.LinesConstrainer
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@JvmField
var cachedArrowBackIcon: ImageVector? = null

@JvmField
var cachedIcon: ImageVector? = null

// True when neither packed float has an all-ones exponent (both are finite).
internal fun areBothFinite(packed: Long): Boolean {
    val exponents = (packed and 0x7f8000007f800000L) xor 0x7f8000007f800000L
    return (exponents.inv() and (exponents - 0x100000001L) and (Long.MIN_VALUE or 0x80000000L)) == 0L
}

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

internal fun isSpecifiedPacked(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) != 9205357640488583168L

internal fun isUnspecifiedPacked(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) == 9205357640488583168L

internal fun MainViewModel.launchTask(
    progressMessage: String?,
    block: suspend () -> Unit,
) {
    viewModelScope.launch(Dispatchers.IO) {
        progressMessage?.let { setStatusMessage(it) }
        runCatching {
            block()
        }.onFailure { error ->
            setStatusMessage(error.message ?: "Request failed")
        }
    }
}

internal fun MainViewModel.reopenProfiles() {
    refreshJob?.cancel()
    refreshJob = null
    val host = uiState.value.host
    val token = sessionToken
    viewModelScope.launch(Dispatchers.IO) {
        if (token != null) {
            loadProfiles(host, token, true)
        }
    }
}

internal fun Constraints.offsetBy(
    horizontal: Int = 0,
    vertical: Int = 0,
): Constraints {
    var newMinWidth = minWidth + horizontal
    if (newMinWidth < 0) {
        newMinWidth = 0
    }
    var newMaxWidth = maxWidth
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
    return constraintsOf(newMinWidth, newMaxWidth, newMinHeight, newMaxHeight)
}

internal fun MainViewModel.installDownloadedUpdate(): Boolean {
    val application = getApplication<Application>()
    val apkPath = uiState.value.downloadedUpdatePath ?: return false
    return runCatching {
        if (Build.VERSION.SDK_INT >= 26 && !application.packageManager.canRequestPackageInstalls()) {
            val intent =
                Intent(
                    "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    Uri.parse("package:" + application.packageName),
                )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
            Toast.makeText(application, application.getString(2131820722, "Bestream"), Toast.LENGTH_LONG).show()
            return false
        }
        val file = File(apkPath)
        val uri = FileProvider.getUriForFile(application, application.packageName + ".fileprovider", file)
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        application.startActivity(intent)
        Toast.makeText(application, application.getString(2131820723), Toast.LENGTH_LONG).show()
        true
    }.getOrElse { error ->
        setStatusMessage(error.message ?: "Unable to open the installer on this device.")
        false
    }
}

internal suspend fun MainViewModel.loadProfiles(
    host: String,
    token: String,
    showProfiles: Boolean,
) {
    val profilesResponse = apiClient.fetchProfiles(host, token)
    categoriesById.clear()
    channelsById.clear()
    episodesById.clear()
    seriesById.clear()
    moviesById.clear()
    streamsById.clear()
    playlistsById.clear()
    hiddenIds.clear()
    uiState.update {
        it.copy(
            signedIn = true,
            screen = if (showProfiles) ContentType.Profiles else it.screen,
            host = host,
            statusMessage = null,
            lineSummary = it.lineSummary,
            profilesCatalog = profilesResponse.items.sortedBy { profile -> profile.name.lowercase() },
            canCreateProfile =
                profilesResponse.canCreateKids ||
                    profilesResponse.canCreateStandard ||
                    profilesResponse.items.size < profilesResponse.maxProfiles,
            avatarCatalog =
                buildMap {
                    putAvatarSet("kids", "bluey", 10, "Bluey")
                    putAvatarSet("kids", "toon", 10, "Toon")
                    putAvatarSet("cartoon", "memo", 35, "Memo")
                    putAvatarSet("cartoon", "notion", 15, "Notion")
                    putAvatarSet("classic", "vibrent", 27, "Vibrant")
                    putAvatarSet("classic", "teams", 9, "Teams")
                    putAvatarSet("heroes", "3d", 5, "3D")
                    putAvatarSet("heroes", "upstream", 22, "Upstream")
                },
            selectedCategory = null,
            selectedProfile = null,
            continueWatch = emptyList(),
            myList = emptyList(),
            selectedChannel = null,
            selectedEpisode = null,
            homeData = HomeData(),
            contentDetail = ContentDetailState(),
            actorContent = ActorContentState(),
            updateCheck = UpdateCheckState(),
            updateDownload = UpdateDownloadState(),
            downloadedUpdatePath = null,
            activeOfflineStreamId = null,
        )
    }
}

internal fun MainViewModel.resolveAccessHost(
    currentHost: String,
    access: ZenteVelAppAccessResponse,
): String {
    val bareHost = currentHost.trim().removePrefix("http://").removePrefix("https://")
    val colonIndex = bareHost.indexOf(':')
    val port =
        if (colonIndex > 0 && colonIndex != bareHost.length - 1) {
            bareHost.substring(colonIndex + 1).toIntOrNull()
        } else {
            null
        }
    val canonicalHost = access.canonicalHost?.trim() ?: ""
    if (canonicalHost.isBlank()) {
        return currentHost
    }
    return if (port != null && !canonicalHost.contains(":")) "$canonicalHost:$port" else canonicalHost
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
    val reverseDirection =
        if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical) {
            reverseScrolling
        } else {
            !reverseScrolling
        }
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

internal fun setFirstBaselineHeight(
    textView: TextView,
    height: Int,
) {
    Preconditions.checkArgumentNonnegative(height)
    if (Build.VERSION.SDK_INT >= 28) {
        TextViewApi28.setFirstBaselineToTopHeight(textView, height)
        return
    }
    val fontMetrics = textView.paint.fontMetricsInt
    val fontMetricsTop =
        if (textView.includeFontPadding) {
            fontMetrics.top
        } else {
            fontMetrics.ascent
        }
    if (height > abs(fontMetricsTop)) {
        textView.setPadding(textView.paddingLeft, height + fontMetricsTop, textView.paddingRight, textView.paddingBottom)
    }
}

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

internal fun authorizationHeader(token: String): Pair<String, String> = Pair("Authorization", token)

internal fun unwrapSelectionCallback(callback: ActionMode.Callback?): ActionMode.Callback? =
    if (callback is SelectionCallbackWrapper && Build.VERSION.SDK_INT >= 26) callback.wrapped else callback

internal fun wrapSelectionCallback(
    callback: ActionMode.Callback?,
    textView: TextView,
): ActionMode.Callback? {
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 26 && sdkInt <= 27 && callback !is SelectionCallbackWrapper && callback != null) {
        return SelectionCallbackWrapper(callback, textView)
    }
    return callback
}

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
    val currentContent by rememberUpdatedState(content)
    val dialogId = rememberSaveable { UUID.randomUUID() }
    val dialog =
        remember(view, density) {
            DialogHost(onDismissRequest, properties, view, layoutDirection, density, dialogId).apply {
                setContent(parentComposition) {
                    DialogContentLayout(Modifier) { currentContent() }
                }
            }
        }
    DisposableEffect(dialog) {
        dialog.show()
        onDispose {
            dialog.dismiss()
            dialog.disposeComposition()
        }
    }
    SideEffect {
        dialog.updateParameters(onDismissRequest, properties, layoutDirection)
    }
}

internal fun packFloats(
    first: Float,
    second: Float,
): Long {
    val high = java.lang.Float.floatToRawIntBits(first).toLong()
    return (java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL) or (high shl 32)
}

@Composable
internal fun PillButton(onClick: () -> Unit) {
    val white = Color.White
    val background = white.copy(alpha = 0.14f)
    val shape = RoundedCornerShape(999.dp)
    Surface(
        modifier =
            Modifier
                .border(1.dp, white.copy(alpha = 0.12f), RoundedCornerShape(999.dp))
                .clickable(enabled = true, onClick = onClick),
        shape = shape,
        color = background,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Icon(imageVector = arrowBackIcon(), contentDescription = null, tint = Color.White)
    }
}

@Composable
internal fun DialogContentLayout(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    Layout(content = content, modifier = modifier, measurePolicy = DialogMeasurePolicy)
}

internal suspend fun MainViewModel.restoreSession(): Boolean {
    val token = sessionToken
    if (token.isNullOrBlank()) {
        return false
    }
    val host = uiState.value.host
    return runCatching {
        authorizedApiClient = null
        loadProfiles(host, token, true)
        val lastProfileId = sessionStore.get()?.lastProfileId
        val lastProfile =
            lastProfileId?.let { profileId ->
                uiState.value.profilesCatalog.firstOrNull { it.id == profileId }
            }
        if (lastProfile != null) {
            enterProfile(host, token, lastProfile)
        } else {
            uiState.update {
                it.copy(
                    screen = ContentType.Profiles,
                    profileEditorVisible = false,
                    editingProfile = null,
                    statusMessage = "Profile session refreshed. Select your profile again.",
                )
            }
        }
        true
    }.getOrDefault(false)
}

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
    require(fromIndex < toIndex)
    for (i in fromIndex until toIndex) {
        require(byteStrings[i].size >= byteStringOffset)
    }
    var from = fromIndex
    var first = byteStrings[from]
    val last = byteStrings[toIndex - 1]
    var prefixIndex = -1
    if (byteStringOffset == first.size) {
        prefixIndex = indexes[from]
        from++
        first = byteStrings[from]
    }
    if (first[byteStringOffset] != last[byteStringOffset]) {
        var selectChoiceCount = 1
        for (i in from + 1 until toIndex) {
            if (byteStrings[i - 1][byteStringOffset] != byteStrings[i][byteStringOffset]) {
                selectChoiceCount++
            }
        }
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
                node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                writeTrieNode(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
            }
            rangeStart = rangeEnd
        }
        node.writeAll(childNodes)
    } else {
        val min = minOf(first.size, last.size)
        var compactChoiceCount = 0
        var i = byteStringOffset
        while (i < min && first[i] == last[i]) {
            compactChoiceCount++
            i++
        }
        val childNodesOffset = node.size / 4 + nodeOffset + 2 + compactChoiceCount + 1L
        node.writeInt(-compactChoiceCount)
        node.writeInt(prefixIndex)
        val end = compactChoiceCount + byteStringOffset
        for (j in byteStringOffset until end) {
            node.writeInt(first[j].toInt() and 0xff)
        }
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

internal fun MainViewModel.refreshSessionData() {
    val host = uiState.value.host
    val token = sessionToken ?: return
    launchTask(null) {
        loadProfiles(host, token, false)
    }
}

internal suspend fun MainViewModel.activateAppAccess(
    host: String,
    lineSummary: ZenteVelLineSummary?,
    token: String,
) {
    sessionToken = token
    authorizedApiClient = null
    sessionStore.saveLastProfileId(null)
    val access = apiClient.fetchAppAccess(host, token)
    val resolvedHost = resolveAccessHost(host, access)
    sessionStore.save(resolvedHost, token, access.configVersion)
    uiState.update { state ->
        state.copy(
            signedIn = true,
            host = resolvedHost,
            canonicalHost = access.canonicalHost,
            effectiveHosts = access.effectiveHosts,
            deliveryBaseUrl = access.delivery?.baseUrl?.trim()?.takeIf { it.isNotBlank() },
            deliveryChannel = access.delivery?.channel?.trim()?.takeIf { it.isNotBlank() },
            configVersion = access.configVersion,
            showcaseMode =
                access.policy.home.showcaseMode
                    ?.trim()
                    ?.lowercase(Locale.ROOT)
                    ?.takeIf { it.isNotBlank() }
                    ?: "showcase",
            watchHistoryEnabled = access.policy.general.watchHistoryEnabled,
            loginUsername = "",
            loginPassword = "",
            loginCode = "",
            lineSummary = lineSummary,
        )
    }
    loadProfiles(resolvedHost, token, true)
}

internal fun Constraints.clampSize(size: IntSize): IntSize =
    IntSize(
        size.width.coerceIn(minWidth, maxWidth),
        size.height.coerceIn(minHeight, maxHeight),
    )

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
    val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = bitsNeededFor(heightValue)
    val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = bitsNeededFor(widthValue)
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException("Can't represent a width of $widthValue and height of $heightValue in Constraints")
    }
    val maxWidthPlusOne = maxWidth + 1
    val encodedMaxWidth = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
    val maxHeightPlusOne = maxHeight + 1
    val encodedMaxHeight = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
    val focus =
        when (widthBits) {
            13 -> 0
            18 -> 3
            15 -> 1
            16 -> 2
            else -> 0
        }
    val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
    return Constraints(
        (encodedMaxWidth.toLong() shl 33) or
            (focus.toLong() or (minWidth.toLong() shl 2)) or
            (minHeight.toLong() shl (minHeightOffset + 15)) or
            (encodedMaxHeight.toLong() shl (minHeightOffset + 46)),
    )
}

internal fun fallbackOptionsFor(trackSelection: ExoTrackSelection): TrackFallbackOptions {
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

internal fun MainViewModel.prepareUpdateDownload() {
    val downloadedPath = uiState.value.downloadedUpdatePath
    if (downloadedPath != null && downloadedPath.isNotBlank() && File(downloadedPath).exists()) {
        uiState.update {
            it.copy(
                updateDownload =
                    it.updateDownload.copy(
                        visible = true,
                        downloading = false,
                        message = "Update ready to install",
                    ),
            )
        }
        return
    }
    val host = uiState.value.host
    val token = sessionToken ?: return
    val buildId =
        uiState.value.updateCheck.response
            ?.latest
            ?.buildId
            ?.trim() ?: ""
    if (buildId.isBlank()) {
        uiState.update { it.copy(statusMessage = "No update build is available yet.") }
        return
    }
    launchTask("Preparing update download") {
        downloadUpdate(apiClient.fetchUpdateDownload(host, token, buildId))
    }
}

internal fun MainViewModel.downloadUpdate(response: ZenteVelUpdateDownloadResponse) {
    val context: Context = getApplication<Application>()
    var fileName = response.fileName
    if (fileName.isBlank()) {
        fileName = "software.brareza.vxplay-${response.versionName ?: versionName}-${response.versionCode ?: versionCode}.apk"
    }
    var updatesDir = context.getExternalFilesDir("updates")
    if (updatesDir == null) {
        updatesDir = File(context.filesDir, "updates")
        updatesDir.mkdirs()
    }
    if (!updatesDir.exists()) {
        updatesDir.mkdirs()
    }
    val file = File(updatesDir, fileName)
    val updatesDirPath = updatesDir.canonicalPath
    if (!file.canonicalPath.startsWith(updatesDirPath + File.separator)) {
        throw IllegalStateException("Update file name is not valid")
    }
    val baseUrl = uiState.value.deliveryBaseUrl
    var downloadUrl = response.downloadUrl.trim()
    if (!downloadUrl.startsWith("http://", ignoreCase = true) && !downloadUrl.startsWith("https://", ignoreCase = true)) {
        val base = baseUrl?.trim()?.removeSuffix("/") ?: ""
        if (base.isNotBlank()) {
            downloadUrl = base + "/" + downloadUrl.trimStart('/')
        }
    }
    val client =
        OkHttpClient
            .Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor(1))
            .build()
    val request =
        Request
            .Builder()
            .url(downloadUrl)
            .get()
            .build()
    uiState.update {
        it.copy(
            updateDownload = UpdateDownloadState(true, true, 0, 0L, null, "Downloading " + (response.versionName ?: "update")),
            downloadedUpdatePath = null,
        )
    }
    client.newCall(request).execute().use { httpResponse ->
        if (!httpResponse.isSuccessful) {
            throw IllegalStateException("Update download failed with HTTP ${httpResponse.code}")
        }
        val body = httpResponse.body ?: throw IllegalStateException("Update download returned an empty body")
        val totalBytes = body.contentLength().takeIf { it > 0L }
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(65536)
                var read = input.read(buffer)
                var downloadedBytes = 0L
                while (read >= 0) {
                    output.write(buffer, 0, read)
                    downloadedBytes += read.toLong()
                    val progress =
                        if (totalBytes != null && totalBytes > 0L) {
                            (100L * downloadedBytes / totalBytes).toInt().coerceIn(0, 100)
                        } else {
                            0
                        }
                    uiState.update { state ->
                        state.copy(
                            updateDownload =
                                state.updateDownload.copy(
                                    visible = true,
                                    downloading = true,
                                    progressPercent = progress,
                                    downloadedBytes = downloadedBytes,
                                    totalBytes = totalBytes,
                                    message = "Downloading " + (response.versionName ?: "update"),
                                ),
                        )
                    }
                    read = input.read(buffer)
                }
                output.flush()
            }
        }
    }
    uiState.update {
        it.copy(
            updateDownload = UpdateDownloadState(true, false, 100, file.length(), file.length(), "Download completed"),
            downloadedUpdatePath = file.absolutePath,
        )
    }
}

internal fun resolveLinesConstrainer(
    cached: LinesConstrainer?,
    layoutDirection: LayoutDirection,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
): LinesConstrainer {
    if (cached != null &&
        layoutDirection == cached.layoutDirection &&
        style == cached.textStyle &&
        density.density == cached.density.density &&
        fontFamilyResolver === cached.fontFamilyResolver
    ) {
        return cached
    }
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
    val paint = TextPaint(textView.paint)
    var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
    val breakStrategy = textView.breakStrategy
    val hyphenationFrequency = textView.hyphenationFrequency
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

internal fun MainViewModel.navigateBack() {
    uiState.update { state ->
        when {
            state.screen == ContentType.OfflineLibrary ->
                state.copy(screen = state.offlineLibraryReturnScreen)
            state.selectedProfile == null ->
                clearPlayback(state).copy(screen = ContentType.Profiles)
            else ->
                clearPlayback(state).copy(
                    screen = ContentType.Home,
                    contentDetail = ContentDetailState(),
                    actorContent = ActorContentState(),
                )
        }
    }
}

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
