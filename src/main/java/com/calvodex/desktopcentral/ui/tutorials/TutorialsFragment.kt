/*
 * Shows the quick tour as a dialog drawn in Compose. TutorialsFragment hosts a ComposeView that
 * themes and renders TutorialView with TutorialItems' pages and dismisses itself when the close
 * icon is tapped. TutorialView sizes the content by device and orientation and stacks the close
 * icon, heading and pager. TutorialPagerView keeps one pager state that both the swipeable pages
 * and the dot row read, so tapping a dot scrolls the pager and a swipe moves the highlighted dot.
 * Each page plays a looping Lottie animation above its optional title and description.
 */
package com.calvodex.desktopcentral.ui.tutorials

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calvodex.desktopcentral.R
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.calvodex.uem.uisdk.theme.AppTheme
import kotlinx.coroutines.launch

class TutorialsFragment : AlertDialogFragment() {

    /**
     * Returns a ComposeView instead of inflating a layout, so the dialog's whole content comes
     * from the composition set below.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                TutorialView(
                    modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                    viewPagerItems = TutorialItems.pagerList,
                    onCancel = remember(this@TutorialsFragment) {
                        {
                            // Dismisses even when the fragment's state has already been saved,
                            // where a plain dismiss would throw.
                            dismissAllowingStateLoss()
                        }
                    }
                )
            }
        }
    }
}

/**
 * Chooses the content size on top of the caller's modifier. On a tablet in portrait it fills the
 * width and 75% of the height, for example 750 of 1000 px. On phones or in landscape it fills the
 * whole space. The size modifiers are appended, so anything already on the modifier, such as the
 * fragment's background, is kept.
 */
@Composable
private fun getDynamicHeightForTutorial(modifier: Modifier): Modifier {
    val configuration = LocalConfiguration.current
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    return if (TabletUtils.isTablet(LocalContext.current.resources) && isPortrait) modifier.fillMaxWidth()
        .fillMaxHeight(0.75f)
    else modifier.fillMaxSize()
}

@Composable
fun TutorialView(
    modifier: Modifier = Modifier,
    viewPagerItems: List<ViewPagerModel>,
    onCancel: () -> Unit = {}
) {
    // SpaceEvenly spreads the leftover height equally around the icon, heading, spacers and pager.
    Column(
        modifier = getDynamicHeightForTutorial(modifier),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //cancel icon
        Icon(imageVector = Icons.Filled.Close,
            contentDescription = "cancel",
            modifier = Modifier
                .align(Alignment.End)
                .padding(10.dp)
                .size(24.dp)
                .clickable {
                    // Calls the supplied callback; with the default empty lambda, as in the
                    // preview, tapping does nothing.
                    onCancel()
                },
            tint = colorResource(id = R.color.text_primary))

        // Heading
        Text(
            text = stringResource(id = R.string.dc_common_tutorials),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

        Spacer(modifier = Modifier.size(20.dp))

        // Add ViewPager and Bottom Dot Indicator
        TutorialPagerView(viewPagerItems)
        Spacer(modifier = Modifier.size(20.dp))
    }
}

/**
 * Owns the pager state shared by the pages and the dot row. The page count is read through a
 * lambda, so it follows the size of viewPagerItems.
 */
@Composable
fun TutorialPagerView(viewPagerItems: List<ViewPagerModel>) {
    val pagerState = rememberPagerState(pageCount = { viewPagerItems.size })
    // Scrolling the pager is a suspend call, so dot taps need this scope, which is tied to the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // The pager takes 85% of this column's height, and the dot row sits below it.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // ViewPager
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxHeight(0.85f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(10.dp),
            verticalAlignment = Alignment.Top
        ) { page ->
            TutorialSinglePageView(Modifier.fillMaxWidth(), viewPagerItems[page])
        }

        // Add spacing between the ViewPager and indicator
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Draws one dot per page. The dot matching pagerState.currentPage uses the primary
            // colour and the rest use the secondary text colour, so with four pages and the third
            // showing, only the third dot is highlighted.
            viewPagerItems.forEachIndexed { index, _ ->
                val dotColor = if (pagerState.currentPage == index) {
                    colorResource(id = R.color.color_primary)
                } else {
                    colorResource(id = R.color.text_secondary)
                }

                // Dot indicators
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(dotColor, CircleShape)
                        .clickable {
                            // Animates to the tapped page; currentPage follows, and the
                            // highlighted dot moves with it.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        }
                )
                // Adds a gap after each dot, including the last.
                Spacer(modifier = Modifier.size(8.dp))
            }
        }
    }
}

/**
 * Lays out one page: the animation takes two thirds of the available height, followed by the title
 * and the description, each skipped when its resource id is null.
 */
@Composable
fun TutorialSinglePageView(modifier: Modifier = Modifier, viewPagerModel: ViewPagerModel) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LottieLoader(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.66f)
                .padding(bottom = 15.dp),
            viewPagerModel = viewPagerModel
        )

        viewPagerModel.title?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier.padding(10.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }

        viewPagerModel.description?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier.padding(10.dp),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Loads the raw Lottie resource as a composition, which arrives asynchronously and is null until
 * ready, and drives its progress in an endless loop. FillHeight scales the animation to the given
 * height while keeping its aspect ratio, anchored at the top centre.
 */
@Composable
fun LottieLoader(modifier: Modifier = Modifier, viewPagerModel: ViewPagerModel) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(viewPagerModel.lottieId))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier.fillMaxSize(),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.FillHeight
    )
}

/**
 * Design-time preview wrapped in MaterialTheme rather than AppTheme. It reads
 * TutorialItems.pagerList, so the permission checks also run when the preview renders.
 */
@Composable
@Preview
fun PreviewTutorialScreen() {
    MaterialTheme {
        TutorialView(viewPagerItems = TutorialItems.pagerList)
    }
}
