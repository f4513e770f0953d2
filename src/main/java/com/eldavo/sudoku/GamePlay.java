/*
 * Runs one Sudoku level. A worker thread generates the puzzle, then the UI thread hands it to the
 * board view, refreshes the number buttons and starts a one-second timer. Tapping a number button
 * flips it; when the flip ends, the digit becomes the board's selected tile, the buttons are
 * refreshed and the board is checked for completion. A completed board opens a popup that stores
 * the best time for the level and offers restart or the next level. The timer, puzzle and level
 * index are shared fields, so restart and next level each stop the running timer before another
 * starts.
 */
package com.eldavo.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldavo.sudoku.generator.StandardSudokuGenerator;
import com.eldavo.sudoku.puzzle.Puzzle;
import com.eldavo.sudoku.puzzle.StandardPuzzle;

import java.util.Timer;
import java.util.TimerTask;

import org.obtevo.GlobalPreferManager;
import org.obtevo.SudokuView;

public class GamePlay extends BasicActivity implements View.OnClickListener {

    SudokuView mSudokuBoard;
    Puzzle mPuzzle;
    /**
     * Grid taken from the generated puzzle, kept so restartLevel can rebuild the same starting
     * puzzle without generating again.
     */
    int[][] puzzle_array;
    TextView txtLevelNumber,txtTime;
    /**
     * Zero-based level index from the "level" extra, default 0; it is shown to the player as index
     * plus one and used as the index into the best-score array.
     */
    int level_index=0;
    ImageView img_loading,btn_reset,btn_redo,btn_undo,btn_number1,btn_number2,btn_number3,btn_number4,btn_number5,btn_number6,btn_number7,btn_number8,btn_number9;
    Animation anim_flip;
    Timer timer;

