/*
 * Ordered list of cells with a fixed index; adding a cell also stamps that index on the cell.
 * clear empties the list but leaves the index already set on each cell.
 */
package com.eldavo.sudoku.puzzle;

import java.util.ArrayList;
import java.util.Iterator;

public class Pentomino {

	private ArrayList<Cell> mCells;
	private final int mIndex;

	Pentomino(int index) {
		mIndex = index;
		mCells = new ArrayList<Cell>();
	}

	public int getIndex() {
		return mIndex;
	}

	public void addCell(Cell cell) {
		mCells.add(cell);
		cell.setPentominoIndex(mIndex);
	}

	public Iterator<Cell> getCells() {
		return mCells.iterator();
	}

	public void clear() {
		mCells.clear();
	}
}
