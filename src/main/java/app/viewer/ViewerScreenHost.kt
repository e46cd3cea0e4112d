package app.viewer

import androidx.compose.foundation.layout.FillElement

/**
 * Hosts the screen for the current ui state over a vertical gradient, with a loading card and an
 * error banner on top.
 */
class ViewerScreenHost(
    private val uiState: S.c0_2,
    private val dismissedState: S.c0_2,
    private val viewModel: ViewerPlayViewModel,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: Any?, composer: Any?, intValue: Any?): Any? {
        val padding = padding as y.N
        val composer = composer as S.m_2
        val intValue = (intValue as Number).toInt()
        // When bits 1 and 2 are clear, whether [padding] changed is recorded: 4 for changed, 2 for
        // unchanged.
        val dirty = if ((intValue and 6) == 0) intValue or (if ((composer as S.q_2).f(padding)) 4 else 2) else intValue
                // 18 in the masked bits means padding is unchanged and nothing else is marked
                // dirty, so the previous output can be skipped.
                if ((dirty and 0x13) == 18 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    val modifierCompanion = e0.n_2.a
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val colorSchemeLocal = P.H_2.a
                    val composerImpl = composer as S.q_2
                    val topColor = (composerImpl.k(colorSchemeLocal) as P.F_2).n
                    // The middle stop is a scheme colour at 55% alpha; the top and bottom stops
                    // are the same colour.
                    val middleColor = l0.v_2.c((composerImpl.k(colorSchemeLocal) as P.F_2).r, 0.55F)
                    val bottomColor = (composerImpl.k(colorSchemeLocal) as P.F_2).n
                    val gradientColors = listOf(l0.v_2(topColor), l0.v_2(middleColor), l0.v_2(bottomColor))
                    val background = androidx.compose.foundation.a_2.a(fillMaxSize, b2.d0_2.h(gradientColors))
                    // Each group start needs a matching end call; the group keys must remain
                    // distinct between branches.
                    composerImpl.W(2066603543)
                    val stateChanged = composerImpl.f(uiState)
                    var keyHandler = composerImpl.M()
                    // The key handler is rebuilt only when [uiState] changes or on first
                    // composition, so later passes reuse the remembered one.
                    if (stateChanged || keyHandler == S.l_2.a) {
                        keyHandler = KeyEventHandler(2, uiState, dismissedState)
                        composerImpl.g0(keyHandler)
                    }
                    composerImpl.p(false)
                    // Key handling is attached before the padding is applied, so keys are handled
                    // over the full background area.
                    val contentModifier = androidx.compose.foundation.layout.a_2.g(
                        androidx.compose.ui.input.key.a_2.b(background, keyHandler as (Any?) -> Boolean),
                        padding,
                    )
                    val boxPolicy = y.n_2.e(e0.b_2.o, false)
                    val a = composerImpl.P
                    val modifier = composerImpl.m()
                    val materialized = e0.a_2.d(composerImpl, contentModifier)
                    val factory = D0.i.b
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.j0()
                    }
                    S.d_2.W(composerImpl, boxPolicy, D0.i.e)
                    S.d_2.W(composerImpl, modifier, D0.i.d)
                    val setHash = D0.i.f
                    if (composerImpl.O || composerImpl.M() != a) c.h_2.q(a, composerImpl, a, setHash)
                    S.d_2.W(composerImpl, materialized, D0.i.c)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // The splash screen shows only while loading before the state is ready; after
                    // that, loading appears as the card below.
                    if (!(uiState.value as ViewerUiState).isReady && (uiState.value as ViewerUiState).isLoading) {
                        composerImpl.W(1800610278)
                        drawSplashScreen((uiState.value as ViewerUiState).loadingMessage, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Auth) {
                        composerImpl.W(1800612960)
                        drawLoginScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Profiles) {
                        composerImpl.W(1800615588)
                        ProfilesScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Home) {
                        composerImpl.W(1800618208)
                        HomeScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Profile) {
                        composerImpl.W(1800620803)
                        ProfileEditScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Live) {
                        composerImpl.W(1800623392)
                        ScreenBackdrop(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Movies) {
                        composerImpl.W(1800625954)
                        MoviesTab(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Series) {
                        composerImpl.W(1800628578)
                        SeriesTab(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Search) {
                        composerImpl.W(1800631202)
                        CatalogActions.SearchScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.CategoryCatalog) {
                        composerImpl.W(1800634123)
                        CategoryFilterBar(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Detail) {
                        composerImpl.W(1800637026)
                        DetailScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.SeriesDetail) {
                        composerImpl.W(1800639848)
                        SeriesDetailScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Player) {
                        composerImpl.W(1800642658)
                        PlaybackUtils.PlayerScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Actor) {
                        composerImpl.W(1800645249)
                        drawActorScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.Settings) {
                        composerImpl.W(1800647908)
                        UpdateButtonsKt.SettingsScreen(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else if ((uiState.value as ViewerUiState).screen == ContentType.OfflineLibrary) {
                        composerImpl.W(1800650858)
                        DownloadsContent(uiState.value as ViewerUiState, viewModel, composerImpl, 0)
                        composerImpl.p(false)
                    } else {
                        composerImpl.W(-14353794)
                        composerImpl.p(false)
                    }
                    composerImpl.W(1800653360)
                    // Loading card over loaded content, except over an expanded detail view.
                    if ((uiState.value as ViewerUiState).isLoading && (uiState.value as ViewerUiState).isReady) {
                        // The card is suppressed only when the detail screen is expanded, not for
                        // any other screen.
                        if (!((uiState.value as ViewerUiState).screen == ContentType.Detail && (uiState.value as ViewerUiState).detailState.isExpanded)) {
                            // The card sits 12 from the top of its alignment point.
                            val cardModifier = androidx.compose.foundation.layout.a_2.l(boxScope.align(modifierCompanion, e0.b_2.p), 0.0F, 12f, 0.0F, 0.0F, 13)
                            val cardColor = l0.v_2.c((composerImpl.k(colorSchemeLocal) as P.F_2).r, 0.96F)
                            val shape = E.e.a(20f)
                            val content = a0.b_2.b(1992349150, LoadingCardContent(uiState, 11), composerImpl)
                            P.U0_2.a(cardModifier, shape, cardColor, 0L, 0.0F, 8f, null, content, composerImpl, 12779520, 88)
                        }
                    }
                    composerImpl.p(false)
                    val error = (uiState.value as ViewerUiState).errorMessage
                    composerImpl.W(1800679657)
                    if (error != null) {
                        val bannerModifier = androidx.compose.foundation.layout.a_2.h(boxScope.align(modifierCompanion, e0.b_2.v), 24f)
                        composerImpl.W(97952634)
                        val viewModelChanged = composerImpl.h(viewModel)
                        var nextSlot = composerImpl.M()
                        // The dismiss callback is remembered until the view model instance
                        // changes.
                        if (viewModelChanged || nextSlot == S.l_2.a) {
                            nextSlot = viewModel::dismissError
                            composerImpl.g0(nextSlot)
                        }
                        composerImpl.p(false)
                        drawMenuItem(0, composerImpl, bannerModifier, error, nextSlot as () -> Unit)
                    }
                    composerImpl.p(false)
                    // Closes the box node opened above; every earlier group has already been
                    // ended.
                    composerImpl.p(true)
                }
        return Unit
    }
}
