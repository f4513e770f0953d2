/*
 * Read access to a 9x9 board, as Row objects or as single Cell objects, plus a snapshot array of
 * its values.
 */
package com.eldavo.sudoku.puzzle;

import java.util.Iterator;

/**
 * A 9x9 board of cells, read row by row or cell by cell; 0 is an empty cell.
 */
public interface Puzzle {

    Iterator<Row> getRows();

    Cell getCell(int row, int col);

    /**
     * A new 9x9 array of the current values, indexed [row][col].
     */
    int[][] getArray();
}
