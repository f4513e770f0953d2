/*
 * Robolectric tests that drive GamePlay as a player does: start it with a level extra, wait for
 * the puzzle thread, tap the board and number buttons, then check the puzzle, popups, preferences
 * and next intent. Most tests search the generated puzzle for an empty cell and for a digit that
 * does or does not clash, so they hold for any random grid. Tests that need a known answer put a
 * fixed solved grid into puzzle_array and click Reset to load it.
 */
package com.eldavo.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldavo.sudoku.puzzle.Puzzle;

import org.junit.Test;
import org.obtevo.GlobalPreferManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Choosing a level and playing it, through the screens as the app joins them. */
public class GamePlayTest extends ScreenTest {

    /**
     * Indexed by digit - 1, so NUMBERS[0] is the button for 1.
     */
    private static final int[] NUMBERS = {R.id.btn_number1, R.id.btn_number2, R.id.btn_number3, R.id.btn_number4,
            R.id.btn_number5, R.id.btn_number6, R.id.btn_number7, R.id.btn_number8, R.id.btn_number9};

    private static GamePlay startGame(int level) throws InterruptedException {
        // The level extra is zero-based, so level 3 shows as LEVEL4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlay.class).putExtra("level", level);
        GamePlay game = Robolectric.buildActivity(GamePlay.class, intent).setup().get();
        // The puzzle is built off the UI thread, so the board is not ready until this returns.
        waitForPuzzle(game);
        return game;
    }

