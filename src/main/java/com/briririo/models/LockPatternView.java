/*
 * Tracks one stroke across a 3x3 grid of dots, draws it and reports it to a PatternCallback.
 * onTouchEvent maps each touch point to a cell through detectAndAddHit, which appends to both the
 * ordered pattern list and the selected grid. These two must agree, so every addition goes through
 * addCell and every clearing through resetPattern. onDraw reads the same state plus the last touch
 * point and displayMode, and the saved-state pair turns the pattern into cell indexes and back.
 * The view measures itself square.
 */
package com.briririo.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3x3 grid of dots that the user joins in one stroke. The stroke is drawn on the canvas and
 * handed to the PatternCallback when the finger is lifted.
 */
public class LockPatternView extends View {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors pattern as [row][column] flags, so a dot already in the stroke is found without
	 * searching the list and cannot be visited twice.
	 */
	private final boolean[][] selected = new boolean[3][3];
	private PatternCallback listener;
	/**
	 * Only Wrong changes the drawing; resetPattern sets it back to Correct, so a new stroke clears
	 * a Wrong display.
	 */
	private ValidationState displayMode = ValidationState.Correct;
	private boolean inputEnabled = true;
	private boolean tactileFeedbackEnabled = true;
	/**
	 * True from the first dot of a stroke to its end or cancel; it keeps onPatternStart to one
	 * call per stroke and decides whether onDraw adds the line to the finger.
	 */
	private boolean inProgress = false;
	/**
	 * Last touch position in view pixels, used for the trailing line onDraw draws from the last
	 * dot.
	 */
	private float touchX;
	private float touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// A stroked, round-capped paint; its colour, alpha and width are set again on each onDraw.
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(PatternCallback listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedbackEnabled = enabled;
	}

	public void enablePattern() {
		inputEnabled = true;
	}

	public void disablePattern() {
		inputEnabled = false;
	}

	/**
	 * Wrong draws the chosen dots and lines in red; Correct and Animate in blue.
	 */
	public void setDisplayMode(ValidationState displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
		invalidate();
	}

