package app.ui.catalog

import A.A_2
import M0.B_2
import M0.C_2
import M0.D_2
import M0.J_2
import M0.s_2
import M0.t_2
import P.U0_2
import P.c1_2
import P.h1_2
import P.i1_2
import P.y0_2
import R0.r_2
import S.S0_2
import S.c0_2
import S.y_2
import U1.F_2
import X0.o_2
import X0.p_2
import X0.q_2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.Process
import android.os.StrictMode
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.media3.exoplayer.ExoPlayer
import b2.d0_2
import controls.WideButtonRestart
import images.ArtworkImage
import l0.P_2
import l0.U_2
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.ui.ButtonRestart
import software.brareza.vxplay.ui.CatalogActions
import software.brareza.vxplay.ui.CatalogFocus
import software.brareza.vxplay.ui.CatalogItems
import software.brareza.vxplay.ui.CatalogRowContent
import software.brareza.vxplay.ui.CatalogRowData
import software.brareza.vxplay.ui.CatalogRowRestart
import software.brareza.vxplay.ui.CatalogSectionRestart
import software.brareza.vxplay.ui.CatalogTab
import software.brareza.vxplay.ui.CategoryPickerContent
import software.brareza.vxplay.ui.CategoryPickerRestart
import software.brareza.vxplay.ui.FocusChangeHandler
import software.brareza.vxplay.ui.FocusRequestEffect
import software.brareza.vxplay.ui.HeroIndexEffect
import software.brareza.vxplay.ui.HeroRotationEffect
import software.brareza.vxplay.ui.InitialFocusEffect
import software.brareza.vxplay.ui.LoadMoreEffect
import software.brareza.vxplay.ui.LoadSectionEffect
import software.brareza.vxplay.ui.PickerFocusEffect
import software.brareza.vxplay.ui.RestoreFocusEffect
import software.brareza.vxplay.ui.RowFocusEffect
import software.brareza.vxplay.ui.ScreenRestart
import software.brareza.vxplay.ui.ScrollRestoreEffect
import software.brareza.vxplay.ui.SectionContent
import software.brareza.vxplay.ui.SortChipContent
import software.brareza.vxplay.ui.SortChipRestart
import software.brareza.vxplay.ui.SortClickHandler
import software.brareza.vxplay.ui.ViewerPlayState
import software.brareza.vxplay.ui.ViewerPlayViewModel
import v.Q_2
import widgets.ButtonContent
import widgets.CastButtonFactory
import widgets.CastButtonRestart
import widgets.CastEffectRestart
import widgets.CastSessionObserver
import widgets.DismissHandler
import y.T_2
import y.V_2
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.util.Arrays
import java.util.Collections

abstract class ViewerUtils {
    companion object {
        @JvmField
        var sharedImage: l0.h_2? = null

        @JvmField
        var sharedCanvas: l0.d_2? = null

        @JvmField
        var sharedDrawScope: n0.b_2? = null

        @JvmStatic
        fun regularFontWeight(): R0.k_2 {
            return R0.k_2.q
        }

        @JvmStatic
        fun semiBoldFontWeight(): R0.k_2 {
            return R0.k_2.s
        }

        @JvmStatic
        fun mediumFontWeight(): R0.k_2 {
            return R0.k_2.r
        }

        @JvmStatic
        fun createFontTempFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            // The name carries the process and thread id so concurrent callers rarely race for the
            // same file.
            val prefix = ".font${Process.myPid()}-${Process.myTid()}-"
            // Up to 100 names are tried; createNewFile fails on an existing file, so each returned
            // file is new.
            for (i in 0..99) {
                val f = File(cacheDir, "$prefix$i")
                if (try { f.createNewFile() } catch (ex: IOException) { false }) {
                    return f
                }
            }
            // All 100 names taken or unwritable gives null, as does a missing cache directory.
            return null
        }

        @JvmStatic
        fun indexOfInt(arr: IntArray?, target: Int, start: Int, end: Int): Int {
            for (i in start until end) {
                if (arr!![i] == target) {
                    return i
                }
            }
            return -1
        }

        @JvmStatic
        fun isDebugBuild(): Boolean {
            return BuildConfigHolder.debug
        }

        @JvmStatic
        fun matchesCategoryType(item: ZenteVelCatalogItem, type: String): Boolean {
            // The item type is trimmed and lowercased so case and surrounding spaces do not affect
            // the match.
            val itemType = s5.h_2.F1(item.type).toString().lowercase()
            return when (type) {
                "vod" -> itemType == "movie" || itemType == "vod"
                "series" -> itemType == "series" || itemType == "tv"
                else -> itemType == type
            }
        }

        @JvmStatic
        fun createWeightAdjustedTypeface(config: Configuration, base: Typeface?): Typeface? {
            // Font weight adjustment exists only from API 31; the Int.MAX_VALUE value and zero
            // both mean there is nothing to adjust.
            if (Build.VERSION.SDK_INT < 31 || config.fontWeightAdjustment == Int.MAX_VALUE || config.fontWeightAdjustment == 0 || base == null) {
                return null
            }
            // The adjusted weight is clamped to 1..1000, the valid Typeface weight range, so
            // weight 700 plus 400 becomes 1000.
            return Typeface.create(base, n3.a_2.e(base.weight + config.fontWeightAdjustment, 1, 1000), base.isItalic)
        }

