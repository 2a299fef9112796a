package com.briririo.models;

import java.util.List;

/**
 * Listener for lock-pattern drawing, from start through reset or completion.
 */
public interface PatternCallback {

	/**
	 * Called when the user has started a pattern.
	 */
	void onPatternStart();

	/**
	 * Called when a pattern has been detected.
	 *
	 * @param pattern The pattern.
	 */
	void onPatternDetected(List<Cell> pattern);

	/**
	 * Called when the pattern has been cleared.
	 */
	void onPatternReset();

	/**
	 * Called when the user has completed drawing the pattern.
	 */
	void onPatternCompleted(List<Cell> pattern);
}
