package com.briririo.models;

/**
 * One dot of the 3x3 pattern grid. Cells are shared: of(row, column) always hands back the same
 * object for the same place.
 */
public class Cell {

	private static final Cell[][] cells = new Cell[3][3];

	static {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				cells[row][column] = new Cell(row, column);
			}
		}
	}

	private final int row;
	private final int column;

	private Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * @param row 0 to 2
	 * @param column 0 to 2
	 */
	public static Cell of(int row, int column) {
		return cells[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Cell)) {
			return false;
		}
		Cell other = (Cell) o;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return row * 3 + column;
	}
}
