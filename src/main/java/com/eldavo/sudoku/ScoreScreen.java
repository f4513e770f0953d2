/*
 * Lists the stored best time for each level. loadData reads the best-score array from preferences
 * before initUI attaches the adapter, because the adapter reads that array for both its count and
 * its rows. Each row shows the one-based level and either a formatted time or a placeholder when
 * the score is 0. Back, by key or by button, opens the title screen and finishes this one.
 */
package com.eldavo.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdView;

import org.obtevo.GlobalPreferManager;

public class ScoreScreen extends BasicActivity {
    Button  btn_back;
    ListView listScores;
    int [] mScores;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_screen);
        playSoundFile(BasicActivity.BACK_SOUND_ID);
        // Must run before initUI, because the adapter's getCount reads mScores.length.
        loadData();
        initUI();
        loadAnimation();
        setAds();
    }

    public  void  setAds(){
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSoundFile();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(this,MainScreen.class);
        startActivity(intent);
        finish();
    }

    private void loadData(){
        mScores=GlobalPreferManager.getBestScores();
    }
    private void initUI(){
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                Intent intent=new Intent(ScoreScreen.this,MainScreen.class);
                startActivity(intent);
                finish();
            }
        });
        listScores=(ListView)findViewById(R.id.listScores);
        ScoreAdapter adapter=new ScoreAdapter();
        listScores.setAdapter(adapter);

    }
    private void loadAnimation(){

        // Fades in the whole container at once rather than each row.
        findViewById(R.id.layout_container).startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
    }
    private class ScoreAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // One row per entry in the best-score array.
            return mScores.length;
        }

        @Override
        public Object getItem(int position) {
            return mScores[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; a recycled row has both of its texts
            // overwritten below.
            if(convertView==null){
                convertView =getLayoutInflater().inflate(R.layout.row_score,null);
            }
            TextView txtLevelNumber=(TextView)convertView.findViewById(R.id.txtLevelNumber);
            txtLevelNumber.setText(String.format("LEVEL%d",position+1));
            TextView txtScore=(TextView)convertView.findViewById(R.id.txtScore);
            // A score of 0 means the level has not been won yet, as in the popup's best-score
            // logic, so a placeholder is shown instead of a time.
            txtScore.setText(mScores[position]==0?"-- : --": GlobalPreferManager.getTimeFormat(mScores[position]));
            return convertView;
        }
    }
}
