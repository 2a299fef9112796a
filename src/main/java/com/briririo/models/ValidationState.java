/*
 * Three named states with no fields or behavior of their own.
 */
package com.briririo.models;

public enum ValidationState {
	Correct,
	Animate,
	Wrong;

}
