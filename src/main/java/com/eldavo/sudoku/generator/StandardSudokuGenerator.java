/*
 * Builds a random solved 9x9 grid by backtracking, then blanks difficulty distinct cells taken
 * from a shuffled list of all 81 positions, and wraps the grid in a StandardPuzzle. fill and fits
 * share the grid array, which fill changes in place. mRandom drives both shuffles, so each call
 * gives a different puzzle.
 */
package com.eldavo.sudoku.generator;

import com.eldavo.sudoku.puzzle.Puzzle;
import com.eldavo.sudoku.puzzle.StandardPuzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Fills a 9x9 grid at random with a valid solution, then empties as many cells as the difficulty
 * asks.
 */
public class StandardSudokuGenerator implements Generator {

    private final Random mRandom = new Random();

    @Override
    public Puzzle generate(int difficulty) {
        int[][] grid = new int[9][9];
        fill(grid, 0);
        List<Integer> cells = new ArrayList<Integer>();
        for (int i = 0; i < 81; i++) {
            cells.add(i);
        }
        // The first difficulty entries of the shuffled list are distinct cells, so exactly that
        // many are emptied; index 40, for example, clears grid[4][4]. A difficulty above 81 runs
        // past the list and throws IndexOutOfBoundsException, and a negative one clears nothing.
        Collections.shuffle(cells, mRandom);
        for (int i = 0; i < difficulty; i++) {
            grid[cells.get(i) / 9][cells.get(i) % 9] = 0;
        }
        return new StandardPuzzle(grid);
    }

    /**
     * Backtracking from cell pos (row-major), trying the digits in a random order.
     */
    private boolean fill(int[][] grid, int pos) {
        // All 81 cells are placed, and the true result passes back up through every recursive
        // call.
        if (pos == 81) {
            return true;
        }
        int row = pos / 9, col = pos % 9;
        List<Integer> digits = new ArrayList<Integer>();
        for (int d = 1; d <= 9; d++) {
            digits.add(d);
        }
        // The shuffle only varies which solution is found; any digit order still fills the grid.
        Collections.shuffle(digits, mRandom);
        for (int d : digits) {
            if (fits(grid, row, col, d)) {
                grid[row][col] = d;
                if (fill(grid, pos + 1)) {
                    return true;
                }
                // Undo before trying the next digit so fits sees this cell as 0 again; later cells
                // are already 0 because each deeper call undid its own failed digits.
                grid[row][col] = 0;
            }
        }
        // No digit fits here, so the caller moves on to its own next digit.
        return false;
    }

    private boolean fits(int[][] grid, int row, int col, int digit) {
        // Top-left corner of the 3x3 block, e.g. row 5 gives 3 and col 7 gives 6; i / 3 and i % 3
        // then walk the block's nine cells.
        int blockRow = row / 3 * 3, blockCol = col / 3 * 3;
        for (int i = 0; i < 9; i++) {
            // Row, column and block are checked in one pass. The target cell is always 0 when fill
            // calls this, so it never matches itself.
            if (grid[row][i] == digit || grid[i][col] == digit
                    || grid[blockRow + i / 3][blockCol + i % 3] == digit) {
                return false;
            }
        }
        return true;
    }
}
