/*
 * Builds one list cell by index for season, episode and profile lists, and each cell's click calls
 * a MainViewModel action. Only the cell at index 0 gets the shared FocusRequester, so requesting
 * it focuses the first entry. An index outside the list throws from out[index].
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.catalog.RecommendationThumb
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelProfile
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode
import software.brareza.vxplay.data.model.ZenteVelSeriesSeason

class ListItemContent {
    @Composable
    fun listItemSeason(
        out: List<ZenteVelSeriesSeason>,
        selectedSeason: Int?,
        viewModel: MainViewModel,
        focusRequester: FocusRequester,
        index: Int
    ) {
        val season = out[index]
        val seasonNum = season.seasonNum
        // A null selectedSeason leaves every season unselected; otherwise a cell is selected when
        // its seasonNum equals selectedSeason, and the label turns seasonNum 2 into S2.
        val selected = selectedSeason != null && seasonNum == selectedSeason.toInt()
        val label = "S" + season.seasonNum
        // The first entry receives the initial focus
        val modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
        ViewAllButton(label, selected, { viewModel.selectSeason(season) }, modifier)
    }

    @Composable
    fun listItemEpisode(
        out: List<ZenteVelSeriesEpisode>,
        series: ZenteVelCatalogItem,
        viewModel: MainViewModel,
        focusRequester: FocusRequester,
        index: Int
    ) {
        val episode = out[index]
        // toItem adapts the episode, together with its parent series, into the item type the
        // thumbnail takes.
        val item = toItem(episode, series)
        RecommendationThumb(
            item,
            { viewModel.openEpisode(episode, series) },
            modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
        )
    }

    @Composable
    fun listItemProfile(
        out: List<ZenteVelProfile>,
        avatars: List<ZenteVelAvatarPreset>,
        viewModel: MainViewModel,
        focusRequester: FocusRequester,
        index: Int
    ) {
        val profile = out[index]
        // The first preset whose id equals profile.avatar is used; if none matches, the card gets
        // null.
        val avatar = avatars.firstOrNull { it.id == profile.avatar }
        ProfileCard(
            profile,
            avatar,
            { viewModel.selectProfile(profile) },
            if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
        )
    }
}
