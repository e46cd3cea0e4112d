package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry

/** A programme hit (LiveScreenCallback kind 3) plays as the same programme in the live guide does. */
fun CatalogActions.openSearchResult(viewModel: MainViewModel, channel: ZenteVelCatalogItem, epgEntry: ZenteVelLiveEpgEntry) =
    viewModel.playLiveEntry(channel, epgEntry)

