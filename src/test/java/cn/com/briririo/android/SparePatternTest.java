/*
 * Robolectric tests for SetSparePassword, where a pattern is drawn twice on a 3x3 grid and saved
 * as a spare way to unlock. draw turns cell numbers into touch events on lockPatternView, and the
 * tests step through the screen's UiStage values with the left and right buttons. A confirmed save
 * sets the "sparePassword" preference. Whether the lock screen is turned on and LockService
 * started depends on an unlock tag id already being stored; with "forActive" the screen then goes
 * on to Activate4Unlock.
 */
package cn.com.briririo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.briririo.models.Cell;
import com.briririo.utils.GestureLockState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing and saving the spare pattern in SetSparePassword. */
@RunWith(RobolectricTestRunner.class)
public class SparePatternTest {

	private Application app;
	private SharedPreferences prefs;

	/** Strokes through the cells (row * 3 + column) with one finger, as a user draws. */
	static void draw(View view, int... cells) {
		// Each cell is a third of the view. For cell 5, the column is 5 % 3 = 2 and the row is 5 /
		// 3 = 1, so the touch lands at 2.5 w, 1.5 h, the cell's centre.
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
			// The first point presses down, the rest move, and the finger lifts at the last point;
			// event time i keeps the events in order.
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		prefs.edit().putString("email", "pattern@test").commit();
	}

	@Test
	public void confirmedPatternIsSavedAndTurnsOnTheLock() {
		// A stored unlock tag id lets the save turn the lock screen on.
		prefs.edit().putString("unlock_ids", "0a0b0c0d").commit();
		SetSparePassword activity = Robolectric.buildActivity(SetSparePassword.class,
				new Intent(app, SetSparePassword.class).putExtra("toLockScreen", true)).setup().get();
		draw(activity.lockPatternView, 0, 1, 2, 5);
		// The right button after the first draw moves on to confirmation; after the second draw it
		// saves.
		activity.rightButton.performClick();
		draw(activity.lockPatternView, 0, 1, 2, 5);
		activity.rightButton.performClick();

		assertTrue(activity.isFinishing());
		assertTrue(prefs.getBoolean("sparePassword", false));
		assertTrue(prefs.getBoolean("lockScreen", false));
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		GestureLockState store = BririRioCN.getInstance().getAppConfig();
		// Cells 0, 1, 2, 5 are row 0 columns 0 to 2, then row 1 column 2; only the full path
		// matches, not its first three cells.
		assertTrue(store.checkSparePattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2))));
		assertFalse(store.checkSparePattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2))));
	}

	@Test
	public void stagesRefuseShortAndMismatchedPatterns() {
		// No unlock tag yet: the lock stays off and activation follows the save.
		SetSparePassword activity = Robolectric.buildActivity(SetSparePassword.class,
				new Intent(app, SetSparePassword.class).putExtra("toLockScreen", true)
						.putExtra("forActive", true)).setup().get();
		// Nothing is drawn yet, so there is nothing to continue with.
		assertFalse(activity.rightButton.isEnabled());

		draw(activity.lockPatternView, 0, 1, 2);
		assertEquals(UiStage.ChoiceTooShort, activity.stage);
		assertNull(activity.chosenPattern);
		// Three cells fall below the minimum of four named in the header.
		assertEquals(activity.getString(R.string.lockpattern_recording_incorrect_too_short, 4),
				activity.headerText.getText().toString());
		// The left button starts over from the introduction.
		activity.leftButton.performClick();
		assertEquals(UiStage.Introduction, activity.stage);

		draw(activity.lockPatternView, 0, 4, 8, 7);
		assertEquals(UiStage.FirstChoiceValid, activity.stage);
		activity.rightButton.performClick();
		assertEquals(UiStage.NeedToConfirm, activity.stage);
		// Ending on cell 6 instead of 7 fails the confirmation and disables continuing, but a new
		// draw can still match.
		draw(activity.lockPatternView, 0, 4, 8, 6);
		assertEquals(UiStage.ConfirmWrong, activity.stage);
		assertFalse(activity.rightButton.isEnabled());
		draw(activity.lockPatternView, 0, 4, 8, 7);
		assertEquals(UiStage.ChoiceConfirmed, activity.stage);
		activity.rightButton.performClick();

		// The pattern is saved, but with no unlock tag id the lock stays off and LockService is
		// not started; "forActive" sends the user on to Activate4Unlock.
		assertTrue(prefs.getBoolean("sparePassword", false));
		assertFalse(prefs.getBoolean("lockScreen", false));
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(Activate4Unlock.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
