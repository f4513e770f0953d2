/*
 * Draws a 9×9 Sudoku board, turns touches into a selected cell, and places digits that pass the
 * row, column and block checks, with undo and redo. onMeasure makes the view square, derives the
 * cell sizes, then builds the block bitmap and the digit paint, so onDraw depends on a measure
 * pass having run first. setSelectedTile is the entry point for input. It validates through
 * calculateUsedTiles, records a history entry, flashes the cell green or red for about a second,
 * and plays a sound through the hosting GamePlay activity. After each change the per-digit counts
 * are rebuilt by scanning the whole board.
 */
package org.obtevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.eldavo.sudoku.BasicActivity;
import com.eldavo.sudoku.GamePlay;
import com.eldavo.sudoku.R;
import com.eldavo.sudoku.puzzle.Cell;
import com.eldavo.sudoku.puzzle.Puzzle;
import com.eldavo.sudoku.puzzle.Row;

import java.util.ArrayList;
import java.util.Iterator;

public class SudokuView extends View {

    private static final String TAG = "PUZZLE";
    /**
     * Stroke widths in pixels; the thick one marks every third grid line, which are the block
     * borders.
     */
    private static final int THICK_LINE_WIDTH = 4;
    private static final int THIN_LINE_WIDTH = 2;
    /**
     * Margin in pixels on all four sides of the board; touch mapping, grid lines and cell rects
     * all add or subtract it.
     */
    private static final int PADDING = 5;
    private int view_height;
    private int view_width;
    /**
     * Set in onMeasure to (width - 2*PADDING)/9 and zero until the first measure pass.
     */
    private float mCellWidth = 0.0f;
    private float mCellHeight = 0.0f;
    /**
     * Zero-based selection that starts at the top-left cell; touch, undo and redo change it.
     */
    private int mSelectedCellRow = 0;
    private int mSelectedCellCol = 0;
    Paint mTextPaint;
    Puzzle mPuzzle;
    /**
     * Pixel side of one 3×3 block, three cell widths truncated to int; mBlueSudoku is scaled to
     * this size.
     */
    int block_size;
    Bitmap mBlueSudoku;
    /**
     * Count of each digit on the board, with digit d at index d-1. It is refreshed when a puzzle
     * starts and after every accepted move, undo and redo.
     */
    private int[] sum_numbers = new int[9];
    /**
     * Each flag is set for about one second after an accepted or rejected move, and onDraw then
     * paints the selected cell green or red over the highlight.
     */
    private boolean showGreen = false;
    private boolean showRed = false;
	GamePlay activity;
	/**
	 * Move history as "col,row,value" strings. currentTurn is the index of the newest entry still on
	 * the board: undo clears it, redo reapplies the entry after it.
	 */
	ArrayList<String> mData = new ArrayList<String>();
	int currentTurn = 0;
    public SudokuView(Context context) {
        super(context);
        // The cast means this view can only live in a GamePlay activity; any other context throws
        // ClassCastException at construction.
        activity = (GamePlay) context;
    }

