/*
 * Pentomino subtype for a row, constructible only within this package.
 */
package com.eldavo.sudoku.puzzle;

public class Row extends Pentomino {

    Row(int index) {
        super(index);
    }
}