	private void resetPattern() {
		pattern.clear();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				selected[row][column] = false;
			}
		}
		displayMode = ValidationState.Correct;
		inProgress = false;
	}

	private float cellWidth() {
		// Each of the three columns gets a third of the width inside the padding; a 300-pixel view
		// with no padding gives 100-pixel cells.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		// Centre of a column: with 100-pixel cells, columns 0, 1 and 2 sit at x = 50, 150 and 250.
		return getPaddingLeft() + (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return getPaddingTop() + (row + 0.5f) * cellHeight();
	}

	/**
	 * Selects the dot under (x, y), first adding a dot the stroke jumped over on its way (as from
	 * a corner to the opposite corner of the same side). Returns true when a dot was added.
	 */
	private boolean detectAndAddHit(float x, float y) {
		// Floor rather than a bare cast, so a point just above or left of the padding becomes -1
		// and is rejected instead of truncating to 0.
		int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
		int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
		if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
			return false;
		}
		// A touch counts only inside a circle of 0.35 of the smaller cell side around the centre.
		// With 100-pixel cells, (120, 60) falls in row 0, column 1. Its offset from (150, 50) is
		// (-30, 10), and 900 + 100 = 1000 is within 35 squared = 1225, so it hits.
		float radius = 0.35f * Math.min(cellWidth(), cellHeight());
		float dx = x - centerX(column), dy = y - centerY(row);
		if (dx * dx + dy * dy > radius * radius) {
			return false;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int rowGap = row - last.getRow(), columnGap = column - last.getColumn();
			// Both gaps even means the two dots are two apart on a line or diagonal with a dot
			// exactly between them: (0,0) to (0,2) has middle (0,1), and (0,0) to (2,2) has (1,1).
			// Java's remainder of -2 is 0, so strokes going up or left are caught too.
			if (rowGap % 2 == 0 && columnGap % 2 == 0) {
				int middleRow = last.getRow() + rowGap / 2, middleColumn = last.getColumn() + columnGap / 2;
				if (!selected[middleRow][middleColumn]) {
					// The jumped dot goes in before the touched one so the list keeps drawing
					// order; one already in the stroke is not added again.
					addCell(Cell.of(middleRow, middleColumn));
				}
			}
		}
		addCell(Cell.of(row, column));
		if (tactileFeedbackEnabled) {
			// The two flags ask the platform to ignore the view's and the global haptic setting,
			// leaving tactileFeedbackEnabled as the switch.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return true;
	}

	private void addCell(Cell cell) {
		selected[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With input off the event is not consumed, and the pattern and its display stay as they
		// are.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke always starts from an empty grid.
			resetPattern();
			// A stroke that starts between dots reports onPatternReset; ACTION_MOVE can still
			// begin it later.
			if (detectAndAddHit(touchX, touchY)) {
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
			} else if (listener != null) {
				listener.onPatternReset();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A hit is tried on every move; onPatternStart fires only for the first hit of a
			// stroke that began between dots.
			if (detectAndAddHit(touchX, touchY) && !inProgress) {
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The listener gets the view's own list, which the next ACTION_DOWN clears; an UP with
			// no dots reports nothing.
			if (!pattern.isEmpty()) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternCompleted(pattern);
					listener.onPatternDetected(pattern);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// After UP, inProgress is false, so a later cancel leaves the finished pattern on
			// screen.
			if (inProgress) {
				resetPattern();
				if (listener != null) {
					listener.onPatternReset();
				}
			}
			break;
		default:
			// Other actions are left unconsumed and cause no redraw.
			return false;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// The smaller offered size becomes both sides, so cells come out square when the paddings
		// match.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(cellWidth(), cellHeight());
		// Wrong uses the red and any other mode the blue; the same colour marks selected rings and
		// dots.
		int color = displayMode == ValidationState.Wrong ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5);
		pathPaint.setColor(color);
		// setColor also sets alpha, fully opaque from Color.rgb, so the translucency has to be
		// applied after it.
		pathPaint.setAlpha(160);
		pathPaint.setStrokeWidth(size * 0.08f);
		// Lines are drawn first so the circles drawn afterwards cover their ends; a one-dot
		// pattern draws no line here.
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1), to = pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
					centerX(to.getColumn()), centerY(to.getRow()), pathPaint);
		}
		// A line follows the finger from the last dot only while the stroke is live.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, pathPaint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				circlePaint.setStyle(Paint.Style.STROKE);
				circlePaint.setStrokeWidth(size * 0.03f);
				circlePaint.setColor(selected[row][column] ? color : Color.GRAY);
				// The ring radius is 0.3 of the cell side, and the inner dot is 0.12 when selected
				// or 0.05 otherwise; with 100-pixel cells that is 30, 12 and 5 pixels.
				canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, circlePaint);
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(column), centerY(row), size * (selected[row][column] ? 0.12f : 0.05f), circlePaint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		int[] cells = new int[pattern.size()];
		for (int i = 0; i < cells.length; i++) {
			// Each cell is packed as row * 3 + column, so (1,2) is saved as 5;
			// onRestoreInstanceState splits 5 back into 5 / 3 = 1 and 5 % 3 = 2.
			cells[i] = pattern.get(i).getRow() * 3 + pattern.get(i).getColumn();
		}
		// inProgress and the touch point are not saved, so a stroke interrupted by a restore comes
		// back as finished.
		return new SavedState(super.onSaveInstanceState(), cells, displayMode.ordinal(),
				inputEnabled, tactileFeedbackEnabled);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Empties pattern and selected together before refilling, keeping them in step, and clears
		// inProgress.
		resetPattern();
		for (int index : savedState.cells) {
			addCell(Cell.of(index / 3, index % 3));
		}
		// The mode travels as its ordinal, so reordering ValidationState changes what saved states
		// restore to.
		displayMode = ValidationState.values()[savedState.displayMode];
		inputEnabled = savedState.inputEnabled;
		tactileFeedbackEnabled = savedState.tactileFeedbackEnabled;
	}

	/**
	 * The drawn cells (as row * 3 + column), the display mode and the two switches.
	 */
	public static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final int[] cells;
		final int displayMode;
		final boolean inputEnabled;
		final boolean tactileFeedbackEnabled;

		SavedState(Parcelable superState, int[] cells, int displayMode, boolean inputEnabled,
				boolean tactileFeedbackEnabled) {
			super(superState);
			this.cells = cells;
			this.displayMode = displayMode;
			this.inputEnabled = inputEnabled;
			this.tactileFeedbackEnabled = tactileFeedbackEnabled;
		}

		SavedState(Parcel in) {
			super(in);
			// Fields are read in the order writeToParcel writes them; the two booleans travel as
			// ints, and any non-zero value reads as true.
			cells = in.createIntArray();
			displayMode = in.readInt();
			inputEnabled = in.readInt() != 0;
			tactileFeedbackEnabled = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeIntArray(cells);
			out.writeInt(displayMode);
			out.writeInt(inputEnabled ? 1 : 0);
			out.writeInt(tactileFeedbackEnabled ? 1 : 0);
		}
	}
}
