/*
 * Wraps a 9x9 value array in Cell objects held in two places: mCells for direct lookup and nine
 * Rows for iteration. Both hold the same Cell instances, so a setValue through either one shows in
 * the other and in getArray.
 */
package com.eldavo.sudoku.puzzle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The classic 9x9 puzzle, built from a [row][col] array of values; each row is a Row of nine
 * Cells.
 */
public class StandardPuzzle implements Puzzle {

	private final ArrayList<Row> mRows = new ArrayList<Row>();
	private final Cell[][] mCells = new Cell[9][9];

	/**
	 * values must be at least 9x9, or this throws ArrayIndexOutOfBoundsException. The ints are
	 * copied into Cells, so later changes to the array do not reach the puzzle.
	 */
	public StandardPuzzle(int[][] values) {
		for (int r = 0; r < 9; r++) {
			Row row = new Row(r);
			for (int c = 0; c < 9; c++) {
				mCells[r][c] = new Cell(r, c, values[r][c]);
				row.addCell(mCells[r][c]);
			}
			mRows.add(row);
		}
	}

	@Override
	public Iterator<Row> getRows() {
		return mRows.iterator();
	}

	@Override
	public Cell getCell(int row, int col) {
		return mCells[row][col];
	}

	@Override
	public int[][] getArray() {
		int[][] values = new int[9][9];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				values[r][c] = mCells[r][c].getValue();
			}
		}
		return values;
	}

	@Override
	public String toString() {
		// One line of nine digits per row, with 0 for an empty cell.
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				text.append(mCells[r][c].getValue());
			}
			text.append('\n');
		}
		return text.toString();
	}
}