        @JvmStatic
        fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val resolver = context.contentResolver
            return try {
                val pfd = resolver.openFileDescriptor(uri, "r", null)
                pfd?.use { descriptor ->
                    java.io.FileInputStream(descriptor.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        // The whole file is mapped read-only from offset 0.
                        channel.map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0L, channel.size())
                    }
                }
            } catch (e: IOException) {
                null
            }
        }

        @JvmStatic
        fun resolveTextStyleDefaults(style: J_2, direction: Y0.k_2): J_2 {
            val spanStyle = style.a
            val foreground = spanStyle.a
            val resolvedForeground = if (foreground == X0.l_2.a) C_2.o.invoke() as X0.n_2 else foreground
            val fontSize = if (K5.l_2.I(spanStyle.b)) D_2.a else spanStyle.b
            val fontWeight = spanStyle.c_3 ?: R0.k_2.r
            val fontStyle = R0.i(spanStyle.d?.a ?: 0)
            val fontSynthesis = R0.j(spanStyle.e?.a ?: 1)
            val fontFamily = spanStyle.f ?: r_2.a
            val fontFeatureSettings = spanStyle.g ?: ""
            var letterSpacing = spanStyle.h
            if (K5.l_2.I(letterSpacing)) {
                letterSpacing = D_2.b
            }
            val baselineShift = X0.a_2(spanStyle.i?.a ?: 0.0f)
            val geometricTransform = spanStyle.j ?: o_2.c_3
            var localeList = spanStyle.k
            // With no explicit locales, the platform default list is converted once and cached
            // until the default LocaleList object changes.
            if (localeList == null) {
                val platformLocale = T0.c_2.a
                val current = LocaleList.getDefault()
                // The lock keeps the cached pair of source and converted list consistent between
                // threads.
                synchronized(platformLocale.r as B4.e) {
                    localeList = platformLocale.q as T0.b_2?
                    if (localeList == null || current !== platformLocale.p as LocaleList?) {
                        val size = current.size()
                        val locales = ArrayList<T0.a_2>(size)
                        for (index in 0 until size) {
                            locales.add(T0.a_2(current.get(index)))
                        }
                        localeList = T0.b_2(locales)
                        platformLocale.p = current
                        platformLocale.q = localeList
                    }
                }
            }
            // 16L is the unspecified color value
            val background = if (spanStyle.l == 16L) D_2.c else spanStyle.l
            val decoration = spanStyle.m ?: X0.j.b
            val shadow = spanStyle.n ?: U_2.d
            val drawStyle = spanStyle.p ?: n0.h_2.a
            val resolvedSpan = B_2(
                resolvedForeground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
                letterSpacing, baselineShift, geometricTransform, localeList, background, decoration, shadow,
                spanStyle.o, drawStyle
            )
            val paragraphStyle = style.b
            // An unspecified alignment becomes 5.
            val textAlign = if (X0.i.a(paragraphStyle.a, Int.MIN_VALUE)) 5 else paragraphStyle.a
            var textDirection = paragraphStyle.b
            // A content-dependent direction resolves from the layout direction: 4 for the first
            // ordinal, 5 for the second.
            if (X0.k_2.a(textDirection, 3)) {
                val ordinal = direction.ordinal
                if (ordinal == 0) {
                    textDirection = 4
                } else {
                    if (ordinal != 1) {
                        // Only two layout directions exist; any other ordinal is an error.
                        throw I0.e(0)
                    }
                    textDirection = 5
                }
            } else if (X0.k_2.a(textDirection, Int.MIN_VALUE)) {
                val ordinal = direction.ordinal
                if (ordinal == 0) {
                    textDirection = 1
                } else {
                    if (ordinal != 1) {
                        throw I0.e(0)
                    }
                    textDirection = 2
                }
            }
            val lineHeight = if (K5.l_2.I(paragraphStyle.c_3)) t_2.a else paragraphStyle.c_3
            val textIndent = paragraphStyle.d ?: p_2.c
            val lineBreak = if (paragraphStyle.g == 0) X0.e.b else paragraphStyle.g
            val hyphens = if (X0.d_2.a(paragraphStyle.h, Int.MIN_VALUE)) 1 else paragraphStyle.h
            val textMotion = paragraphStyle.i_2 ?: q_2.c
            val resolvedParagraph = s_2(
                textAlign, textDirection, lineHeight, textIndent, paragraphStyle.e_2, paragraphStyle.f, lineBreak,
                hyphens, textMotion
            )
            return J_2(resolvedSpan, resolvedParagraph, style.c_3)
        }

        @JvmStatic
        fun clampToInt(value: Long): Int {
            // Values past the Int range saturate instead of wrapping, so 3000000000 becomes
            // 2147483647.
            return if (value > Int.MAX_VALUE) Int.MAX_VALUE else if (value < Int.MIN_VALUE) Int.MIN_VALUE else value.toInt()
        }

        @JvmStatic
        fun toIntArray(list: Collection<*>): IntArray {
            if (list is K4.b_2) {
                // This list type already wraps an int array, so its backing range is copied
                // directly without boxing.
                return Arrays.copyOfRange(list.o, list.p, list.q)
            }
            // Other collections must hold Number elements; anything else throws
            // ClassCastException.
            return list.map { it as Number }.map(Number::toInt).toIntArray()
        }

        @JvmStatic
        fun mapPackedLong(packed: Long): Long {
            // Splits a packed long into its high and low 32-bit halves, the inverse layout of
            // packLongFromInts.
            return v0.d_2.d((packed shr 32).toInt(), (packed and 4294967295L).toInt())
        }

        @JvmStatic
        fun toUpperCaseAscii(s: String): String {
            val len = s.length
            for (i in 0 until len) {
                val c = s[i].code
                // Only ASCII a to z are changed, by clearing bit 32, so non-ASCII letters stay as
                // they are.
                if (c in 97..122) {
                    // The string is copied only on the first lowercase letter; a string with none
                    // is returned as the same instance.
                    val arr = s.toCharArray()
                    for (j in i until len) {
                        val cj = arr[j].code
                        if (cj in 97..122) {
                            arr[j] = (cj xor 32).toChar()
                        }
                    }
                    return String(arr)
                }
            }
            return s
        }

        @JvmStatic
        fun CatalogSection(
            state: ViewerPlayState,
            viewModel: ViewerPlayViewModel,
            sectionType: String,
            title: String,
            tab: CatalogTab,
            composer: S.m_2,
            changed: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-458936304)
            // Each parameter takes two dirty bits: 4 marks a changed value and 2 an unchanged one,
            // when the caller did not already say.
            var dirty = if ((changed and 6) == 0) (if (comp.h(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.h(viewModel)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (comp.f(sectionType)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.f(title)) 2048 else 1024)
            }
            val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (comp.f(tab)) 16384 else 8192) else dirty
            // The masked value equals the all-unchanged pattern, so when the composer can skip,
            // the section keeps its last output.
            if ((dirtyAll and 0x2493) == 9362 && comp.D()) {
                comp.R()
            } else {
                comp.W(2043486892)
                val remembered1 = comp.M()
                val empty = S.l_2.a
                val focusRequester1 = (if (remembered1 == empty) A.c_2.b(comp) else remembered1) as j0.o_2
                val remembered2 = A.c_2.c(comp, false, 2043488428)
                val focusRequester2 = (if (remembered2 == empty) A.c_2.b(comp) else remembered2) as j0.o_2
                val remembered3 = A.c_2.c(comp, false, 2043490028)
                val focusRequester3 = (if (remembered3 == empty) A.c_2.b(comp) else remembered3) as j0.o_2
                val remembered4 = A.c_2.c(comp, false, 2043491628)
                val focusRequester4 = (if (remembered4 == empty) A.c_2.b(comp) else remembered4) as j0.o_2
                val remembered5 = A.c_2.c(comp, false, 2043493292)
                val focusRequester5 = (if (remembered5 == empty) A.c_2.b(comp) else remembered5) as j0.o_2
                val remembered6 = A.c_2.c(comp, false, 2043494892)
                val focusRequester6 = (if (remembered6 == empty) A.c_2.b(comp) else remembered6) as j0.o_2
                val remembered7 = A.c_2.c(comp, false, 2043496652)
                val focusRequester7 = (if (remembered7 == empty) A.c_2.b(comp) else remembered7) as j0.o_2
                val remembered8 = A.c_2.c(comp, false, 2043498444)
                val focusRequester8 = (if (remembered8 == empty) A.c_2.b(comp) else remembered8) as j0.o_2
                val remembered9 = A.c_2.c(comp, false, 2043500396)
                val focusRequester9 = (if (remembered9 == empty) A.c_2.b(comp) else remembered9) as j0.o_2
                val remembered10 = A.c_2.c(comp, false, 2043502028)
                val focusRequester10 = (if (remembered10 == empty) A.c_2.b(comp) else remembered10) as j0.o_2
                comp.p(false)
                val profile = state.activeProfile
                val profileId = profile?.id
                comp.W(2043503787)
                // The initial-focus flag is reset to false whenever the active profile changes, so
                // a new profile gets its initial focus again.
                val profileChanged = comp.f(profileId)
                var remembered11 = comp.M()
                val policy = S.U_2.t
                if (profileChanged || remembered11 == empty) {
                    remembered11 = S.d_2.O(false, policy)
                    comp.g0(remembered11)
                }
                val initialFocusDone = remembered11 as c0_2
                comp.p(false)
                val listState = z.u_2.a(comp)
                val section = if (sectionType == "series") {
                    state.seriesSection
                } else {
                    state.movieSection
                }
                val focus = section.focus
                val categories = section.categories
                val categoryIds = categories.map { it.id }
                comp.W(2043512419)
                val sectionTypeDirty = dirtyAll and 0x380
                // The picker closes when the category ids change or when the section type is new.
                val categoriesChanged = (sectionTypeDirty == 256) or comp.f(categoryIds)
                var remembered12 = comp.M()
                if (categoriesChanged || remembered12 == empty) {
                    remembered12 = S.d_2.O(false, policy)
                    comp.g0(remembered12)
                }
                val pickerOpen = remembered12 as c0_2
                comp.p(false)
                val filledRows = section.categoryItems.values.count { it.isNotEmpty() }
                // The section is shown once loading is over or at least four category rows have items
                val ready = !(section.loading && filledRows < 4)
                val currentProfile = state.activeProfile
                val focusKeys = arrayOf<Any?>(currentProfile?.id, ready, tab, focus.itemKey)
                comp.W(2043523767)
                val readyChanged = comp.g(ready) or comp.f(focus)
                val tabDirty = 0xe000 and dirtyAll
                val restoreChanged = readyChanged or (tabDirty == 16384)
                var remembered13 = comp.M()
                if (restoreChanged || remembered13 == empty) {
                    val effect = RestoreFocusEffect(ready, focus, tab, focusRequester1, focusRequester2, focusRequester3, focusRequester4, null)
                    comp.g0(effect)
                    remembered13 = effect
                }
                val restoreEffect = remembered13 as m5.e
                comp.p(false)
                // The focus is restored again when the profile, readiness, tab or focused item key
                // changes.
                S.d_2.i(focusKeys, restoreEffect, comp)
                val initialKey = stateValue(initialFocusDone)
                comp.W(2043538765)
                val initialChanged = comp.g(ready) or comp.f(initialFocusDone)
                var remembered14 = comp.M()
                if (initialChanged || remembered14 == empty) {
                    remembered14 = InitialFocusEffect(ready, focusRequester7, initialFocusDone, null)
                    comp.g0(remembered14)
                }
                val initialEffect = remembered14 as m5.e
                comp.p(false)
                // The initial focus effect is keyed by readiness and its done flag, so it runs
                // once per profile until it marks itself done.
                S.d_2.h(initialKey, ready, initialEffect, comp)
                comp.W(2043544599)
                val loadChanged = comp.h(section) or comp.h(viewModel) or (sectionTypeDirty == 256)
                var remembered15 = comp.M()
                if (loadChanged || remembered15 == empty) {
                    remembered15 = LoadSectionEffect(section, viewModel, sectionType, null)
                    comp.g0(remembered15)
                }
                val loadEffect = remembered15 as m5.e
                comp.p(false)
                // The section load restarts when the section type or the category list changes.
                S.d_2.h(sectionType, categories, loadEffect, comp)
                val latestItems = CatalogItems.prepareItems(section.items)
                val continueItems = CatalogItems.prepareItems(state.continueWatching.filter { matchesCategoryType(it, sectionType) })
                val favoriteItems = CatalogItems.prepareItems(state.favorites.filter { matchesCategoryType(it, sectionType) })
                val heroProfileId = currentProfile?.id
                comp.W(2043560573)
                val latestChanged = comp.f(latestItems)
                val heroChanged = comp.f(heroProfileId) or latestChanged
                var remembered16 = comp.M()
                if (heroChanged || remembered16 == empty) {
                    val withBackdrop = latestItems.filter {
                        val backdrop = it.backdrop
                        backdrop != null && !s5.h_2.o1(backdrop)
                    }
                    // Up to 12 hero items, preferring those that have a backdrop
                    val candidates = b5.o_2.r0(12, if (withBackdrop.isEmpty()) latestItems else withBackdrop)
                    comp.g0(candidates)
                    remembered16 = candidates
                }
                @Suppress("UNCHECKED_CAST")
                val heroItems = remembered16 as List<ZenteVelCatalogItem>
                comp.p(false)
                val heroIndexProfileId = currentProfile?.id
                val heroKeys = heroItems.map { CatalogItems.itemKey(it) }
                comp.W(2043565971)
                val heroIndexChanged = comp.f(heroIndexProfileId) or comp.f(heroKeys)
                var remembered17 = comp.M()
                if (heroIndexChanged || remembered17 == empty) {
                    // A new profile or a new hero item list starts the rotation again at index 0.
                    remembered17 = S.d_2.O(0, policy)
                    comp.g0(remembered17)
                }
                val heroIndex = remembered17 as c0_2
                comp.p(false)
                val rotationKeys = heroItems.map { CatalogItems.itemKey(it) }
                comp.W(2043570894)
                val heroIndexStateChanged = comp.f(heroIndex)
                var remembered18 = comp.M()
                if (heroIndexStateChanged || remembered18 == empty) {
                    remembered18 = HeroRotationEffect(heroIndex, null)
                    comp.g0(remembered18)
                }
                val rotationEffect = remembered18 as m5.e
                comp.p(false)
                S.d_2.f(comp, rotationKeys, rotationEffect)
                val resetKeys = heroItems.map { CatalogItems.itemKey(it) }
                val resetProfileId = currentProfile?.id
                comp.W(2043574680)
                val resetChanged = comp.h(heroItems) or comp.f(heroIndex)
                var remembered19 = comp.M()
                if (resetChanged || remembered19 == empty) {
                    remembered19 = HeroIndexEffect(heroItems, heroIndex, null)
                    comp.g0(remembered19)
                }
                val resetEffect = remembered19 as m5.e
                comp.p(false)
                S.d_2.h(resetKeys, resetProfileId, resetEffect, comp)
                // Reading the index out of range gives null, so a shrunken hero list never crashes
                // here and only drops the image.
                val heroItem = b5.o_2.i0((heroIndex.value as Number).toInt(), heroItems) as ZenteVelCatalogItem?
                val heroImage = heroItem?.backdrop ?: heroItem?.poster
                // The primary row prefers continue watching, then favorites, then the latest
                // items.
                val primaryRow = if (continueItems.isNotEmpty()) {
                    CatalogRowData("primary:continue", "Continue watching", continueItems)
                } else if (favoriteItems.isNotEmpty()) {
                    CatalogRowData("primary:favorites", "Favorites", favoriteItems)
                } else {
                    CatalogRowData("primary:latest", "Last added", latestItems)
                }
                val modifier = e0.n_2.a
                val fillMax = androidx.compose.foundation.layout.c_2.c
                val background = androidx.compose.foundation.a_2.b(fillMax, l0.v_2.b, P_2.a)
                val topStart = e0.b_2.o
                val boxPolicy = y.n_2.e(topStart, false)
                val keyHash = comp.P
                val locals = comp.m()
                val materialized = e0.a_2.d(comp, background)
                val nodeFactory = D0.i.b
                comp.a0()
                if (comp.O) {
                    comp.l(nodeFactory)
                } else {
                    comp.j0()
                }
                val setPolicy = D0.i.e
                S.d_2.W(comp, boxPolicy, setPolicy)
                val setLocals = D0.i.d
                S.d_2.W(comp, locals, setLocals)
                val setKeyHash = D0.i.f
                // The key hash is written only on insertion or when it differs from the stored
                // one.
                if (comp.O || comp.M() != keyHash) {
                    c.h_2.q(keyHash, comp, keyHash, setKeyHash)
                }
                val setModifier = D0.i.c
                S.d_2.W(comp, materialized, setModifier)
                comp.W(1217559494)
                val heroDrawn: Unit?
                if (heroImage == null) {
                    heroDrawn = null
                } else {
                    val heroTitle = heroItem?.title ?: "Hero"
                    Z3.e.c(heroImage, heroTitle, comp, 0)
                    val overlay = arrayOf(
                        l0.v_2(P_2.d(2785017856L)),
                        l0.v_2(P_2.c(1711276032)),
                        l0.v_2(P_2.d(3640655872L)),
                        l0.v_2(P_2.d(4278190080L))
                    )
                    y.n_2.a(androidx.compose.foundation.a_2.a(fillMax, d0_2.h(b5.p_2.T(*overlay))), comp, 6)
                    val sideShade = arrayOf(
                        l0.v_2(P_2.d(2348810240L)),
                        l0.v_2(l0.v_2.f),
                        l0.v_2(P_2.c(1291845632))
                    )
                    y.n_2.a(androidx.compose.foundation.a_2.a(fillMax, d0_2.f(b5.p_2.T(*sideShade))), comp, 6)
                    heroDrawn = Unit
                }
                comp.p(false)
                comp.W(1217559376)
                // Without a hero image a plain gradient background is drawn instead.
                if (heroDrawn == null) {
                    val fallback = arrayOf(
                        l0.v_2(P_2.d(4278321666L)),
                        l0.v_2(P_2.d(4278848010L)),
                        l0.v_2(P_2.d(4278190080L))
                    )
                    y.n_2.a(androidx.compose.foundation.a_2.a(fillMax, d0_2.h(b5.p_2.T(*fallback))), comp, 6)
                }
                comp.p(false)
                // Until ready, only a spinner and a loading line are shown in place of the rows.
                if (!ready) {
                    comp.W(-909258864)
                    val horizontal = 34f
                    val padded = androidx.compose.foundation.layout.a_2.k(fillMax, horizontal, 12f, horizontal, 24f)
                    val innerBoxPolicy = y.n_2.e(topStart, false)
                    val keyHash2 = comp.P
                    val locals2 = comp.m()
                    val materialized2 = e0.a_2.d(comp, padded)
                    comp.a0()
                    if (comp.O) {
                        comp.l(nodeFactory)
                    } else {
                        comp.j0()
                    }
                    S.d_2.W(comp, innerBoxPolicy, setPolicy)
                    S.d_2.W(comp, locals2, setLocals)
                    if (comp.O || comp.M() != keyHash2) {
                        c.h_2.q(keyHash2, comp, keyHash2, setKeyHash)
                    }
                    S.d_2.W(comp, materialized2, setModifier)
                    val centered = androidx.compose.foundation.layout.b_2.a.align(modifier, e0.b_2.r)
                    val centerVertically = e0.b_2.y
                    val rowPolicy = T_2.a(y.i.g(10f), centerVertically, comp, 54)
                    val keyHash3 = comp.P
                    val locals3 = comp.m()
                    val materialized3 = e0.a_2.d(comp, centered)
                    comp.a0()
                    if (comp.O) {
                        comp.l(nodeFactory)
                    } else {
                        comp.j0()
                    }
                    S.d_2.W(comp, rowPolicy, setPolicy)
                    S.d_2.W(comp, locals3, setLocals)
                    if (comp.O || comp.M() != keyHash3) {
                        c.h_2.q(keyHash3, comp, keyHash3, setKeyHash)
                    }
                    S.d_2.W(comp, materialized3, setModifier)
                    val spinnerModifier = androidx.compose.foundation.layout.c_2.j(modifier, 18f)
                    val white = l0.v_2.c
                    y0_2.a(spinnerModifier, l0.v_2.c(white, 0.9f), 2f, 0L, 0, comp, 438, 24)
                    val loadingText = "Preparing " + title
                    val dimWhite = l0.v_2.c(white, 0.78f)
                    val bodyStyle = (comp.k(i1_2.a) as h1_2).k
                    val normal = R0.k_2.q
                    c1_2.b(
                        loadingText, null, dimWhite, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        J_2.a(bodyStyle, 0L, K5.l_2.C(14), normal, null, K5.l_2.B(0.25), 0L, null, null, 16777081),
                        comp, 384, 0, 65530
                    )
                    comp.p(true)
                    comp.p(true)
                    comp.p(false)
                } else {
                    comp.W(-907946169)
                    val horizontal = 34f
                    val padded = androidx.compose.foundation.layout.a_2.k(fillMax, horizontal, 12f, horizontal, 24f)
                    val rowSpacing = y.i.g(18f)
                    comp.W(1217644963)
                    val contentChanged = comp.h(viewModel) or (tabDirty == 16384) or comp.h(state) or
                        comp.f(initialFocusDone) or comp.h(section) or ((dirtyAll and 0x1c00) == 2048) or
                        comp.h(heroItem) or comp.f(pickerOpen) or comp.h(primaryRow) or
                        (sectionTypeDirty == 256) or comp.f(focus)
                    var remembered20 = comp.M()
                    if (contentChanged || remembered20 == empty) {
                        val content = SectionContent(
                            section, focusRequester6, viewModel, focusRequester1, focusRequester5, focusRequester10,
                            tab, focusRequester2, focusRequester3, focusRequester4, state, initialFocusDone,
                            focusRequester7, focusRequester8, focusRequester9, title, heroItem, pickerOpen,
                            primaryRow, sectionType, focus
                        )
                        // The section content is cached and rebuilt only when one of these inputs
                        // changes; any new input passed to SectionContent must be added here, or
                        // the list keeps the stale value.
                        comp.g0(content)
                        remembered20 = content
                    }
                    val sectionContent = remembered20 as m5.c_2
                    comp.p(false)
                    K5.l_2.h(padded, listState, null, false, rowSpacing, null, null, false, sectionContent, comp, 24576, 236)
                    comp.p(false)
                }
                comp.W(1218079726)
                // The category picker is shown while the picker flag is true; dismissing or
                // choosing resets it.
                if (pickerOpen.value as Boolean) {
                    val pickerTitle = title + " categories"
                    comp.W(1218084206)
                    val pickerChanged = comp.f(pickerOpen)
                    var remembered21 = comp.M()
                    if (pickerChanged || remembered21 == empty) {
                        remembered21 = DismissHandler(pickerOpen, 3)
                        comp.g0(remembered21)
                    }
                    val onDismiss = remembered21 as m5.a_2
                    comp.p(false)
                    comp.W(1218086163)
                    val selectChanged = comp.f(pickerOpen) or comp.h(viewModel) or (sectionTypeDirty == 256)
                    var remembered22 = comp.M()
                    if (selectChanged || remembered22 == empty) {
                        remembered22 = coil.compose.j(viewModel, sectionType, pickerOpen, 2)
                        comp.g0(remembered22)
                    }
                    val onSelect = remembered22 as m5.c_2
                    comp.p(false)
                    CategoryPickerDialog(pickerTitle, section.categories, onDismiss, onSelect, comp, 0)
                }
                comp.p(false)
                // Scroll position is restored when readiness or any part of the stored focus
                // position changes.
                val scrollKeys = arrayOf<Any?>(ready, focus.rowKey, focus.itemKey, focus.scrollIndex)
                comp.W(1218094317)
                val scrollChanged = comp.g(ready) or comp.f(focus) or comp.f(listState)
                var remembered23 = comp.M()
                if (scrollChanged || remembered23 == empty) {
                    remembered23 = ScrollRestoreEffect(ready, focus, listState, null)
                    comp.g0(remembered23)
                }
                val scrollEffect = remembered23 as m5.e
                comp.p(false)
                S.d_2.i(scrollKeys, scrollEffect, comp)
                comp.W(1218107219)
                val moreChanged = comp.f(listState) or comp.h(section) or comp.h(viewModel) or (sectionTypeDirty == 256)
                var remembered24 = comp.M()
                if (moreChanged || remembered24 == empty) {
                    val effect = LoadMoreEffect(listState, section, viewModel, sectionType, null)
                    comp.g0(effect)
                    remembered24 = effect
                }
                val loadMoreEffect = remembered24 as m5.e
                comp.p(false)
                // Loading more is keyed by section type, categories and list state, so a new list
                // state restarts it.
                S.d_2.g(sectionType, categories, listState, loadMoreEffect, comp)
                comp.p(true)
            }
            // The restart lambda lets the runtime recompose this section alone with the same
            // arguments.
            val scope = comp.u()
            if (scope != null) {
                scope.d = CatalogSectionRestart(state, viewModel, sectionType, title, tab, changed)
            }
        }

        @JvmStatic
        fun stateValue(state: c0_2): Boolean {
            return state.value as Boolean
        }

        @JvmStatic
        fun CatalogRow(
            rowKey: String,
            title: String,
            items: List<ZenteVelCatalogItem>,
            onItemClick: m5.e,
            onRowAction: m5.a_2,
            autoFocus: Boolean,
            focusRequester: j0.o_2,
            focus: CatalogFocus,
            artworkUrl: String?,
            composer: S.m_2,
            changed: Int,
            defaults: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-870913853)
            val groupIndex = if (comp.O) -comp.H.v else comp.F.i
            var dirty = if ((changed and 6) == 0) (if (comp.f(rowKey)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.f(title)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (comp.h(items)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.h(onItemClick)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (comp.h(onRowAction)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (comp.g(autoFocus)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (comp.f(focusRequester)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (comp.f(focus)) 8388608 else 4194304)
            }
            // Bit 0x100 of defaults means the artwork argument was left out, so it counts as
            // unchanged and is treated as null.
            val artworkDefault = defaults and 0x100
            var artwork = artworkUrl
            if (artworkDefault != 0) {
                dirty = dirty or 0x6000000
            } else if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (comp.f(artworkUrl)) 67108864 else 33554432)
            }
            if ((dirty and 0x2492493) == 38347922 && comp.D()) {
                comp.R()
            } else {
                if (artworkDefault != 0) {
                    artwork = null
                }
                val listState = z.u_2.a(comp)
                val focusKey = focus.itemKey
                comp.W(-1422817327)
                val rowKeyDirty = (dirty and 0xe) == 4
                val keyChanged = comp.f(focusKey) or rowKeyDirty
                val remembered1 = comp.M()
                val empty = S.l_2.a
                // A new focus requester is made when the focused item key changes or the row key
                // is new.
                val itemFocus = (if (keyChanged || remembered1 == empty) A.c_2.b(comp) else remembered1) as j0.o_2
                comp.p(false)
                // The row owns the focus when the stored focus points at one of its items
                val ownsFocus = focus.rowKey == rowKey && !s5.h_2.o1(focus.itemKey)
                val focusIndex = focus.itemIndex
                val itemKeys = items.map { CatalogItems.itemKey(it) }
                val effectKeys = arrayOf<Any?>(rowKey, focus.itemKey, focusIndex, itemKeys)
                comp.W(-1422808735)
                val ownsChanged = comp.g(ownsFocus) or comp.h(items)
                val focusDirty = dirty and 0x1c00000
                val effectChanged = ownsChanged or (focusDirty == 8388608) or comp.f(listState) or comp.f(itemFocus)
                var remembered2 = comp.M()
                if (effectChanged || remembered2 == empty) {
                    val effect = RowFocusEffect(ownsFocus, items, focus, listState, itemFocus, null)
                    comp.g0(effect)
                    remembered2 = effect
                }
                val focusEffect = remembered2 as m5.e
                comp.p(false)
                S.d_2.i(effectKeys, focusEffect, comp)
                val modifier = e0.n_2.a
                val fillWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                val spacing = 14f
                val columnSpacing = y.i.g(spacing)
                val alignStart = e0.b_2.A
                val columnPolicy = y.v_2.a(columnSpacing, alignStart, comp, 6)
                val keyHash = comp.P
                val locals = comp.m()
                val materialized = e0.a_2.d(comp, fillWidth)
                val nodeFactory = D0.i.b
                comp.a0()
                if (comp.O) {
                    comp.l(nodeFactory)
                } else {
                    comp.j0()
                }
                val setPolicy = D0.i.e
                S.d_2.W(comp, columnPolicy, setPolicy)
                val setLocals = D0.i.d
                S.d_2.W(comp, locals, setLocals)
                val setKeyHash = D0.i.f
                if (comp.O || comp.M() != keyHash) {
                    c.h_2.q(keyHash, comp, keyHash, setKeyHash)
                }
                val setModifier = D0.i.c
                S.d_2.W(comp, materialized, setModifier)
                comp.W(-743231195)
                // Artwork that is blank after trimming is handled as missing, so the plain title
                // header is used.
                val artworkText = artwork?.let { s5.h_2.F1(it).toString() }?.takeIf { it.length > 0 }
                if (artworkText != null) {
                    comp.W(-743187672)
                    val headerModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                    val centerVertically = e0.b_2.y
                    val rowPolicy = T_2.a(y.i.g(spacing), centerVertically, comp, 54)
                    val keyHash2 = comp.P
                    val locals2 = comp.m()
                    val materialized2 = e0.a_2.d(comp, headerModifier)
                    comp.a0()
                    if (comp.O) {
                        comp.l(nodeFactory)
                    } else {
                        comp.j0()
                    }
                    S.d_2.W(comp, rowPolicy, setPolicy)
                    S.d_2.W(comp, locals2, setLocals)
                    if (comp.O || comp.M() != keyHash2) {
                        c.h_2.q(keyHash2, comp, keyHash2, setKeyHash)
                    }
                    S.d_2.W(comp, materialized2, setModifier)
                    ArtworkImage.show(
                        artworkText, title,
                        app.viewer.Z4_2.j(androidx.compose.foundation.layout.c_2.j(modifier, 52f), E.e.a(16f)),
                        B0.i.a, false, null, null, comp, (dirty and 0x70) or 0xc00, 112
                    )
                    val textModifier = V_2.a(1.0f)
                    val textPolicy = y.v_2.a(y.i.g(2f), alignStart, comp, 6)
                    val keyHash3 = comp.P
                    val locals3 = comp.m()
                    val materialized3 = e0.a_2.d(comp, textModifier)
                    comp.a0()
                    if (comp.O) {
                        comp.l(nodeFactory)
                    } else {
                        comp.j0()
                    }
                    S.d_2.W(comp, textPolicy, setPolicy)
                    S.d_2.W(comp, locals3, setLocals)
                    if (comp.O || comp.M() != keyHash3) {
                        c.h_2.q(keyHash3, comp, keyHash3, setKeyHash)
                    }
                    S.d_2.W(comp, materialized3, setModifier)
                    val white = l0.v_2.c
                    val typography = i1_2.a
                    val titleStyle = (comp.k(typography) as h1_2).h
                    val semiBold = R0.k_2.s
                    c1_2.b(
                        title, null, white, 0L, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null,
                        J_2.a(titleStyle, 0L, K5.l_2.C(16), semiBold, null, K5.l_2.B(0.12), 0L, null, null, 16777081),
                        comp, ((dirty shr 3) and 0xe) or 0x180, 3120, 55290
                    )
                    val countText = "${items.size} titles"
                    val countColor = l0.v_2.c(white, 0.48f)
                    val captionStyle = (comp.k(typography) as h1_2).n
                    val normal = R0.k_2.q
                    c1_2.b(
                        countText, null, countColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        J_2.a(captionStyle, 0L, K5.l_2.C(12), normal, null, 0L, 0L, null, null, 16777209),
                        comp, 384, 0, 65530
                    )
                    comp.p(true)
                    comp.p(true)
                    comp.p(false)
                } else {
                    comp.W(-741999008)
                    val alignLeft = e0.b_2.C
                    val element = HorizontalAlignElement(alignLeft)
                    val white = l0.v_2.c
                    val titleStyle = (comp.k(i1_2.a) as h1_2).h
                    val normal = R0.k_2.q
                    c1_2.b(
                        title, element, white, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        J_2.a(titleStyle, 0L, K5.l_2.C(15), normal, null, K5.l_2.B(0.4), 0L, null, null, 16777081),
                        comp, ((dirty shr 3) and 0xe) or 0x180, 0, 65528
                    )
                    comp.p(false)
                }
                comp.W(2054284222)
                // An empty row shows a placeholder line and returns early; the restart is set here
                // because the normal end is skipped.
                if (items.isEmpty()) {
                    c1_2.b(
                        "Preparing this row.", null, l0.v_2.c(l0.v_2.c, 0.7f), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, (comp.k(i1_2.a) as h1_2).h, comp, 390, 0, 65530
                    )
                    // Ending at the saved group index closes every group this call opened before
                    // the early return.
                    comp.w(groupIndex)
                    val scope = comp.u()
                    if (scope != null) {
                        scope.d = CatalogRowRestart(rowKey, title, items, onItemClick, onRowAction, autoFocus, focusRequester, focus, artwork, changed, defaults, 0)
                    }
                    return
                }
                comp.p(false)
                val itemSpacing = y.i.g(spacing)
                val contentPadding = androidx.compose.foundation.layout.a_2.a(2f, 4f)
                comp.W(2054296255)
                val contentChanged = comp.h(items) or ((dirty and 0x1c00) == 2048) or comp.g(ownsFocus) or
                    (focusDirty == 8388608) or comp.f(itemFocus) or ((0x70000 and dirty) == 131072) or
                    ((0x380000 and dirty) == 1048576) or ((0xe000 and dirty) == 16384) or ((dirty and 0x70) == 32)
                var remembered3 = comp.M()
                if (contentChanged || remembered3 == empty) {
                    val content = CatalogRowContent(items, onRowAction, title, onItemClick, ownsFocus, focus, itemFocus, autoFocus, focusRequester)
                    comp.g0(content)
                    remembered3 = content
                }
                val rowContent = remembered3 as m5.c_2
                comp.p(false)
                K5.l_2.i(null, listState, contentPadding, false, itemSpacing, null, null, false, rowContent, comp, 24960, 233)
                comp.p(false)
                comp.p(true)
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = CatalogRowRestart(rowKey, title, items, onItemClick, onRowAction, autoFocus, focusRequester, focus, artwork, changed, defaults, 1)
            }
        }

        @JvmStatic
        fun CategoryCatalogScreen(state: ViewerPlayState, viewModel: ViewerPlayViewModel, composer: S.m_2, changed: Int) {
            val comp = composer as S.q_2
            comp.Y(-1356965557)
            val dirty = if ((changed and 6) == 0) (if (comp.h(state)) 4 else 2) or changed else changed
            val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (comp.h(viewModel)) 32 else 16) else dirty
            if ((dirtyAll and 0x13) == 18 && comp.D()) {
                comp.R()
            } else {
                comp.W(-1757858801)
                val remembered1 = comp.M()
                val empty = S.l_2.a
                val backFocus = (if (remembered1 == empty) A.c_2.b(comp) else remembered1) as j0.o_2
                val remembered2 = A.c_2.c(comp, false, -1757857265)
                val gridFocus = (if (remembered2 == empty) A.c_2.b(comp) else remembered2) as j0.o_2
                comp.p(false)
                val catalog = state.categoryCatalog
                val sectionType = catalog.sectionType
                val category = catalog.category
                val categoryId = category?.id
                comp.W(-1757854572)
                var remembered3 = comp.M()
                // The focus request is remembered once and rerun only when the section type or
                // category changes.
                if (remembered3 == empty) {
                    remembered3 = FocusRequestEffect(backFocus, null)
                    comp.g0(remembered3)
                }
                val focusEffect = remembered3 as m5.e
                comp.p(false)
                // Changing category or section moves focus back to the back button.
                S.d_2.h(sectionType, categoryId, focusEffect, comp)
                val modifier = e0.n_2.a
                val fillMax = androidx.compose.foundation.layout.c_2.c
                val background = androidx.compose.foundation.a_2.b(fillMax, l0.v_2.b, P_2.a)
                val spacing = 18f
                val padded = androidx.compose.foundation.layout.a_2.i(background, 34f, spacing)
                val columnPolicy = y.v_2.a(y.i.g(spacing), e0.b_2.A, comp, 6)
                val keyHash = comp.P
                val locals = comp.m()
                val materialized = e0.a_2.d(comp, padded)
                val nodeFactory = D0.i.b
                comp.a0()
                if (comp.O) {
                    comp.l(nodeFactory)
                } else {
                    comp.j0()
                }
                val setPolicy = D0.i.e
                S.d_2.W(comp, columnPolicy, setPolicy)
                val setLocals = D0.i.d
                S.d_2.W(comp, locals, setLocals)
                val setKeyHash = D0.i.f
                if (comp.O || comp.M() != keyHash) {
                    c.h_2.q(keyHash, comp, keyHash, setKeyHash)
                }
                val setModifier = D0.i.c
                S.d_2.W(comp, materialized, setModifier)
                comp.W(-1796935839)
                comp.W(-1812271726)
                var remembered4 = comp.M()
                if (remembered4 == empty) {
                    remembered4 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered4)
                }
                val backFocused = remembered4 as c0_2
                comp.p(false)
                comp.W(-1812269553)
                val viewModelChanged = comp.h(viewModel)
                var remembered5 = comp.M()
                if (viewModelChanged || remembered5 == empty) {
                    val reference = E0.p_2(
                        0, viewModel, CatalogActions::class.java, "closeCategoryCatalog",
                        "closeCategoryCatalog(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V", 1, 10
                    )
                    comp.g0(reference)
                    remembered5 = reference
                }
                val closeReference = remembered5 as q5.e
                comp.p(false)
                val onBack = closeReference as m5.a_2
                val focusModifier = androidx.compose.ui.focus.a_2.b(modifier, backFocus)
                comp.W(-1812265575)
                var remembered6 = comp.M()
                if (remembered6 == empty) {
                    remembered6 = FocusChangeHandler(backFocused, 3)
                    comp.g0(remembered6)
                }
                val onFocusChanged = remembered6 as m5.c_2
                comp.p(false)
                val buttonModifier = androidx.compose.ui.focus.a_2.c(focusModifier, onFocusChanged)
                val transparent = l0.v_2.f
                val zero = 0f
                U0_2.b(
                    onBack, buttonModifier, false, null, transparent, 0L, zero, zero, null, null,
                    a0.b_2.b(-990211386, ButtonContent(backFocused, 1), comp), comp, 14180352, 812
                )
                comp.p(false)
                val headerModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                val centerVertically = e0.b_2.y
                val headerPolicy = T_2.a(y.i.e, centerVertically, comp, 54)
                val keyHash2 = comp.P
                val locals2 = comp.m()
                val materialized2 = e0.a_2.d(comp, headerModifier)
                comp.a0()
                if (comp.O) {
                    comp.l(nodeFactory)
                } else {
                    comp.j0()
                }
                S.d_2.W(comp, headerPolicy, setPolicy)
                S.d_2.W(comp, locals2, setLocals)
                if (comp.O || comp.M() != keyHash2) {
                    c.h_2.q(keyHash2, comp, keyHash2, setKeyHash)
                }
                S.d_2.W(comp, materialized2, setModifier)
                val heading = category?.name ?: "Catalog"
                val white = l0.v_2.c
                val typography = i1_2.a
                val headlineStyle = (comp.k(typography) as h1_2).e
                val headingFamily = r_2.c
                c1_2.b(
                    heading, null, white, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    J_2.a(headlineStyle, 0L, 0L, R0.k_2.s, headingFamily, 0L, 0L, null, null, 16777179),
                    comp, 384, 0, 65530
                )
                val chipSpacing = 10f
                val chipPolicy = T_2.a(y.i.g(chipSpacing), centerVertically, comp, 54)
                val keyHash3 = comp.P
                val locals3 = comp.m()
                val materialized3 = e0.a_2.d(comp, modifier)
                comp.a0()
                if (comp.O) {
                    comp.l(nodeFactory)
                } else {
                    comp.j0()
                }
                S.d_2.W(comp, chipPolicy, setPolicy)
                S.d_2.W(comp, locals3, setLocals)
                if (comp.O || comp.M() != keyHash3) {
                    c.h_2.q(keyHash3, comp, keyHash3, setKeyHash)
                }
                S.d_2.W(comp, materialized3, setModifier)
                val sort = catalog.sort
                val latestSelected = sort == "latest"
                comp.W(-183356707)
                val latestChanged = comp.h(viewModel)
                var remembered7 = comp.M()
                if (latestChanged || remembered7 == empty) {
                    remembered7 = SortClickHandler(viewModel, 0)
                    comp.g0(remembered7)
                }
                val onLatest = remembered7 as m5.a_2
                comp.p(false)
                SortChip(6, comp, null, "Latest", onLatest, latestSelected)
                val alphaSelected = sort == "alpha"
                comp.W(-183351428)
                val alphaChanged = comp.h(viewModel)
                var remembered8 = comp.M()
                if (alphaChanged || remembered8 == empty) {
                    remembered8 = SortClickHandler(viewModel, 1)
                    comp.g0(remembered8)
                }
                val onAlpha = remembered8 as m5.a_2
                comp.p(false)
                SortChip(6, comp, null, "A-Z", onAlpha, alphaSelected)
                comp.p(true)
                comp.p(true)
                comp.W(-1796859784)
                // The loading row shows only while nothing has arrived, so later page loads keep
                // the grid visible.
                if (catalog.loading && catalog.items.isEmpty()) {
                    val loadingPolicy = T_2.a(y.i.g(chipSpacing), centerVertically, comp, 54)
                    val keyHash4 = comp.P
                    val locals4 = comp.m()
                    val materialized4 = e0.a_2.d(comp, modifier)
                    comp.a0()
                    if (comp.O) {
                        comp.l(nodeFactory)
                    } else {
                        comp.j0()
                    }
                    S.d_2.W(comp, loadingPolicy, setPolicy)
                    S.d_2.W(comp, locals4, setLocals)
                    if (comp.O || comp.M() != keyHash4) {
                        c.h_2.q(keyHash4, comp, keyHash4, setKeyHash)
                    }
                    S.d_2.W(comp, materialized4, setModifier)
                    y0_2.a(androidx.compose.foundation.layout.c_2.j(modifier, spacing), l0.v_2.c(white, 0.8f), 2f, 0L, 0, comp, 438, 24)
                    val dimWhite = l0.v_2.c(white, 0.7f)
                    val bodyStyle = (comp.k(typography) as h1_2).k
                    val normal = R0.k_2.q
                    c1_2.b(
                        "Loading category", null, dimWhite, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        J_2.a(bodyStyle, 0L, K5.l_2.C(14), normal, null, 0L, 0L, null, null, 16777209),
                        comp, 390, 0, 65530
                    )
                    comp.p(true)
                }
                comp.p(false)
                // The grid has a fixed 8 columns.
                val columns = A.d_2(8)
                val verticalSpacing = y.i.g(22f)
                val horizontalSpacing = y.i.g(16f)
                val gridPadding = androidx.compose.foundation.layout.a_2.c(0.0f, 0.0f, 32f, 7)
                comp.W(-1796830719)
                val gridChanged = comp.h(catalog) or comp.h(viewModel)
                var remembered9 = comp.M()
                if (gridChanged || remembered9 == empty) {
                    remembered9 = coil.compose.j(catalog, viewModel, gridFocus, 3)
                    comp.g0(remembered9)
                }
                val gridContent = remembered9 as m5.c_2
                comp.p(false)
                J3.e.f(columns, fillMax, null, gridPadding, false, verticalSpacing, horizontalSpacing, null, false, gridContent, comp, 1772592, 404)
                comp.p(true)
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = ScreenRestart(state, viewModel, changed, 2)
            }
        }

        @JvmStatic
        fun CategoryPickerDialog(
            title: String,
            categories: List<ZenteVelCatalogCategory>,
            onDismiss: m5.a_2,
            onSelect: m5.c_2,
            composer: S.m_2,
            changed: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-177232707)
            var dirty = if ((changed and 6) == 0) (if (comp.f(title)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.h(categories)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (comp.h(onDismiss)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.h(onSelect)) 2048 else 1024)
            }
            if ((dirty and 0x493) == 1170 && comp.D()) {
                comp.R()
            } else {
                comp.W(-1430050266)
                val remembered1 = comp.M()
                val empty = S.l_2.a
                val firstFocus = (if (remembered1 == empty) A.c_2.b(comp) else remembered1) as j0.o_2
                comp.p(false)
                val categoryIds = categories.map { it.id }
                comp.W(-1430047845)
                val listChanged = comp.h(categories)
                var remembered2 = comp.M()
                if (listChanged || remembered2 == empty) {
                    remembered2 = PickerFocusEffect(categories, firstFocus, null)
                    comp.g0(remembered2)
                }
                val focusEffect = remembered2 as m5.e
                comp.p(false)
                // The first entry is focused again whenever the category ids change.
                S.d_2.f(comp, categoryIds, focusEffect)
                e6.y6.c(
                    onDismiss, null,
                    a0.b_2.b(-1300740474, CategoryPickerContent(title, categories, onSelect, firstFocus, 1), comp),
                    comp, ((dirty shr 6) and 0xe) or 0x180, 2
                )
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = CategoryPickerRestart(title, categories, onDismiss, onSelect, changed, 0)
            }
        }

        @JvmStatic
        fun packLongFromInts(hi: Int, lo: Int): Long {
            // The low word is masked so a negative lo does not fill the high 32 bits with sign
            // bits; hi 1, lo -1 gives 0x1FFFFFFFF.
            return ((hi.toLong() shl 32) or (lo.toLong() and 4294967295L))
        }

        @JvmStatic
        fun LazyGridLayout(
            modifier: e0.q_2,
            state: A.T_2,
            slots: A.g_2,
            padding: y.N,
            reverse: Boolean,
            fling: v.m_2,
            scrollEnabled: Boolean,
            verticalArrangement: y.g_2,
            horizontalArrangement: y.e,
            content: m5.c_2,
            composer: S.m_2,
            changed: Int,
            changed1: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-649686062)
            var dirty = if ((changed and 6) == 0) (if (comp.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (if ((changed and 0x200) == 0) comp.f(slots) else comp.h(slots)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.f(padding)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (comp.g(reverse)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (comp.g(true)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (comp.f(fling)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (comp.g(scrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (comp.f(verticalArrangement)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (comp.f(horizontalArrangement)) 536870912 else 268435456)
            }
            val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (comp.h(content)) 4 else 2) else changed1
            // The dirty-bit masks test every parameter group at once; when all are unchanged and
            // the composer can skip, the whole grid keeps its previous layout.
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && comp.D()) {
                comp.R()
            } else {
                comp.T()
                if ((changed and 1) != 0 && !comp.B()) {
                    comp.R()
                }
                comp.q()
                val shifted3 = dirty shr 3
                val stateDirty = shifted3 and 0xe
                val providerDirty = stateDirty or ((dirty1 shl 3) and 0x70)
                val latestContent = S.d_2.S(content, comp)
                // The item provider is rebuilt only when the state argument changed, and it reads
                // the content through a remembered state so new content lambdas reach it without a
                // rebuild.
                val providerChanged = (((providerDirty and 0xe) xor 6) > 4 && comp.f(state)) || (providerDirty and 6) == 4
                var remembered1 = comp.M()
                val empty = S.l_2.a
                if (providerChanged || remembered1 == empty) {
                    val stateClass = S0_2::class.java
                    val policy = S.U_2.r
                    val contentState = S.d_2.E(policy, A.t_2(latestContent, 0))
                    val providerState = S.d_2.E(policy, A.u_2(0, contentState, state))
                    remembered1 = A.s_2(0, 0, stateClass, providerState, "value", "getValue()Ljava/lang/Object;")
                    comp.g0(remembered1)
                }
                val itemProvider = remembered1 as q5.g_2
                val shifted9 = dirty shr 9
                val semanticsDirty = stateDirty or (shifted9 and 0x70)
                val semanticsStateChanged = (((semanticsDirty and 0xe) xor 6) > 4 && comp.f(state)) || (semanticsDirty and 6) == 4
                val semanticsChanged = semanticsStateChanged or
                    ((((semanticsDirty and 0x70) xor 0x30) > 32 && comp.g(reverse)) || (semanticsDirty and 0x30) == 32)
                var remembered2 = comp.M()
                if (semanticsChanged || remembered2 == empty) {
                    remembered2 = A.X_2(state)
                    comp.g0(remembered2)
                }
                val semanticState = remembered2 as A.X_2
                var remembered3 = comp.M()
                if (remembered3 == empty) {
                    val created = S.d_2.A(comp)
                    val holder = y_2(created)
                    comp.g0(holder)
                    remembered3 = holder
                }
                val coroutineScope = (remembered3 as y_2).o
                val graphicsContext = comp.k(E0.y0_2.e) as l0.E_2
                // The measure mask gathers the state, slots, padding, reverse and arrangement bits
                // from their shifted positions, so one remembered measure policy tracks all of
                // them.
                val measureDirty = (dirty and 0x7fff0) or (shifted9 and 0x380000) or (shifted3 and 0x1c00000)
                val stateArgChanged = (((measureDirty and 0x70) xor 0x30) > 32 && comp.f(state)) || (measureDirty and 0x30) == 32
                val measureChanged = ((((measureDirty and 0x380) xor 0x180) > 256 && comp.f(slots)) || (measureDirty and 0x180) == 256) or
                    stateArgChanged or
                    ((((measureDirty and 0x1c00) xor 0xc00) > 2048 && comp.f(padding)) || (measureDirty and 0xc00) == 2048) or
                    ((((0xe000 and measureDirty) xor 0x6000) > 16384 && comp.g(reverse)) || (measureDirty and 0x6000) == 16384) or
                    ((((0x70000 and measureDirty) xor 0x30000) > 131072 && comp.g(true)) || (measureDirty and 0x30000) == 131072) or
                    ((((measureDirty and 0x380000) xor 0x180000) > 1048576 && comp.f(horizontalArrangement)) || (measureDirty and 0x180000) == 1048576)
                val policyChanged = ((((0x1c00000 and measureDirty) xor 0xc00000) > 8388608 && comp.f(verticalArrangement)) || (measureDirty and 0xc00000) == 8388608) or
                    measureChanged or comp.f(graphicsContext)
                var remembered4 = comp.M()
                if (policyChanged || remembered4 == empty) {
                    // The measure policy keeps the coroutine scope and graphics context; a new
                    // graphics context also rebuilds it.
                    val measurePolicy = A_2(state, padding, reverse, itemProvider, slots, verticalArrangement, horizontalArrangement, coroutineScope, graphicsContext)
                    comp.g0(measurePolicy)
                    remembered4 = measurePolicy
                }
                val measurePolicy = remembered4 as m5.e
                val vertical = Q_2.Vertical
                val layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                    modifier.then(state.i).then(state.j), itemProvider, semanticState, vertical, scrollEnabled, reverse
                )
                val beyondBoundsChanged = ((stateDirty xor 6) > 4 && comp.f(state)) || (shifted3 and 6) == 4
                var remembered5 = comp.M()
                if (beyondBoundsChanged || remembered5 == empty) {
                    remembered5 = A.h_2(state)
                    comp.g0(remembered5)
                }
                val beyondBounds = remembered5 as A.h_2
                val layoutDirection = comp.k(E0.y0_2.l) as Y0.k_2
                app.viewer.W5.b(
                    itemProvider,
                    e6.y6.L(
                        Z3.e.t(
                            layoutModifier, beyondBounds, state.l, reverse, layoutDirection, vertical, scrollEnabled, comp,
                            (shifted3 and 0x1c00) or 0x200 or (shifted3 and 0x380000)
                        ).then(state.k.i),
                        state, vertical, scrollEnabled, reverse, fling, state.d, comp
                    ),
                    state.m, measurePolicy, comp, 0
                )
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = A.i(modifier, state, slots, padding, reverse, fling, scrollEnabled, verticalArrangement, horizontalArrangement, content, changed, changed1)
            }
        }

        @JvmStatic
        fun MoviesScreen(state: ViewerPlayState, viewModel: ViewerPlayViewModel, composer: S.m_2, changed: Int) {
            val comp = composer as S.q_2
            comp.Y(1595050223)
            var dirty = if ((changed and 6) == 0) (if (comp.h(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.h(viewModel)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && comp.D()) {
                comp.R()
            } else {
                // The constant bits mark the string and tab arguments as static, so only state and
                // view model changes are checked.
                CatalogSection(state, viewModel, "vod", "Movies", CatalogTab.Movies, comp, (dirty and 0xe) or 0x6d80 or (dirty and 0x70))
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = ScreenRestart(state, viewModel, changed, 1)
            }
        }

        @JvmStatic
        fun CastSessionEffect(
            player: ExoPlayer,
            playbackUrl: String,
            imageUrl: String?,
            title: String,
            autoPlay: Boolean,
            composer: S.m_2,
            changed: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-1391900515)
            var dirty = if ((changed and 6) == 0) (if (comp.h(player)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.f(playbackUrl)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (comp.f(imageUrl)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.f(title)) 2048 else 1024)
            }
            val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (comp.g(autoPlay)) 16384 else 8192) else dirty
            if ((dirtyAll and 0x2493) == 9362 && comp.D()) {
                comp.R()
            } else {
                val context = comp.k(AndroidCompositionLocals_androidKt.b) as Context
                comp.W(49494491)
                val contextChanged = comp.f(context)
                var remembered1 = comp.M()
                val empty = S.l_2.a
                if (contextChanged || remembered1 == empty) {
                    // The cast context is unavailable on devices without Play services
                    remembered1 = runCatching { I3.b_2.a(context) }.getOrNull()
                    comp.g0(remembered1)
                }
                val castContext = remembered1 as I3.b_2?
                comp.p(false)
                // The restart scope must be set on this early return too, or the effect would
                // never recompose.
                if (castContext == null) {
                    val scope = comp.u()
                    if (scope != null) {
                        scope.d = CastEffectRestart(player, playbackUrl, imageUrl, title, autoPlay, changed, 0)
                    }
                    return
                }
                S3.r_2.b()
                val sessionManager = castContext.c
                // The arguments are held in updated states so the observer sees the latest values
                // without being recreated.
                val urlState = S.d_2.S(playbackUrl, comp)
                val imageState = S.d_2.S(imageUrl, comp)
                val titleState = S.d_2.S(title, comp)
                val autoPlayState = S.d_2.S(autoPlay, comp)
                val playerState = S.d_2.S(player, comp)
                comp.W(49508287)
                var remembered2 = comp.M()
                if (remembered2 == empty) {
                    remembered2 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered2)
                }
                val connected = remembered2 as c0_2
                comp.p(false)
                comp.W(49512857)
                val observerChanged = comp.f(playerState) or comp.f(urlState) or comp.f(imageState) or
                    comp.f(titleState) or comp.f(autoPlayState) or comp.h(sessionManager)
                var remembered3 = comp.M()
                if (observerChanged || remembered3 == empty) {
                    remembered3 = CastSessionObserver(sessionManager, playerState, connected, urlState, imageState, titleState, autoPlayState)
                    comp.g0(remembered3)
                }
                val observer = remembered3 as m5.c_2
                comp.p(false)
                // The session observer is registered again when the session manager or the
                // playback URL changes.
                S.d_2.d(sessionManager, playbackUrl, observer, comp)
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = CastEffectRestart(player, playbackUrl, imageUrl, title, autoPlay, changed, 1)
            }
        }

        @JvmStatic
        fun CastButton(modifier: e0.q_2, composer: S.m_2, changed: Int) {
            val comp = composer as S.q_2
            comp.Y(710059930)
            val dirty = if ((changed and 6) == 0) (if (comp.f(modifier)) 4 else 2) or changed else changed
            if ((dirty and 3) == 2 && comp.D()) {
                comp.R()
            } else {
                comp.k(AndroidCompositionLocals_androidKt.b) as Context
                comp.W(47444268)
                var remembered = comp.M()
                if (remembered == S.l_2.a) {
                    remembered = CastButtonFactory(0)
                    comp.g0(remembered)
                }
                val factory = remembered as m5.c_2
                comp.p(false)
                androidx.compose.ui.viewinterop.a_2.a(factory, modifier, null, comp, ((dirty shl 3) and 0x70) or 6, 4)
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = CastButtonRestart(changed, 0, modifier)
            }
        }

        @JvmStatic
        fun DetailsButton(changed: Int, composer: S.m_2, modifier: e0.q_2?, onClick: m5.a_2) {
            val comp = composer as S.q_2
            comp.Y(1166700239)
            val dirty = if ((changed and 6) == 0) (if (comp.f("Details")) 4 else 2) or changed else changed
            val dirtyAll = (if ((changed and 0x30) == 0) dirty or (if (comp.h(onClick)) 32 else 16) else dirty) or 0x180
            val usedModifier: e0.q_2?
            if ((dirtyAll and 0x93) == 146 && comp.D()) {
                comp.R()
                usedModifier = modifier
            } else {
                val base = e0.n_2.a
                comp.W(952656379)
                var remembered1 = comp.M()
                val empty = S.l_2.a
                if (remembered1 == empty) {
                    remembered1 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered1)
                }
                val focused = remembered1 as c0_2
                var remembered2 = A.c_2.c(comp, false, 952659842)
                if (remembered2 == empty) {
                    remembered2 = FocusChangeHandler(focused, 1)
                    comp.g0(remembered2)
                }
                val onFocusChanged = remembered2 as m5.c_2
                comp.p(false)
                val buttonModifier = androidx.compose.ui.focus.a_2.c(base, onFocusChanged)
                val transparent = l0.v_2.f
                val zero = 0f
                U0_2.b(
                    onClick, buttonModifier, false, null, transparent, 0L, zero, zero, null, null,
                    a0.b_2.b(-91879526, ButtonContent(focused, 2), comp), comp, ((dirtyAll shr 3) and 0xe) or 0xd86000, 812
                )
                usedModifier = base
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = ButtonRestart(onClick, usedModifier, changed, 1)
            }
        }

        @JvmStatic
        fun SeriesScreen(state: ViewerPlayState, viewModel: ViewerPlayViewModel, composer: S.m_2, changed: Int) {
            val comp = composer as S.q_2
            comp.Y(-958514909)
            var dirty = if ((changed and 6) == 0) (if (comp.h(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.h(viewModel)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && comp.D()) {
                comp.R()
            } else {
                // The constant bits mark the string and tab arguments as static, so only state and
                // view model changes are checked.
                CatalogSection(state, viewModel, "series", "Series", CatalogTab.Series, comp, (dirty and 0xe) or 0x6d80 or (dirty and 0x70))
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = ScreenRestart(state, viewModel, changed, 0)
            }
        }

        @JvmStatic
        fun SortChip(changed: Int, composer: S.m_2, modifier: e0.q_2?, label: String, onClick: m5.a_2, selected: Boolean) {
            val comp = composer as S.q_2
            comp.Y(897469483)
            var dirty = if ((changed and 6) == 0) (if (comp.f(label)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.g(selected)) 32 else 16)
            }
            val dirtyAll = (if ((changed and 0x180) == 0) dirty or (if (comp.h(onClick)) 256 else 128) else dirty) or 0xc00
            val usedModifier: e0.q_2?
            if ((dirtyAll and 0x493) == 1170 && comp.D()) {
                comp.R()
                usedModifier = modifier
            } else {
                usedModifier = e0.n_2.a
                comp.W(-1079129823)
                var remembered1 = comp.M()
                val empty = S.l_2.a
                if (remembered1 == empty) {
                    remembered1 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered1)
                }
                val focused = remembered1 as c0_2
                comp.p(false)
                // A chip is drawn highlighted while focused or while its sort is selected.
                val highlighted = (focused.value as Boolean) || selected
                comp.W(-1079125208)
                var remembered2 = comp.M()
                if (remembered2 == empty) {
                    remembered2 = FocusChangeHandler(focused, 4)
                    comp.g0(remembered2)
                }
                val onFocusChanged = remembered2 as m5.c_2
                comp.p(false)
                val chipModifier = androidx.compose.ui.focus.a_2.c(usedModifier, onFocusChanged)
                val transparent = l0.v_2.f
                val zero = 0f
                U0_2.b(
                    onClick, chipModifier, false, null, transparent, 0L, zero, zero, null, null,
                    a0.b_2.b(1133964800, SortChipContent(0, label, highlighted), comp), comp,
                    ((dirtyAll shr 6) and 0xe) or 0xd86000, 812
                )
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = SortChipRestart(changed, 0, usedModifier, label, onClick, selected)
            }
        }

        @JvmStatic
        fun CategoriesButton(changed: Int, composer: S.m_2, modifier: e0.q_2?, onClick: m5.a_2) {
            val comp = composer as S.q_2
            comp.Y(635125206)
            val dirty = if ((changed and 6) == 0) (if (comp.f("Categories")) 4 else 2) or changed else changed
            val dirtyAll = (if ((changed and 0x30) == 0) dirty or (if (comp.h(onClick)) 32 else 16) else dirty) or 0x180
            val usedModifier: e0.q_2?
            if ((dirtyAll and 0x93) == 146 && comp.D()) {
                comp.R()
                usedModifier = modifier
            } else {
                val base = e0.n_2.a
                comp.W(-845329168)
                var remembered1 = comp.M()
                val empty = S.l_2.a
                if (remembered1 == empty) {
                    remembered1 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered1)
                }
                val focused = remembered1 as c0_2
                var remembered2 = A.c_2.c(comp, false, -845325705)
                if (remembered2 == empty) {
                    remembered2 = FocusChangeHandler(focused, 0)
                    comp.g0(remembered2)
                }
                val onFocusChanged = remembered2 as m5.c_2
                comp.p(false)
                val buttonModifier = androidx.compose.ui.focus.a_2.c(base, onFocusChanged)
                val transparent = l0.v_2.f
                val zero = 0f
                U0_2.b(
                    onClick, buttonModifier, false, null, transparent, 0L, zero, zero, null, null,
                    a0.b_2.b(1944867051, ButtonContent(focused, 3), comp), comp, ((dirtyAll shr 3) and 0xe) or 0xd86000, 812
                )
                usedModifier = base
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = ButtonRestart(onClick, usedModifier, changed, 0)
            }
        }

        @JvmStatic
        fun WideButton(onClick: m5.a_2, composer: S.m_2, changed: Int) {
            val comp = composer as S.q_2
            comp.Y(1083693119)
            val dirty = if ((changed and 6) == 0) (if (comp.h(onClick)) 4 else 2) or changed else changed
            if ((dirty and 3) == 2 && comp.D()) {
                comp.R()
            } else {
                comp.W(-1095820039)
                var remembered1 = comp.M()
                val empty = S.l_2.a
                if (remembered1 == empty) {
                    remembered1 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered1)
                }
                val focused = remembered1 as c0_2
                comp.p(false)
                val sized = androidx.compose.foundation.layout.c_2.m(e0.n_2.a, 132f)
                comp.W(-1095815695)
                var remembered2 = comp.M()
                if (remembered2 == empty) {
                    remembered2 = FocusChangeHandler(focused, 2)
                    comp.g0(remembered2)
                }
                val onFocusChanged = remembered2 as m5.c_2
                comp.p(false)
                // The button is made focusable so it can take key focus.
                val buttonModifier = androidx.compose.foundation.e.b(androidx.compose.ui.focus.a_2.c(sized, onFocusChanged), true, null)
                val transparent = l0.v_2.f
                val zero = 0f
                U0_2.b(
                    onClick, buttonModifier, false, null, transparent, 0L, zero, zero, null, null,
                    a0.b_2.b(-1395254454, ButtonContent(focused, 4), comp), comp, (dirty and 0xe) or 0xd86000, 812
                )
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = WideButtonRestart(onClick, changed, 1)
            }
        }

        /**
         * Maps an offset into a range of length end minus start, honouring the reversed direction;
         * offsets outside the range fall to 0 or to the range length.
         */
        @JvmStatic
        fun relativeOffset(offset: Int, start: Int, end: Int, reversed: Boolean): Int {
            if (start < end) {
                // Forward, an offset at or past start gives offset minus start, so start 3, end 8,
                // offset 5 gives 2.
                if (if (!reversed) start <= offset else end - start > offset) {
                    return if (reversed) offset else offset - start
                }
                if (if (reversed) start <= offset else end - start > offset) {
                    return if (!reversed) offset else offset - start
                }
                if (!reversed) {
                    return 0
                }
            } else if (reversed) {
                // An empty or inverted range gives 0 when reversed and end minus start otherwise.
                return 0
            }
            return end - start
        }

        @JvmStatic
        fun listOfInts(vararg values: Int): List<Int> {
            // No arguments gives the shared empty list; otherwise the array is wrapped without
            // copying.
            return if (values.isEmpty()) Collections.emptyList() else K4.b_2(0, values.size, values)
        }

        @JvmStatic
        fun checkedToInt(value: Long): Int {
            // The round trip through Long detects truncation; a value outside the Int range fails
            // the check with the value in the message.
            val i = value.toInt()
            com.google.android.gms.internal.cast.m_2.i(i.toLong() == value, "Out of range: %s", value)
            return i
        }

        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, action: Throwable?) {
            // A null closeable is ignored; when an earlier error exists, a failure in close is
            // attached to it instead of replacing it.
            closeable?.apply {
                if (action == null) {
                    close()
                } else {
                    try {
                        close()
                    } catch (t: Throwable) {
                        e6.f6_2.k(action, t)
                    }
                }
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // Only IOException is swallowed; other exceptions from close still propagate.
            try {
                closeable?.close()
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        fun copyRawResourceToFile(dest: File, res: Resources, resId: Int): Boolean {
            var stream: InputStream? = null
            return try {
                stream = res.openRawResource(resId)
                copyStreamToFile(dest, stream)
            } finally {
                closeQuietly(stream)
            }
        }

        @JvmStatic
        fun copyStreamToFile(dest: File, source: InputStream): Boolean {
            // Disk writes are allowed for this thread during the copy and the previous policy is
            // restored in finally.
            val policy = StrictMode.allowThreadDiskWrites()
            var fos: FileOutputStream? = null
            return try {
                // The destination is truncated, not appended to.
                fos = FileOutputStream(dest, false)
                val buf = ByteArray(1024)
                while (true) {
                    val len = source.read(buf)
                    if (len == -1) break
                    fos.write(buf, 0, len)
                }
                true
            } catch (e: IOException) {
                e.message
                false
            } finally {
                closeQuietly(fos)
                StrictMode.setThreadPolicy(policy)
            }
        }

        @JvmStatic
        fun readBigEndianInt(arr: ByteArray): Int {
            // Fewer than four bytes cannot form an Int, so the call fails early with the actual
            // size.
            if (arr.size < 4) {
                throw IllegalArgumentException(app.viewer.Z4_2.z("array too small: %s < %s", arr.size, 4))
            }
            // Only the first byte keeps its sign, so 0xFF 0 0 0 yields a negative Int; the others
            // are masked to 0..255 before shifting.
            return (arr[0].toInt() shl 24) or ((arr[1].toInt() and 255) shl 16) or ((arr[2].toInt() and 255) shl 8) or (arr[3].toInt() and 255)
        }

        @JvmStatic
        fun getDimensionForOrientation(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            val isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels
            val typedValue = android.util.TypedValue()
            // Portrait and landscape read different dimension resources, chosen by comparing width
            // and height in pixels.
            val id = if (isPortrait) 
                2131165852
            else 
                2131165851
            
            context.resources.getValue(id, typedValue, true)
            
            val value = when (typedValue.type) {
                android.util.TypedValue.TYPE_DIMENSION -> {
                    typedValue.getDimension(displayMetrics)
                }
                android.util.TypedValue.TYPE_FRACTION -> {
                    // A fraction resource is taken relative to the screen width.
                    val parent = displayMetrics.widthPixels.toFloat() // use screen width as base
                    typedValue.getFraction(parent, parent)
                }
                else -> -2f
            }
            return value.toInt()
        }

    }

    open fun decode(buffer: C2.a_2): F_2? {
        val data = buffer.s!!
        // The decoder needs a heap buffer whose array starts at position 0 with no offset, so the
        // array index equals the buffer index.
        X1.l_2.c(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return decodeBuffer(buffer, data)
    }

    abstract fun onFailure(error: Throwable)

    abstract fun onResult(result: A3.p_2)

    abstract fun decodeBuffer(buffer: C2.a_2, data: ByteBuffer): F_2?
}