    public SudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (GamePlay) context;
    }

    public SudokuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (GamePlay) context;
    }

    /**
     * Starts showing the given puzzle and resets the selection,
     * the highlights and the undo history.
     */
    public void startNewPuzzle(Puzzle p) {
        mPuzzle = p;
        // A fresh array, so a caller still holding the array from getSumValues keeps the old
        // counts. checkUpdatedCells then fills it from p, which must not be null.
        sum_numbers = new int[9];
        checkUpdatedCells();
        mSelectedCellCol = 0;
        mSelectedCellRow = 0;
        showGreen = false;
        showRed = false;
        mData.clear();
        currentTurn = 0;        
        invalidate();
    }

    private void initialize() {
        // Called from loadResources on every measure pass, so the paint is rebuilt for the current
        // cell size.
        mTextPaint = getWordPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint bg_paint = new Paint();
        bg_paint.setColor(getResources().getColor(R.color.white));
        bg_paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bg_paint);

        // Draw outer blue boxes
        canvas.drawBitmap(mBlueSudoku, PADDING, PADDING, null);
        // Together with the call above, these tint five of the nine blocks, the four corners and
        // the centre, giving a checkerboard. Each block's origin is a multiple of block_size
        // offset by PADDING.
        canvas.drawBitmap(mBlueSudoku, block_size * 2 + PADDING, PADDING, null);
        canvas.drawBitmap(mBlueSudoku, block_size + PADDING, block_size + PADDING, null);
        canvas.drawBitmap(mBlueSudoku, PADDING, block_size * 2 + PADDING, null);
        canvas.drawBitmap(mBlueSudoku, block_size * 2 + PADDING, block_size * 2 + PADDING, null);


        Paint dark = new Paint();
        dark.setColor(getResources().getColor(R.color.black));
        dark.setStyle(Paint.Style.STROKE);

        // Draw the grid lines, thicker around the 3x3 blocks
        for (int i = 0; i < 10; i++) {
            // Indexes 0, 3, 6 and 9 are block borders and get the thick stroke; every line spans
            // the board's width or height minus PADDING at each end.
            if (i % 3 == 0)
                dark.setStrokeWidth(THICK_LINE_WIDTH);
            else
                dark.setStrokeWidth(THIN_LINE_WIDTH);
            canvas.drawLine(PADDING, PADDING+ i * mCellHeight, getWidth()-PADDING, PADDING+ i * mCellHeight, dark);
            canvas.drawLine(PADDING+ i * mCellWidth, PADDING, PADDING+ i* mCellWidth, getHeight() - PADDING, dark);
        }

        // Draw the cell highlight
        Paint hilite = new Paint();
        hilite.setColor(getResources().getColor(R.color.puzzle_selected));
        hilite.setStyle(Paint.Style.FILL);
        hilite.setStrokeWidth(THICK_LINE_WIDTH);
        // The highlight is drawn before the flash so the flash covers it, and before the digits so
        // they stay visible.
        canvas.drawRect(getSelectedCellRect(mSelectedCellRow, mSelectedCellCol), hilite);
        
        if(showGreen){
        	Paint green = new Paint();
        	green.setColor(getResources().getColor(R.color.green));
        	green.setStyle(Paint.Style.FILL);
        	canvas.drawRect(getSelectedCellRect(mSelectedCellRow, mSelectedCellCol), green);
        }
        
        if(showRed){
        	Paint red = new Paint();
        	red.setColor(getResources().getColor(R.color.red));
        	red.setStyle(Paint.Style.FILL);
        	canvas.drawRect(getSelectedCellRect(mSelectedCellRow, mSelectedCellCol), red);
        }
        
        // Use fontMetrics to measure the text
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // This is half the text height from ascent to descent. Shifting the baseline down by 0.6
        // of it puts the digit roughly in the middle vertically, while the paint's CENTER
        // alignment centres it horizontally.
        float wordHalfHeight = (Math.abs(fm.descent) + Math.abs(fm.ascent))/2;

        if(mPuzzle != null){
        Iterator<Row> rows = mPuzzle.getRows();
        while(rows.hasNext()) {
            Row row = rows.next();
            Iterator<Cell> cells = row.getCells();
            while (cells.hasNext()) {
                Cell cell = cells.next();
                int tile = cell.getValue();
                // Zero marks an empty cell and is skipped; drawing only the first character covers
                // the single digits 1 to 9.
                if(tile != 0){
                    Rect r = getSelectedCellRect(cell.getRowIndex(), cell.getColumnIndex());
                    float x = r.centerX();
                    float y = r.centerY() + 0.6f * wordHalfHeight;
                    canvas.drawText(Integer.toString(tile), 0, 1,
                            x, y, mTextPaint);
                }
            }
        }
        
        }	
    }

    private void loadResources(){
    	// For example, a view 910 pixels wide gives cells of 100 and a block_size of 300; the
    	// bitmap is decoded and rescaled on every measure pass.
    	block_size= (int) (3* mCellWidth);
    	Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_part_sudoku);
    	mBlueSudoku = getResizedBitmap(temp, block_size, block_size);
        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	view_width = getMeasuredWidth();
    	view_height = view_width; //make height and width same
        // The height spec is ignored and the view is made square. For example, a measured width of
        // 910 gives (910 - 10)/9 = 100 pixels per cell.
        mCellWidth = (view_width-(PADDING*2)) /9.0f;
        mCellHeight = (view_height-(PADDING*2))/9.0f;
        // Must run after the cell sizes are set, because both the block bitmap and the text size
        // are derived from them.
        loadResources();
        setMeasuredDimension(view_width, view_height);
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
	    Matrix m = new Matrix();
	    // FILL scales x and y independently, so the aspect ratio is not kept; the filter flag
	    // smooths the scaled result.
	    m.setRectToRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.FILL);
	    return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }
    
    public void adjustTextScale(Paint mPaint, int targetWidth, int targetHeight) {

        String placeHolderText = "9";

        float minTargetDimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());//size of 1dp in device specific pixels
        // To calculate the actual required frame size.
        String[] string_arr = placeHolderText.split("\\r?\\n");
        Rect bounds = new Rect();
        Paint mt = new Paint();
        mt.setTextScaleX(1.0f);
        mt.setTextSize(mPaint.getTextSize());
        float final_width = 0, new_width = 0;
        for (int i = 0; i < string_arr.length; i++) {
            mt.getTextBounds(string_arr[i], 0, string_arr[i].length(), bounds);
            new_width = Math.max(final_width, (bounds.right - bounds.left) * minTargetDimen);
            final_width = new_width;
        }
        new_width = mPaint.measureText(placeHolderText);

        mt.getTextBounds("§µ{", 0, 3, bounds);
        final_width = (bounds.bottom - bounds.top) * minTargetDimen; //this is the line height
        float line_Height = final_width * string_arr.length;

        float targetRatioX = targetWidth/new_width;//the first division gives what should be textscaleX
        float targetRatioY = targetHeight/line_Height;
    }

    /**
     * The text size is the paint's starting size times 0.9 times the smaller of two ratios, capped
     * at 60. x_ratio divides the cell width by the measured width of a "9" in this font. y_ratio
     * divides the cell height by a bounds height taken from a plain Paint of the same size. For
     * example, with a starting size of 12, a width of 7 and a height of 12 in 100-pixel cells, the
     * ratios are about 14.3 and 8.3, so the size becomes 12 × 0.9 × 8.3 ≈ 90.
     */
    private Paint getWordPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/angrybirds-regular.ttf"));

        float minTargetDimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());//size of 1dp in device specific pixels
        // To calculate the actual required frame size.
        String[] string_arr = "9".split("\\r?\\n");
        Rect bounds = new Rect();
        Paint mt = new Paint();
        mt.setTextScaleX(1.0f);
        mt.setTextSize(paint.getTextSize());
        float final_width = 0, new_width = 0;
        for (int i = 0; i < string_arr.length; i++) {
            mt.getTextBounds(string_arr[i], 0, string_arr[i].length(), bounds);
            new_width = Math.max(final_width, (bounds.right - bounds.left) * minTargetDimen);
            final_width = new_width;
        }
        new_width = paint.measureText("9");

        mt.getTextBounds("§µ{", 0, 3, bounds);
        final_width = (bounds.bottom - bounds.top) * string_arr.length; //this is the line height

        float x_ratio = mCellWidth / new_width;
        float y_ratio = mCellHeight / final_width;

        float minRatio = Math.min(60, Math.min(x_ratio, y_ratio));
        paint.setTextSize(paint.getTextSize()*0.9f * minRatio);
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, whether down, move or up, reselects a cell, so dragging moves the
        // selection; returning true keeps the events coming.
        Log.d("Select", "onTouchEvent(" + event.getAction() + ") at (" + event.getX() + ", " + event.getY() + ")");
        float x = event.getX(), y = event.getY();
        // The int casts truncate toward zero, so a touch in the top or left margin still maps to
        // row or column 0. For example, y = 2 with cells of 100 gives -0.03, which becomes row 0.
        // Points past the board give 9 or more, and selectCell drops them.
        int row = (int) ((y-PADDING)/mCellHeight);
        int col = (int) ((x-PADDING)/mCellWidth);
        selectCell(row, col);
        return true;
    }

    /**
     * Only the old and the new cell rects are invalidated, so just those two areas redraw.
     */
    private void selectCell(int row, int col) {
        if (row < 0 || col < 0 || row > 8 || col > 8)
            return;
        Log.d(TAG, "Select cell (" + mSelectedCellRow + ", " + mSelectedCellCol + ") -> ("+ row + ", " + col + ")");
        invalidate(getSelectedCellRect(mSelectedCellRow, mSelectedCellCol));
        mSelectedCellRow = row;
        mSelectedCellCol = col;
        invalidate(getSelectedCellRect(mSelectedCellRow, mSelectedCellCol));
    }

    private Rect getSelectedCellRect(int row, int col) {
    	// The float edges are truncated to int, so neighbouring rects can differ by a pixel.
    	float left = PADDING + col * mCellWidth;
        float top = PADDING + row * mCellHeight;
        Rect rect = new Rect((int) left, (int)top,(int)(left+mCellWidth), (int)(top+mCellHeight));
        return rect;
    }

    /**
     * x is the column and y the row, while Puzzle.getCell takes the row first. A filled cell is
     * never changed, not even to 0. A nonzero value is rejected when it already appears elsewhere
     * in the row, column or block. On success the digit counts are rebuilt.
     */
    protected boolean setTileIfValid(int x, int y, int value) {
        int tiles[] = calculateUsedTiles(x, y);
        if (mPuzzle.getCell(y, x).getValue() != 0) {
            return false;
        }
        if (value != 0) {
            for (int tile : tiles) {
                if (tile == value)
                    return false;
            }
        }
        mPuzzle.getCell(y, x).setValue(value);
        checkUpdatedCells();
        return true;
    }

    public void setSelectedTile(int tile) {
        if (setTileIfValid(mSelectedCellCol, mSelectedCellRow, tile)) {
        	showGreenRect();
        	// Trimming must come before the add, so a new move made after undos discards the
        	// undone entries instead of leaving them in the history.
        	processData();
        	mData.add(String.valueOf(mSelectedCellCol)+","+String.valueOf(mSelectedCellRow)+","+String.valueOf(tile));
        	// currentTurn now points at the new entry, so the next undo clears this move.
        	currentTurn = mData.size()-1;
        	activity.playSoundFile(BasicActivity.NUMBER_SOUND_ID);
        } else {
        	// A rejected move changes neither the board nor the history; the view shakes and the
        	// wrong-move sound plays.
        	showRedRect();
        	Log.d(TAG, "setSelectedTile: invalid: " + tile);
        	this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        	activity.playSoundFile(BasicActivity.WRONG_SOUND_ID);
        }
    }
    
    /**
     * Clears the cell at currentTurn, selects it, then steps back. Any exception, such as nothing
     * left to undo, leaves undo with no effect.
     */
    public void undo(){
    	try{
    		// After the first move currentTurn is 0, so undo clears that cell and sets the turn to
    		// -1. A second undo then reads index -1, throws, and is ignored. With an empty
    		// history, as right after startNewPuzzle, get(0) throws in the same way.
    		mSelectedCellCol = Integer.valueOf(mData.get(currentTurn).split(",")[0]);
    		mSelectedCellRow = Integer.valueOf(mData.get(currentTurn).split(",")[1]);
    		// The cell is set to 0 directly, without going through the checks in setTileIfValid.
    		mPuzzle.getCell(mSelectedCellRow, mSelectedCellCol).setValue(0);
    		checkUpdatedCells();
    		invalidate();
    		// Decremented last, so if any step above throws, the turn stays where it was.
    		currentTurn = currentTurn -1;
    	}catch(Exception e){
    		
    	}
    }
    
    // Drops the history entries after the current turn before a new move is recorded
    private void processData(){
    	// For example, with five entries (0 to 4) and currentTurn at 1 after three undos, entries
    	// 4, 3 and 2 are removed, leaving 0 and 1. After undoing everything currentTurn is -1 and
    	// every entry goes. Removing from the top keeps the indexes of the remaining entries
    	// stable.
    	if(!mData.isEmpty() && currentTurn != mData.size()-1){
    		for(int i=mData.size()-1;i>currentTurn;i--)
    			mData.remove(i);
    	}
    }
    /**
     * Reapplies the entry after currentTurn and selects that cell, then steps forward to it.
     * Exceptions, such as nothing left to redo, are ignored, as in undo.
     */
    public void redo(){
    	try{
    		mSelectedCellCol = Integer.valueOf(mData.get(currentTurn+1).split(",")[0]);
    		mSelectedCellRow = Integer.valueOf(mData.get(currentTurn+1).split(",")[1]);
    		int value = Integer.valueOf(mData.get(currentTurn+1).split(",")[2]);
    		// The value is written directly, without going through the checks in setTileIfValid.
    		mPuzzle.getCell(mSelectedCellRow, mSelectedCellCol).setValue(value);
    		checkUpdatedCells();
    		invalidate();
    		// Moved only after the write succeeds, so a failed read leaves the turn unchanged.
    		currentTurn = currentTurn +1;
    	}catch(Exception e){
    		
    	}
    }
    
    /**
     * Returns, in ascending order, the distinct digits already used by other cells in column x,
     * row y and the surrounding 3×3 block; the cell itself is skipped. c stores each digit at
     * index digit-1, so repeats collapse into one slot. For example, a 5 in the row, a 5 in the
     * block and a 3 in the column give [3, 5].
     */
    private int[] calculateUsedTiles(int x, int y) {
        int c[] = new int[9];

        // same column
        for (int i = 0; i < 9; i++) {
            if (i == y)
                continue;
            int t = mPuzzle.getCell(i, x).getValue();
            if (t != 0)
                c[t - 1] = t;
        }

        // same row
        for (int i = 0; i < 9; i++) {
            if (i == x)
                continue;
            int t = mPuzzle.getCell(y, i).getValue();
            if (t != 0)
                c[t - 1] = t;
        }

        // same cell block
        int startx = (x / 3) * 3;
        // Integer division rounds down to the block's first index; for example, x = 7 gives startx
        // 6 and y = 4 gives starty 3.
        int starty = (y / 3) * 3;
        for (int i = startx; i < startx + 3; i++) {
            for (int j = starty; j < starty + 3; j++) {
                if (i == x && j == y)
                    continue;
                int t = mPuzzle.getCell(j, i).getValue();
                if (t != 0)
                    c[t - 1] = t;
            }
        }

        // Two passes: the first counts the nonzero slots, and the second copies them into an array
        // of exactly that length.
        int nused = 0;
        for (int t : c) {
            if (t != 0)
                nused++;
        }

        int c1[] = new int[nused];
        nused = 0;
        for (int t : c) {
            if (t != 0)
                c1[nused++] = t;
        }
        return c1;
    }

    /**
     * Runs nine whole-board scans, one per digit, for 729 cell reads per call, and fills
     * sum_numbers in place.
     */
    private void checkUpdatedCells() {
        for (int i = 1; i <= 9; i++) {
            sum_numbers[i - 1] = getSumOfNumber(i);
        }
    }

    /**
     * i runs over columns and j over rows, since getCell takes the row first.
     */
    private int getSumOfNumber(int value) {
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (value == mPuzzle.getCell(j, i).getValue()) {
                    sum++;
                }
            }
        }
        return sum;
    }

    /**
     * Returns the field itself, not a copy, so it reflects later moves until startNewPuzzle
     * replaces the array.
     */
    public int[] getSumValues() {
        return sum_numbers;
    }
    
    /**
     * Starts a 1000 ms CountDownTimer with 500 ms ticks, and only onFinish acts: about a second
     * later it clears the flag and redraws.
     */
    private void showGreenRect(){
    	showGreen = true;
    	invalidate();
    	new CountDownTimer(1000, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            	showGreen = false;
        	    invalidate();
            }
         }.start();
    }
    
    /**
     * Uses the same one-second timing as showGreenRect, but for the red flash.
     */
    private void showRedRect(){
    	showRed = true;
    	invalidate();
    	new CountDownTimer(1000, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            	showRed = false;
        	    invalidate();
            }
         }.start();
    }
}
