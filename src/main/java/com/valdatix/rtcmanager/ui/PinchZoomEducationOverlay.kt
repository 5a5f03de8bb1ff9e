/*
 * Shows a one-time, full-screen hint that teaches pinch-to-zoom, then records in SharedPreferences
 * that it has been seen. The public composable reads the stored flag into a remembered state. It
 * hides that state after a timed delay or on a tap, and both paths write the flag first. While the
 * state is true, AnimatedVisibility fades in the private content composable. That content uses one
 * infinite transition to drive a finger-dot animation, a pulsing caption and a scaling screen
 * illustration, all built from the smaller drawing composables below it.
 */
package com.valdatix.rtcmanager.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.valdatix.rtcmanager.R
import kotlinx.coroutines.delay

/**
 * The preference file name and key together hold the seen flag, so changing either makes the
 * overlay show again on every existing install.
 */
private const val PREF_NAME     = "video_call_edu"
private const val PREF_KEY      = "pinch_zoom_edu_shown"
/**
 * The delay is in milliseconds and is passed straight to the coroutine delay in the auto-dismiss
 * effect.
 */
private const val AUTO_DISMISS  = 5_000L

// ───────────────────────────────────────────────────
//  Public API
// ───────────────────────────────────────────────────

/**
 * Onboarding overlay for pinch-to-zoom on the remote video.
 *
 *  - Shows ONCE per install (SharedPreferences flag).
 *  - Auto-dismisses after 5 s.
 *  - Dismisses on any tap.
 */
@Composable
fun PinchZoomEducationOverlay(modifier: Modifier = Modifier) {
    val ctx   = LocalContext.current
    // Remembered so the preferences lookup happens once per composition rather than on every
    // recomposition.
    val prefs = remember { ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) }
    // The stored flag defaults to false, so a missing entry means not yet seen and the overlay
    // starts visible; once the flag is true the overlay never composes its content.
    val shouldShow = remember { mutableStateOf(!prefs.getBoolean(PREF_KEY, false)) }

    // Auto-dismiss after AUTO_DISMISS ms and persist the seen flag
    LaunchedEffect(shouldShow.value) {
        // The effect is keyed on the visibility value. If a tap hides the overlay during the wait,
        // the key change cancels this coroutine, so the flag is written only once. When the value
        // becomes false the relaunched effect just skips this branch.
        if (shouldShow.value) {
            delay(AUTO_DISMISS)
            // apply() writes asynchronously. The flag is written before hiding, so a recomposition
            // or restart afterwards still reads it as shown.
            prefs.edit().putBoolean(PREF_KEY, true).apply()
            shouldShow.value = false
        }
    }

    // Fades in over 400 ms and out over 600 ms; zIndex 20 only orders the overlay above siblings
    // that share the same parent layout.
    AnimatedVisibility(
        visible  = shouldShow.value,
        enter    = fadeIn(tween(400), initialAlpha = 0f),
        exit     = fadeOut(tween(600), targetAlpha = 0f),
        modifier = modifier.zIndex(20f),
    ) {
        // The tap path mirrors the timeout path, persisting the flag and then hiding, so either
        // way of dismissing suppresses the overlay for good.
        EduOverlayContent(onTap = {
            prefs.edit().putBoolean(PREF_KEY, true).apply()
            shouldShow.value = false
        })
    }
}

// ───────────────────────────────────────────────────
//  Inner content
// ───────────────────────────────────────────────────

@Composable
private fun EduOverlayContent(onTap: () -> Unit) {
    // Single InfiniteTransition drives all three sub-animations
    val inf = rememberInfiniteTransition(label = "pinch_anim")

    // Finger cycle (looping, no snap-back): 0 → 1 (spread out) → 0 (pinch in) → loop
    val fingerProgress by inf.animateFloat(
        initialValue  = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1_200, easing = EaseInOutSine), RepeatMode.Reverse),
        label         = "spread",
    )
    // Label alpha pulses between 0.7 and 1
    val labelAlpha by inf.animateFloat(
        initialValue  = 0.7f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(900, easing = EaseInOutSine), RepeatMode.Reverse),
        label         = "label_alpha",
    )
    // Screen illustration gently pulses in scale
    val arrowScale by inf.animateFloat(
        initialValue  = 0.85f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(700, easing = EaseInOutSine), RepeatMode.Reverse),
        label         = "arrow_scale",
    )

    // The scrim fills the whole available space, so a tap anywhere dismisses. pointerInput is
    // keyed on Unit, so the detector is not restarted on recomposition and keeps the onTap it was
    // first given.
    Box(
        modifier         = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f))
            .pointerInput(Unit) { detectTapGestures { onTap() } },
        contentAlignment = Alignment.Center,
    ) {
        // The three transitions run at 1200, 900 and 700 ms per direction with Reverse, so a full
        // finger cycle is 2400 ms. Because the periods differ, the pulses drift in and out of
        // phase rather than moving together.
        Column(
            verticalArrangement   = Arrangement.spacedBy(24.dp),
            horizontalAlignment   = Alignment.CenterHorizontally,
        ) {
            // ── Screen illustration: PC view → Full screen ────────
            Row(
                verticalAlignment   = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier            = Modifier.scale(arrowScale),
            ) {
                // PC screen — small
                ScreenBox(label = stringResource(R.string.rtc_edu_pc_view), width = 56.dp, height = 38.dp)
                // Placed between the small and large screen boxes so the row reads as going from
                // the small view to the large one.
                Text("→", color = Color.White.copy(alpha = 0.7f), fontSize = 18.sp)
                // Full screen — larger (highlighted)
                ScreenBox(label = stringResource(R.string.rtc_edu_full_screen), width = 80.dp, height = 54.dp, highlighted = true)
            }

            // ── Pinch gesture animation ───────────────────────────────────────────
            PinchGestureAnimation(progress = fingerProgress)

            // ── Caption with pulsing alpha ────────────────────────────────────────
            Column(
                modifier            = Modifier.alpha(labelAlpha),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title and the description below it share the parent column's pulsing alpha,
                // so both fade together between 0.7 and 1.
                Text(
                    text       = stringResource(R.string.rtc_edu_pinch_to_zoom),
                    color      = Color.White,
                    fontSize   = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The description is dimmed to 0.6 alpha on top of the column pulse, so its
                // effective alpha ranges from 0.42 to 0.6.
                Text(
                    text       = stringResource(R.string.rtc_edu_pinch_description),
                    color      = Color.White.copy(alpha = 0.6f),
                    fontSize   = 13.sp,
                    textAlign  = TextAlign.Center,
                    lineHeight = 18.sp,
                )
            }

            // ── Tap-to-dismiss hint ───────────────────────────────────────────────
            Text(
                text      = stringResource(R.string.rtc_edu_tap_to_dismiss),
                color     = Color.White.copy(alpha = 0.35f),
                fontSize  = 11.sp,
            )
        }
    }
}

