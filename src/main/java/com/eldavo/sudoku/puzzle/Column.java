/*
 * Pentomino subtype for a column, constructible only within this package.
 */
package com.eldavo.sudoku.puzzle;

public class Column extends Pentomino {

    Column(int index) {
        super(index);
    }
}
