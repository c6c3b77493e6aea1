/*
 * Robolectric shadow for SystemClock that splits sleep by thread. The main thread keeps the paused
 * clock's simulated sleep, and every other thread blocks for real time.
 */
package com.pelratix.qixian;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep off the main thread really sleeps (the banner's timer thread turns pages with
 * it); on the main thread it advances Robolectric's clock as before.
 */
@Implements(SystemClock.class)
public class RealSleepShadow extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		// Threads without a looper get null here, so they take the real sleep.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Returns early and keeps the interrupt flag set for the calling thread to see.
			Thread.currentThread().interrupt();
		}
	}
}