// ───────────────────────────────────────────────────
//  Pinch gesture visual
//
//  Two circles that spread apart (0→1) and merge back (1→0).
//  Progress is looping — no snap-back between cycles.
// ───────────────────────────────────────────────────

@Composable
private fun PinchGestureAnimation(progress: Float) {
    // The dot diameter is used both for the dots and to pad the connecting line, so the line
    // reaches the dots' outer edges.
    val dotSize   = 20.dp
    val maxOffset = 36.dp
    // Progress runs from 0 to 1, so the offset runs from 0 to 36 dp; for example, progress 0.5
    // gives 18 dp, moving each dot 18 dp sideways and 9 dp vertically.
    val offset    = maxOffset * progress

    // Children are centre-aligned, so every offset below is measured from the centre. At full
    // spread each dot's outer edge is 46 dp out horizontally, and the arrows sit further out,
    // inside the 140 dp box.
    Box(
        modifier         = Modifier.size(140.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Subtle connecting line between fingers — widens as fingers spread
        Box(
            modifier = Modifier
                .width(offset * 2 + dotSize)
                .height(2.dp)
                .background(Color.White.copy(alpha = 0.20f), RoundedCornerShape(1.dp)),
        )

        // Left finger — moves left as it spreads
        Box(
            modifier = Modifier
                .offset(x = -offset, y = -(offset / 2))
                .size(dotSize)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(Color(0xFF60A5FA), Color(0xFF3B82F6))
                    )
                ),
        )

        // Right finger — moves right as it spreads
        Box(
            modifier = Modifier
                .offset(x = offset, y = offset / 2)
                .size(dotSize)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(Color(0xFF60A5FA), Color(0xFF3B82F6))
                    )
                ),
        )

        // Zoom direction arrows — appear when fingers are spread
        if (progress > 0.3f) {
            // The ramp maps progress 0.3 to 0 and reaches the 0.6 cap at about 0.72. For example,
            // progress 0.65 gives 0.35 / 0.7 = 0.5, and progress 1 gives 1, which is clamped to
            // 0.6. Because progress is above 0.3 here, the lower bound never applies.
            val arrowAlpha = ((progress - 0.3f) / 0.7f).coerceIn(0f, 0.6f)
            // This arrow follows the left dot, which moves up and to the left, and is pushed a
            // further 16 dp left and 14 dp up so it sits just beyond that dot.
            Text(
                text     = "↗",
                modifier = Modifier.offset(x = -offset - 16.dp, y = -(offset / 2) - 14.dp),
                color    = Color.White.copy(alpha = arrowAlpha),
                fontSize = 16.sp,
            )
            // This arrow mirrors the other one beside the right dot, which moves down and to the
            // right, with smaller extra offsets of 8 dp and 6 dp.
            Text(
                text     = "↙",
                modifier = Modifier.offset(x = offset + 8.dp, y = (offset / 2) + 6.dp),
                color    = Color.White.copy(alpha = arrowAlpha),
                fontSize = 16.sp,
            )
        }
    }
}

// ───────────────────────────────────────────────────
//  Screen mock-up used in the opening illustration
// ───────────────────────────────────────────────────

@Composable
private fun ScreenBox(label: String, width: Dp, height: Dp, highlighted: Boolean = false) {
    // A fixed-size rounded rectangle. The highlighted flag switches the gradient from grey to blue
    // and also brightens and thickens the label.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .background(
                brush = if (highlighted)
                    Brush.linearGradient(listOf(Color(0xFF1D4ED8), Color(0xFF3B82F6)))
                else
                    Brush.linearGradient(listOf(Color(0xFF374151), Color(0xFF4B5563))),
                shape = RoundedCornerShape(6.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // At 7 sp the label has to fit the 56 by 38 dp and 80 by 54 dp boxes used above.
        Text(
            text      = label,
            color     = Color.White.copy(alpha = if (highlighted) 1f else 0.6f),
            fontSize  = 7.sp,
            fontWeight = if (highlighted) FontWeight.Medium else FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}

// ───────────────────────────────────────────────────
//  @Preview — visible in Android Studio design view
// ───────────────────────────────────────────────────

@Preview(showBackground = true, backgroundColor = 0xFF1A1A1A, widthDp = 390, heightDp = 844)
@Composable
private fun PreviewPinchZoomOverlay() {
    // Renders the content directly, skipping the preference check, the timer and the fade, so the
    // preview always shows the overlay and ignores taps.
    EduOverlayContent(onTap = {})
}
