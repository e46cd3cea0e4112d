/*
 * Runs a polling loop that moves a quality level up or down, checking every 1.5 seconds for as
 * long as modeState holds "auto". Each pass reads phaseState and compares the current time with
 * timestamps that the caller shares through mutable states. On every level change it calls
 * applyLevel on the track selector with the new value.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import kotlinx.coroutines.delay

suspend fun autoQualityAdjuster(
    player: DefaultTrackSelector,
    modeState: MutableState<String>,
    phaseState: State<Int>,
    lastActionTime: MutableLongState,
    lastUpgradeTime: MutableLongState,
    levelState: MutableState<Int>,
    stableSince: MutableLongState,
    enabledState: MutableState<Boolean>
) {
    if (modeState.value != "auto") return

    if (modeState.value != "auto") {
        return
    }

    delay(1500)  // Evaluation tick
    while (true) {
        val now = System.currentTimeMillis()

        val level = phaseState.value
        // Step down only when a recorded action is at least 4.5 s old, and at most once per 20 s
        // since lastUpgradeTime; for example, a step at t=0 blocks the next one until t=20000.
        if (level == 2 && lastActionTime.value > 0 && now - lastActionTime.value >= 4500 && now - lastUpgradeTime.value >= 20_000) {
            if (levelState.value > 0) {
                levelState.value--
                stableSince.resetSince(now)
                player.applyLevel(levelState.value)
            }
            // This is set even when the level is already 0, so the 20 s throttle restarts either
            // way.
            lastUpgradeTime.value = now
        }


        val level2 = phaseState.value
        if (level2 == 3 && enabledState.value) {
            // Upgrades wait until no action is recorded (a value of 0 or less) or the last action
            // is at least 45 s old.
            if (lastActionTime.value <= 0 || now - lastActionTime.value >= 45_000) {
                val stableDuration = now - stableSince.value
                // Steps up one level at a time: from 0 to 1 once 35 s have passed since
                // stableSince, and from 1 to 2 once 90 s have passed since it; level 2 and any
                // other value are left alone.
                when (levelState.value) {
                    0 -> {
                        if (stableDuration >= 35_000) {
                            levelState.value = 1
                            stableSince.resetSince(now)
                            player.applyLevel(levelState.value)
                        }
                    }

                    1 -> {
                        if (stableDuration >= 90_000) {
                            levelState.value = 2
                            stableSince.resetSince(now)
                            player.applyLevel(levelState.value)
                        }
                    }
                }
            }
        }

        // The mode is checked again on each pass, so leaving "auto" ends the loop within one tick.
        if (modeState.value != "auto") {
            return
        }

        delay(1500)  // Evaluation tick
    }
}