    /** A solved grid with the given cells, {row, col} pairs, emptied, loaded as the game's puzzle by Reset. */
    private static GamePlay startGameWithHoles(int level, int[]... holes) throws InterruptedException {
        // A generated puzzle is loaded first, so the game is fully set up before its array is
        // swapped.
        GamePlay game = startGame(level);
        int[][] grid = new int[9][9];
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                grid[r][c] = solution(r, c);
            }
        }
        for (int[] hole : holes) {
            grid[hole[0]][hole[1]] = 0;
        }
        // Reset reloads the board from puzzle_array, so assigning the array first makes the fixed
        // grid the current puzzle.
        game.puzzle_array = grid;
        game.findViewById(R.id.btn_reset).performClick();
        return game;
    }

    private static int solution(int row, int col) {
        // A valid solution made by rotating 1..9 by 3*(row%3)+row/3 per row: row 0 starts at 1,
        // row 1 at 4, row 3 at 2, and (4,4) gives 9. No row, column or block repeats a digit.
        return (3 * (row % 3) + row / 3 + col) % 9 + 1;
    }

    /** Touches the cell, then the digit's number button, as a player does. */
    private static void play(GamePlay game, int row, int col, int digit) {
        // Width minus a 5-pixel margin on each side, split over nine cells. For example, a width
        // of 460 gives 50 per cell, and cell (4,4) is touched at 5 + 4.5 * 50 = 230.
        float cell = (game.mSudokuBoard.getWidth() - 10) / 9f;
        // Touching the centre of the cell keeps rounding from selecting a neighbour.
        game.mSudokuBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                5 + (col + 0.5f) * cell, 5 + (row + 0.5f) * cell, 0));
        game.findViewById(NUMBERS[digit - 1]).performClick();
        // Runs the button's animation so anything waiting on it has happened before the caller's
        // asserts.
        runAnimations();
    }

    /**
     * The same row, column and block test as the generator's fits, but through Cells. The checked
     * cell must be 0, or its own value counts as a clash.
     */
    private static boolean clashes(Puzzle p, int row, int col, int digit) {
        for (int i = 0; i < 9; i++) {
            if (p.getCell(row, i).getValue() == digit || p.getCell(i, col).getValue() == digit
                    || p.getCell(row / 3 * 3 + i / 3, col / 3 * 3 + i % 3).getValue() == digit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Smallest digit with no clash. It throws AssertionError rather than return 0 when every digit
     * clashes.
     */
    private static int fittingDigit(Puzzle p, int row, int col) {
        for (int d = 1; d <= 9; d++) {
            if (!clashes(p, row, col, d)) {
                return d;
            }
        }
        throw new AssertionError("no digit fits");
    }

    /**
     * Row-major scan, so index 40 gives {4, 4}. Once that cell is filled, the next call returns a
     * later cell.
     */
    private static int[] firstEmptyCell(Puzzle p) {
        for (int i = 0; i < 81; i++) {
            if (p.getCell(i / 9, i % 9).getValue() == 0) {
                return new int[] {i / 9, i % 9};
            }
        }
        throw new AssertionError("no empty cell");
    }

    @Test
    public void levelButtonsOpenGameAtTheirLevel() {
        // Relies on the twelve level button ids being consecutive, so btn_level1 + level is that
        // level's button.
        for (int level = 0; level < 12; level++) {
            SelectLevelScreen select = Robolectric.buildActivity(SelectLevelScreen.class).setup().get();
            assertEquals(String.valueOf(level + 1), ((TextView) select.findViewById(R.id.btn_level1 + level)).getText().toString());
            Intent game = clickOpens(select, R.id.btn_level1 + level, GamePlay.class);
            // The button labelled level + 1 sends the zero-based level.
            assertEquals(level, game.getIntExtra("level", -1));
        }
        clickOpens(Robolectric.buildActivity(SelectLevelScreen.class).setup().get(), R.id.btn_back, MainScreen.class);
    }

    @Test
    public void generatedPuzzleHasTheLevelsEmptyCellsAndNoClash() throws InterruptedException {
        GamePlay game = startGame(3);
        assertEquals("LEVEL4", game.txtLevelNumber.getText().toString());
        int empty = 0;
        for (int i = 0; i < 81; i++) {
            int value = game.mPuzzle.getCell(i / 9, i % 9).getValue();
            if (value == 0) {
                empty++;
            } else {
                // Each filled value is lifted out before the clash check, or clashes would find
                // the cell itself. It is then put back so the grid stays as generated.
                game.mPuzzle.getCell(i / 9, i % 9).setValue(0);
                assertFalse(clashes(game.mPuzzle, i / 9, i % 9, value));
                game.mPuzzle.getCell(i / 9, i % 9).setValue(value);
            }
        }
        // The expected empty count is level * 2 + 25, which is 31 for level 3.
        assertEquals(3 * 2 + 25, empty);
        // Back from the game leads to level selection, not MainScreen.
        clickOpens(game, R.id.btn_back, SelectLevelScreen.class);
    }

    @Test
    public void digitIsPlacedOnlyInAnEmptyCellWhereItFits() throws InterruptedException {
        GamePlay game = startGame(0);
        Puzzle p = game.mPuzzle;
        int[] cell = firstEmptyCell(p);
        // Finds the smallest digit already in the cell's row, column or block.
        int clash = 1;
        while (!clashes(p, cell[0], cell[1], clash)) {
            clash++;
        }
        play(game, cell[0], cell[1], clash);
        // The clashing digit is refused and the cell stays empty.
        assertEquals(0, p.getCell(cell[0], cell[1]).getValue());

        int digit = fittingDigit(p, cell[0], cell[1]);
        play(game, cell[0], cell[1], digit);
        assertEquals(digit, p.getCell(cell[0], cell[1]).getValue());

        // digit % 9 + 1 is always a different digit (9 wraps to 1), and a filled cell keeps its
        // value.
        play(game, cell[0], cell[1], digit % 9 + 1);
        assertEquals(digit, p.getCell(cell[0], cell[1]).getValue());
    }

    @Test
    public void undoRedoAndReset() throws InterruptedException {
        GamePlay game = startGame(0);
        Puzzle p = game.mPuzzle;
        int[] first = firstEmptyCell(p);
        play(game, first[0], first[1], fittingDigit(p, first[0], first[1]));
        // Looked up after the first move, so this is a different cell.
        int[] second = firstEmptyCell(p);
        int digit = fittingDigit(p, second[0], second[1]);
        play(game, second[0], second[1], digit);

        // Undo takes back only the latest move.
        game.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, p.getCell(second[0], second[1]).getValue());
        assertTrue(p.getCell(first[0], first[1]).getValue() != 0);
        game.findViewById(R.id.btn_redo).performClick();
        assertEquals(digit, p.getCell(second[0], second[1]).getValue());

        game.findViewById(R.id.btn_reset).performClick();
        // Reset restores the loaded grid, empties played cells and zeroes the clock.
        assertArrayEquals(game.puzzle_array, game.mPuzzle.getArray());
        assertEquals(0, game.mPuzzle.getCell(first[0], first[1]).getValue());
        assertEquals(0, game.time);
    }

    @Test
    public void fillingTheLastCellWinsAndNextOpensTheNextLevel() throws InterruptedException {
        // A stored best of 50 seconds, which the 100-second win below must not replace.
        GlobalPreferManager.setBestScoreOnLevel(0, 50);
        GamePlay game = startGameWithHoles(0, new int[] {4, 4});
        game.time = 100;
        play(game, 4, 4, solution(4, 4));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View result = popup.getContentView();
        assertEquals("LEVEL1", ((TextView) result.findViewById(R.id.txtLevel)).getText().toString());
        // The popup shows the stored best of 50 seconds, not this win's 100.
        assertTrue(((TextView) result.findViewById(R.id.txtBestScore)).getText().toString().endsWith("00 : 50"));
        assertEquals(50, GlobalPreferManager.getBestScores()[0]);

        // Restart reloads the same puzzle, emptying (4, 4) again.
        result.findViewById(R.id.btn_restart).performClick();
        assertEquals(0, game.mPuzzle.getCell(4, 4).getValue());
        play(game, 4, 4, solution(4, 4));
        // This second win is stored because it took less than 50 seconds.
        assertTrue(GlobalPreferManager.getBestScores()[0] < 50);
        result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Next loads a new puzzle in the same activity, so wait again before checking the level
        // label.
        result.findViewById(R.id.btn_next).performClick();
        waitForPuzzle(game);
        assertEquals("LEVEL2", game.txtLevelNumber.getText().toString());
    }

    @Test
    public void nextAfterTheLastLevelOpensLevelSelection() throws InterruptedException {
        // Level 11 is the last of twelve, and cell (0,0) of the fixed grid needs 1.
        GamePlay game = startGameWithHoles(11, new int[] {0, 0});
        play(game, 0, 0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_next).performClick();
        assertEquals(SelectLevelScreen.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void showTimerShowsOrHidesTheClock() throws InterruptedException {
        // The setting is read when the game starts, so each value needs a new activity.
        GlobalPreferManager.setBoolean("SHOW_TIMER", true);
        assertEquals(View.VISIBLE, startGame(0).findViewById(R.id.layout_clock).getVisibility());
        GlobalPreferManager.setBoolean("SHOW_TIMER", false);
        assertEquals(View.INVISIBLE, startGame(0).findViewById(R.id.layout_clock).getVisibility());
    }

    @Test
    public void preventSleepingKeepsTheScreenOn() throws InterruptedException {
        // No PREVENT_SLEEPING is stored yet, so keeping the screen on is the default.
        int flags = startGame(0).getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        GlobalPreferManager.setBoolean("PREVENT_SLEEPING", false);
        flags = startGame(0).getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void removeNumberHidesACompletedDigitUntilANewPuzzle() throws InterruptedException {
        // (0,0) needs 1 and (0,1) needs 2. Placing 1 completes all nine 1s, so its button hides
        // while 2 still has a free cell.
        GamePlay game = startGameWithHoles(0, new int[] {0, 0}, new int[] {0, 1});
        play(game, 0, 0, 1);
        assertEquals(View.INVISIBLE, game.btn_number1.getVisibility());
        assertEquals(View.VISIBLE, game.btn_number2.getVisibility());
        // Reset empties (0,0) again, so 1 is incomplete and its button returns.
        game.findViewById(R.id.btn_reset).performClick();
        assertEquals(View.VISIBLE, game.btn_number1.getVisibility());

        // With the option off, completing the 1s leaves the button visible.
        GlobalPreferManager.setBoolean("REMOVE_NUMBER", false);
        play(game, 0, 0, 1);
        assertEquals(View.VISIBLE, game.btn_number1.getVisibility());
    }
}
