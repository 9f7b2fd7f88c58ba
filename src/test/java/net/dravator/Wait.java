package net.dravator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Waits for the app's background work (real threads that post to the main looper).
 */
public class Wait {

	public interface Condition {
		boolean holds();
	}

	/** A condition that never holds: until(ms, never()) lets the app run for ms. */
	public static Condition never() {
		return () -> false;
	}

	/** until(10 s, condition). */
	public static boolean until(Condition condition) {
		return until(10000, condition);
	}

	/** Idles the main looper with short sleeps until the condition holds or ms have passed. */
	public static boolean until(long ms, Condition condition) {
		return loop(ms, condition, false);
	}

	/**
	 * The same, but the main looper's clock moves on with real time, so delayed messages
	 * (Handler.postDelayed) come due as they would on a device.
	 */
	public static boolean clockUntil(long ms, Condition condition) {
		return loop(ms, condition, true);
	}

	private static boolean loop(long ms, Condition condition, boolean clock) {
		long last = System.currentTimeMillis();
		long end = last + ms;
		while (true) {
			if (clock) {
				long now = System.currentTimeMillis();
				// Advances the looper clock by the real time since the last pass, so postDelayed
				// messages come due at wall-clock time.
				shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
				last = now;
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The condition is tested before the deadline check, so even ms = 0 tests it once
			// after one idle.
			if (condition.holds()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if it had timed out.
				return false;
			}
		}
	}
}
