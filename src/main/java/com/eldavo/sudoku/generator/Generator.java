/*
 * Contract for building a Puzzle from an int difficulty level.
 */
package com.eldavo.sudoku.generator;

import com.eldavo.sudoku.puzzle.Puzzle;

interface Generator {

    Puzzle generate(int difficulty);
}