    /**
     * Digit 1 to 9 that was tapped last; it is read only when the flip animation ends, so a later
     * tap made before that point wins.
     */
    private int selectedNum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        level_index=getIntent().getIntExtra("level",0);
        playSoundFile(BasicActivity.BACK_SOUND_ID);
        // PREVENT_SLEEPING, default true, keeps the screen on for the whole game.
        if(GlobalPreferManager.getBoolean("PREVENT_SLEEPING",true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        initUI();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSoundFile();
        // Ends the timer's once-a-second UI posts after the screen goes away; stopTimer tolerates
        // a timer that never started.
        stopTimer();
    }

    /**
     * Generation runs on a worker thread. The board and timer are touched only inside
     * runOnUiThread, once generation is done, and not once the screen is finishing.
     */
    private void loadData(){
        // For example, level index 0 shows "LEVEL1".
        txtLevelNumber.setText("LEVEL"+(level_index+1));
        img_loading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StandardSudokuGenerator generator = new StandardSudokuGenerator();
                // The argument grows by 2 per level: 25 for index 0 and 47 for index 11, the last
                // index before the win popup sends the player back to level selection.
                mPuzzle = generator.generate(level_index*2+25);
                // mPuzzle and puzzle_array are written here on the worker thread and read on the
                // UI thread only after the post below.
                puzzle_array =mPuzzle.getArray();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) return;
                        img_loading.setVisibility(View.INVISIBLE);
                        mSudokuBoard.startNewPuzzle(mPuzzle);
                        updateNumberButtons();
                        startTimer();
                    }
                });
            }
        }).start();
    }

    private void checkGameWin(){
        // Entry i is read as the count for digit i+1, the same reading updateNumberButtons uses to
        // hide button i+1 at 9.
        int [] sum_nums = mSudokuBoard.getSumValues();
        int total_sum=0;
        for (int i=0;i<9;i++){
            total_sum+=sum_nums[i];
        }
        // Nine digits placed nine times each gives 9 × 9 = 81, which is taken as a full board; any
        // smaller total leaves the game running.
        if(total_sum==81) {
            showGameWinPopup();
            stopTimer();
        }

    }
    private void showGameWinPopup(){
        View popupView = getLayoutInflater().inflate(R.layout.popup_result_screen,null);
        final PopupWindow mPopup= new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView txtLevel=(TextView)popupView.findViewById(R.id.txtLevel);
        TextView txtBestScore=(TextView)popupView.findViewById(R.id.txtBestScore);
        TextView txtYourScore=(TextView)popupView.findViewById(R.id.txtYourScore);

        ImageView btn_restart=(ImageView)popupView.findViewById(R.id.btn_restart);
        ImageView btn_next=(ImageView)popupView.findViewById(R.id.btn_next);
        // A stored 0 means the level has no best time yet, so the current time is taken as it is.
        // Otherwise the smaller time wins: stored 300 and time 240 gives 240, while time 360 keeps
        // 300.
        int best_score= GlobalPreferManager.getBestScores()[level_index];
        if(best_score==0){
            best_score=time;
        }else if(time<best_score){
            best_score=time;
        }
        // Written back even when the best time is unchanged.
        GlobalPreferManager.setBestScoreOnLevel(level_index,best_score);
        txtBestScore.setText("Best Score      "+GlobalPreferManager.getTimeFormat(best_score));
        txtYourScore.setText("Your Score      "+GlobalPreferManager.getTimeFormat(time));
        txtLevel.setText(String.format("LEVEL%d",level_index+1));
        btn_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                mPopup.dismiss();
                restartLevel();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                // Indices 0 to 11 make twelve levels, matching the twelve level buttons; after
                // index 11 the player goes back to level selection.
                if(level_index<11){
                    nextLevel();
                }else {
                    Intent intent=new Intent(GamePlay.this,SelectLevelScreen.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        mPopup.showAsDropDown(popupView,0,0);

    }
    private void restartLevel(){
        stopTimer();
        // Rebuilding from the saved grid gives the same starting puzzle. The timer is stopped
        // first so that only one Timer runs, and time counts again from 0.
        mPuzzle =new StandardPuzzle(puzzle_array);
        Log.e("puzzle", mPuzzle.toString());
        mSudokuBoard.startNewPuzzle(mPuzzle);
        updateNumberButtons();
        startTimer();
    }
    private void nextLevel(){
        stopTimer();
        // Incremented before loadData, which reads level_index for both the label and the
        // generation size.
        level_index=level_index+1;
        loadData();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, level selection is opened explicitly and this screen is
        // finished.
        super.onBackPressed();
        Intent intent=new Intent(this,SelectLevelScreen.class);
        startActivity(intent);
        finish();
    }

    private void initUI(){
        anim_flip= AnimationUtils.loadAnimation(this,R.anim.to_middle);
        anim_flip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The tile is applied only when the flip ends, using whatever selectedNum holds at
                // that moment; the button refresh and the win check follow in that order.
                mSudokuBoard.setSelectedTile(selectedNum);
                updateNumberButtons();
                checkGameWin();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                Intent intent=new Intent(GamePlay.this,SelectLevelScreen.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                restartLevel();
            }
        });
        findViewById(R.id.btn_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                mSudokuBoard.redo();
                updateNumberButtons();
            }
        });
        findViewById(R.id.btn_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                mSudokuBoard.undo();
                updateNumberButtons();
            }
        });
        // SHOW_TIMER defaults to false. Hiding the clock leaves the timer running, so the win
        // popup still gets a time.
        if(!GlobalPreferManager.getBoolean("SHOW_TIMER",false)){
            findViewById(R.id.layout_clock).setVisibility(View.INVISIBLE);
        }
        // The number buttons must be bound here before setOnClickListener(this) below, and before
        // any use by updateNumberButtons or onClick.
        mSudokuBoard=(SudokuView)findViewById(R.id.sudokuView);
        txtLevelNumber=(TextView)findViewById(R.id.txtLevelNumber);
        txtTime=(TextView)findViewById(R.id.txtTime);
        img_loading=(ImageView)findViewById(R.id.img_loading);
        btn_reset=(ImageView)findViewById(R.id.btn_reset);
        btn_redo=(ImageView)findViewById(R.id.btn_redo);
        btn_undo=(ImageView)findViewById(R.id.btn_undo);

        btn_number1=(ImageView)findViewById(R.id.btn_number1);
        btn_number2=(ImageView)findViewById(R.id.btn_number2);
        btn_number3=(ImageView)findViewById(R.id.btn_number3);
        btn_number4=(ImageView)findViewById(R.id.btn_number4);
        btn_number5=(ImageView)findViewById(R.id.btn_number5);
        btn_number6=(ImageView)findViewById(R.id.btn_number6);
        btn_number7=(ImageView)findViewById(R.id.btn_number7);
        btn_number8=(ImageView)findViewById(R.id.btn_number8);
        btn_number9=(ImageView)findViewById(R.id.btn_number9);

        btn_number1.setOnClickListener(this);
        btn_number2.setOnClickListener(this);
        btn_number3.setOnClickListener(this);
        btn_number4.setOnClickListener(this);
        btn_number5.setOnClickListener(this);
        btn_number6.setOnClickListener(this);
        btn_number7.setOnClickListener(this);
        btn_number8.setOnClickListener(this);
        btn_number9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for any view this listener receives; only the nine number buttons
        // are registered.
        playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
        if(v==btn_number1){
            selectedNum=1;
            // All nine buttons share one animation instance, and its end listener carries out the
            // selection.
            btn_number1.startAnimation(anim_flip);
        }
        if(v==btn_number2){
            selectedNum=2;
            btn_number2.startAnimation(anim_flip);
        }
        if(v==btn_number3){
            selectedNum=3;
            btn_number3.startAnimation(anim_flip);
        }
        if(v==btn_number4){
            selectedNum=4;
            btn_number4.startAnimation(anim_flip);
        }
        if(v==btn_number5){
            selectedNum=5;
            btn_number5.startAnimation(anim_flip);
        }
        if(v==btn_number6){
            selectedNum=6;
            btn_number6.startAnimation(anim_flip);
        }
        if(v==btn_number7){
            selectedNum=7;
            btn_number7.startAnimation(anim_flip);
        }
        if(v==btn_number8){
            selectedNum=8;
            btn_number8.startAnimation(anim_flip);
        }
        if(v==btn_number9){
            selectedNum=9;
            btn_number9.startAnimation(anim_flip);
        }
    }
    /**
     * With REMOVE_NUMBER on, a number button is hidden while all nine of its digit are on the board.
     */
    private void updateNumberButtons(){
        // Index i holds the button for digit i+1, matching the order of the board's count array.
        ImageView[] buttons={btn_number1,btn_number2,btn_number3,btn_number4,btn_number5,btn_number6,btn_number7,btn_number8,btn_number9};
        int[] sum_nums=mSudokuBoard.getSumValues();
        boolean remove=GlobalPreferManager.getBoolean("REMOVE_NUMBER",true);
        for(int i=0;i<9;i++){
            buttons[i].setVisibility(remove&&sum_nums[i]==9?View.INVISIBLE:View.VISIBLE);
        }
    }
    /**
     * Seconds counted since startTimer, the value shown on the clock and stored as the score.
     */
    int time=0;
    private void startTimer(){
        // Reset first so that restart and next level both count from zero.
        time=0;
        timer=new Timer();
        TimerTask mTask=new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the text update and the increment
                // are posted to the UI thread. Time is shown before it is increased, so the first
                // tick shows 0.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtTime.setText(GlobalPreferManager.getTimeFormat(time));
                        time++;
                    }
                });
            }
        };

        // Runs with no initial delay, then every 1000 ms.
        timer.schedule(mTask,0,1000);
    }
    private void stopTimer(){
        try{
            // timer is null before the first startTimer, for example when the screen is destroyed
            // while the puzzle is still generating; that exception is caught.
            timer.cancel();
        }catch (Exception e){

        }

    }
}
