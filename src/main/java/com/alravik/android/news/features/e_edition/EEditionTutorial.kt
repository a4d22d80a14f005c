/*
 * A paged tutorial in Compose. An index that survives recreation picks the current page, and the
 * Next button moves it forward until the last page, where the same button finishes the tutorial
 * instead.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The tutorial's pages one at a time on [background]: each page's picture and text, "Skip"
 * ([onSkip]) and "Next", which on the last page becomes "Go to eNewspaper" ([onFinish]).
 * [onPageChanged] hears the index of each page shown, the first one included.
 */
@Composable
fun EEditionTutorial(
    pages: List<EEditionTutorialFragment.EEditionTutorialPageModel>,
    onPageChanged: (Int) -> Unit,
    onFinish: () -> Unit,
    onSkip: () -> Unit,
    background: Color,
) {
    // rememberSaveable keeps the page across rotation and process recreation, so a restored screen
    // resumes on the page it was showing rather than on page 0.
    var index by rememberSaveable { mutableStateOf(0) }
    // Keyed on index, the effect restarts on each change; pressing Next from 0 reports 1 once the
    // new page has been composed.
    LaunchedEffect(index) { onPageChanged(index) }
    // An index outside the list renders nothing instead of throwing, for example an empty list, or
    // a saved index 2 restored against two pages.
    val page = pages.getOrNull(index) ?: return
    // For three pages, last is true only at index 2; the empty case has already returned above.
    val last = index == pages.lastIndex
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the picture whatever height the text and button row leave over.
        Image(
            painter = painterResource(page.imageResourceId),
            contentDescription = null,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        )
        Text(
            text = page.text,
            color = page.textColor,
            fontSize = 18.sp,
            fontFamily = EEditionComposables.unifySans,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(vertical = 16.dp),
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onSkip) { Text("Skip", color = page.textColor) }
            // On the last page the index is left unchanged; elsewhere incrementing the state
            // recomposes with the next page.
            TextButton(onClick = { if (last) onFinish() else index++ }) {
                Text(if (last) "Go to eNewspaper" else "Next", color = page.textColor)
            }
        }
    }
}
