/*
 * Holds one board square's fixed position, its changeable value, and a pentomino index. The
 * constructor is package-private, so only classes in the puzzle package, such as StandardPuzzle,
 * create cells.
 */
package com.eldavo.sudoku.puzzle;

/**
 * One square of the board. Its value is 1..9, or 0 while it is empty.
 */
public class Cell {

	private final int mRowIndex;
	private final int mColumnIndex;
	private int mValue;
	/**
	 * Stays 0 until setPentominoIndex is called, because the constructor does not set it.
	 */
	private int mPentominoIndex;

	Cell(int row, int col, int value) {
		mRowIndex = row;
		mColumnIndex = col;
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		mValue = value;
	}

	public int getRowIndex() {
		return mRowIndex;
	}

	public int getColumnIndex() {
		return mColumnIndex;
	}

	public void setPentominoIndex(int index) {
		mPentominoIndex = index;
	}
}
