/*
 * Polling helper shared by the UI tests: each round checks the condition, fails once the deadline
 * has passed, then runs 100 ms of looper time.
 */
package com.fenvonor.stream

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [what] holds (background loads finish), failing after 15 s. */
fun waitUntil(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!what()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}
