/*
 * Plays a list of audio files, passed in by name from the previous screen, from a folder on
 * external storage, and shows them in a list with the playing row tinted. onCreate turns the names
 * into row objects, wires list taps and the play/pause, next, previous, shuffle and repeat
 * buttons, then starts the first track. playSong resets the one MediaPlayer, loads a file and
 * starts a 100 ms handler loop that updates the time labels and the seek bar; dragging the bar
 * stops that loop, seeks and restarts it. currentIndex is shared state read by the buttons, the
 * completion handler and every row's getView, so changes to it are followed by Adapter() to redraw
 * and usually PrzewinListe() to scroll. onDestroy stops the loop and releases the player.
 */
package myplaylists.myplaylists;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity itself is the player's completion listener and the seek bar's change listener, so
 * those callbacks below act on this activity's fields.
 */
public class MainActivity3 extends Activity implements MediaPlayer.OnCompletionListener,SeekBar.OnSeekBarChangeListener {

    /**
     * The single player reused for every track: playSong resets it rather than creating a new one,
     * and onDestroy releases it.
     */
    private MediaPlayer mp;
    public ListView listView;
    private LinearLayout rl;
    private AdapterPlikow adapter;
    /**
     * Row objects for the list, one per name in list1 and in the same order, so a row position is
     * also an index into list1.
     */
    List<Konstruktor> fls;
    public int[] colors;
    /**
     * currentIndex is the list1 position of the loaded track and the row getView tints; lastIndex
     * marks where onCompletion stops advancing.
     */
    private int lastIndex,currentIndex = 0;
    /**
     * Scroll target read by PrzewinListe; callers copy currentIndex or the tapped position into it
     * before scrolling.
     */
    public int liczba;
    public ArrayList<String> list1 = new ArrayList<String>();
    private Button btn_resource;
    public ArrayList<File> fileList = new ArrayList<File>();
    private MediaController mc;
    private Handler handler = new Handler();
    private boolean isPlayed = false;
    /**
     * Folder name under the external storage root that both playSong and playMedia read tracks
     * from.
     */
    public static String Katalog = "MyPlaylists";
    /**
     * Sent back to MainActivity1 as the "key" extra by Back(); nothing in this class changes it
     * from the empty string.
     */
    public String FileMenu = "";
    InterstitialAd mInterstitialAd;
    private ImageButton przyciskPlay;
    private ImageButton przyciskNas;
    private ImageButton przyciskPop;
    private ImageButton przyciskMieszaj;
    private ImageButton przyciskPowtarzaj;
    /**
     * Runs mUpdateTimeTask on the main thread, where the views it touches may be updated.
     */
    private Handler mHandler = new Handler();
    private SeekBar songProgressBar;
    private TextView czasAkt;
    private TextView czas;
    /**
     * Shuffle and repeat flags; the two button handlers keep at most one of them true, and
     * onCompletion checks repeat first.
     */
    private boolean mieszanie = false;
    private boolean powtarzanie = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        czasAkt =(TextView)findViewById(R.id.czasAkt);
        czas =(TextView)findViewById(R.id.czas);
        songProgressBar=(SeekBar)findViewById(R.id.songProgressBar);
        // The completion listener must be set before the first playSong at the end of onCreate, or
        // the first track's end would not advance.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        songProgressBar.setOnSeekBarChangeListener(this);
        przyciskPlay=(ImageButton)findViewById(R.id.btnPlay);
        przyciskNas=(ImageButton)findViewById(R.id.btnNext);
        przyciskPop=(ImageButton)findViewById(R.id.btnPrevious);
        przyciskMieszaj=(ImageButton)findViewById(R.id.btnShuffle);
        przyciskPowtarzaj=(ImageButton)findViewById(R.id.btnRepeat);
        liczba = 0;
        colors = new int[] { 0x30FF0000, 0x300000FF};

        Intent i = getIntent();
        fls = new ArrayList<Konstruktor>();
        list1=(ArrayList<String>) i.getSerializableExtra("key2");
        // onCompletion stops auto-advancing after lastIndex.
        // The "key2" extra must hold the ArrayList<String> of file names.
        lastIndex = list1.size() -1;
        for(int iii =0;iii < list1.size();iii++)
        {
            try{

                // Row labels are numbered from 1, for example "1.song.mp3", while currentIndex and
                // list positions start at 0.
                fls.add(new Konstruktor((iii+1)+"."+ list1.get(iii).toString(),".",".", false, "nuta16"));
            } catch(Exception e){}
        }
        currentIndex = 0;
        Button button=(Button)findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Back();
            }
        });

        listView= (ListView) findViewById(R.id.list);
        // Anonymous adapter whose getView tints the current row; Adapter() builds an identical
        // one, so a change to the highlighting must be made in both.
        adapter = new AdapterPlikow(this, R.layout.activity_main, fls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Only the row at currentIndex gets the translucent blue, with alpha 0x30, about
                // 19%. kolory is sized by list1 and indexed by position, so fls and list1 must have
                // the same length.
                int kolory[] = new int [list1.size()];

                // highlight only the row of the song that is playing
                for (int jj = 0;jj< list1.size();jj++){
                    if (jj!= (currentIndex)){
                        kolory[jj] = Color.TRANSPARENT;
                    }else{
                        kolory[jj] = 0x300000FF;
                    }
                }
                view.setBackgroundColor(kolory[position]);
                return view;
            }
        };

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                liczba = position;
                PrzewinListe();
                // playSong resets the player anyway; stopping first only silences the old track
                // before the new one is prepared.
                if (mp.isPlaying()) {
                    mp.stop();
                }
                // currentIndex must be updated before Adapter() so the rebuilt rows highlight the
                // new track.
                currentIndex = position;
                Adapter();

                    playSong(list1.get(currentIndex).toString());

            }
        });
        // Starts the first track as soon as the screen opens; the list must hold at least one
        // name, since get(0) is called unconditionally.
        playSong(list1.get(currentIndex).toString());

        przyciskPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles between pause and resume; the icon shows stop while playing and play
                // while paused, and the progress loop keeps ticking during a pause.
                if(mp.isPlaying()){
                    if(mp!=null){
                        mp.pause();
                        przyciskPlay.setImageResource(R.drawable.play);
                    }
                }else if (mp != null) {
                        mp.start();
                        przyciskPlay.setImageResource(R.drawable.stop);
                    }
            }
        });

        przyciskNas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // After the last track, next wraps to index 0.
                if (currentIndex < (list1.size() - 1)) {
                    // The new name is played before currentIndex moves, so the highlight refreshes
                    // only after loading; with 5 tracks at index 2, next plays index 3.
                    playSong(list1.get(currentIndex + 1).toString());
                    currentIndex = currentIndex + 1;
                    liczba = currentIndex;
                    Adapter();
                    PrzewinListe();
                }
                else{
                    playSong(list1.get(0).toString());
                    currentIndex = 0;
                    liczba = currentIndex;
                    Adapter();
                    PrzewinListe();
                }

            }
        });

        przyciskPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Previous wraps the other way: at index 0 with 5 tracks it plays index 4.
                if(currentIndex >0){
                    playSong(list1.get(currentIndex-1).toString());
                    currentIndex = currentIndex - 1;
                    liczba  = currentIndex;
                    Adapter();
                    PrzewinListe();
                }else{
                    playSong(list1.get(list1.size()-1));
                    currentIndex = list1.size() -1;
                    liczba = currentIndex;
                    Adapter();
                    PrzewinListe();
                }
            }
        });

        przyciskMieszaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View przycisk) {
                // Turning shuffle on also clears repeat and its button's selected state, so the
                // buttons' look always matches the two flags.
                if(mieszanie){
                    mieszanie=false;
                    przyciskMieszaj.setSelected(false);
                }else{
                    mieszanie=true;
                    powtarzanie=false;
                    przyciskMieszaj.setSelected(true);
                    przyciskPowtarzaj.setSelected(false);
                }
            }
        });
        przyciskPowtarzaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Mirrors the shuffle handler: enabling repeat clears shuffle so onCompletion sees
                // only one mode.
                if(powtarzanie){
                    powtarzanie=false;
                    przyciskPowtarzaj.setSelected(false);
                }else{
                    powtarzanie=true;
                    mieszanie=false;
                    przyciskPowtarzaj.setSelected(true);
                    przyciskMieszaj.setSelected(false);
                }
            }
        });
    }

/**
 * Posting to the list defers the scroll until after pending layout, such as a fresh adapter from
 * Adapter(); selecting liczba - 2 leaves the playing row about third from the top, e.g. liczba 7
 * puts row 5 first.
 */
private void PrzewinListe(){
    listView.post(new Runnable() {
        @Override
        public void run() {
            listView.setSelection(liczba - 2);
        }
    });
}

    /**
     * reset() returns the player to its idle state, the only state in which setDataSource is
     * allowed; prepare() is synchronous, so the UI thread waits while the file loads. On any
     * caught failure the stack trace is logged and the icon, seek bar and loop are left as they
     * were.
     */
    public void playSong(String songName){

        try {
            mp.reset();
            // songName is a file name relative to the Katalog folder on external storage.
            Uri myUri1 = Uri.parse("file://" +  Environment.getExternalStorageDirectory().getPath() + "/" + Katalog + "/" + songName);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(getApplicationContext(),myUri1);
                mp.prepare();
                mp.start();

            przyciskPlay.setImageResource(R.drawable.stop);

            // A maximum of 100 makes the bar's progress a percentage, which mUpdateTimeTask and
            // onStopTrackingTouch both assume.
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);

            updateProgressBar();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // formats milliseconds as [h:]m:ss
    public String milisekundyCzas(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Worked example: 3725000 ms gives hours 1, minutes 2, seconds 5, shown as "1:2:05";
        // minutes are not zero-padded and hours appear only when non-zero.
        long hours = milliseconds / (1000*60*60);
        long minutes = milliseconds % (1000*60*60) / (1000*60);
        long seconds = (milliseconds % (1000*60*60)) % (1000*60) / 1000;
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * The first tick runs 100 ms later; the task then reschedules itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }
    /**
     * Reschedules itself every 100 ms until removed by onStartTrackingTouch, onStopTrackingTouch
     * or onDestroy.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            czas.setText(""+milisekundyCzas(totalDuration));
            czasAkt.setText(""+milisekundyCzas(currentDuration));

            // Multiplying before dividing keeps the integer percentage from truncating to 0; for
            // example, 45000 ms into a 180000 ms track gives 4500000 / 180000 = 25. A duration of
            // 0, as after a track fails to load, gives 0.
            int progress = totalDuration > 0 ? mp.getCurrentPosition()*100/mp.getDuration() : 0;
            songProgressBar.setProgress(progress);

            mHandler.postDelayed(this, 100);
        }
    };
    /**
     * Left empty so a drag does not seek continuously; the seek happens once, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop so it cannot move the thumb back to the playing position while the user
        // drags it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The duration is cut to whole seconds before scaling: 180500 ms becomes 180, and progress
        // 25 gives 0.25 * 180 * 1000 = 45000 ms.
        int totalDuration = mp.getDuration()/1000;
        double tmp = seekBar.getProgress()/100.0;
        double tmp1 = tmp*totalDuration*1000;
        int currentPosition = (int) tmp1;

        mp.seekTo(currentPosition);

        // Restarts the time and bar updates stopped when the drag began.
        updateProgressBar();



    }

    /**
     * Repeat replays currentIndex without scrolling; shuffle picks any index uniformly, including
     * the one just played.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if(powtarzanie){
            Adapter();
            playSong(list1.get(currentIndex).toString());
        } else if(mieszanie){
            Random rand = new Random();
            currentIndex = rand.nextInt(list1.size());
            Toast.makeText(getApplicationContext(), "Random: " + currentIndex, Toast.LENGTH_LONG).show();
            liczba = currentIndex;
            PrzewinListe();
            Adapter();
            playSong(list1.get(currentIndex).toString());
        } else{
            // Without shuffle or repeat, play moves forward one track. After the last track,
            // currentIndex stays on it, as the player does, nothing plays, and the highlight stays
            // on its row.
            currentIndex++;
            Toast.makeText(getApplicationContext(), "Numer: " + currentIndex, Toast.LENGTH_LONG).show();
            // With 3 tracks, lastIndex is 2: finishing index 1 moves to 2 and plays it; finishing
            // index 2 makes 3, equal to lastIndex + 1, so playback ends.
            if(currentIndex != lastIndex +1) {
                liczba = currentIndex;
                PrzewinListe();
                Adapter();
                playSong(list1.get(currentIndex).toString());
            } else {
                currentIndex = lastIndex;
            }
        }
    }
    /**
     * Replaces mp with a fresh player and builds a MediaController whose hide() shows it again,
     * keeping it on screen.
     */
    public void init() {
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);

        mc = new MediaController(this) {

            @Override
            public void hide() {
                mc.show(0);
            }

        };
        mc.requestFocus();
        mc.setEnabled(true);

        Log.d("XNIC", "NIC ");
    }

    /**
     * Stops playback and opens MainActivity1 with FileMenu under "key"; this activity is not
     * finished here.
     */
    public void Back(){
        if (mp.isPlaying()) {
            mp.stop();
        }
        Intent i = new Intent(this, MainActivity1.class);
        i.putExtra("key", FileMenu);
        startActivity(i);
    }
    /**
     * When isPlayed is set this only resumes through start(); otherwise it loads from a fixed
     * /sdcard path rather than the external storage path playSong uses, and needs an idle player,
     * such as one just made by init().
     */
    public void playMedia(String string)
            throws IllegalStateException, IOException {
        if (isPlayed) {
            start();
        }
        else {

            Log.d("XXXX", "Could not open file1 ");
            Uri myUri1 = Uri.parse("file:///sdcard/" + Katalog + "/" + string);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(getApplicationContext(), myUri1);
            mp.prepare();
            mp.start();
        }

    }
    protected void onStart1() {
        }

    /**
     * Shows the controller once a track is ready and clears isPlayed so the next playMedia loads a
     * file rather than resuming.
     */
    public void onPrepared(MediaPlayer mp) {
        mc.setEnabled(true);
        mc.show();
        isPlayed = false;
    }

    /**
     * Detaches the list and sets a fresh adapter over the same fls so every visible row re-runs
     * getView against the current currentIndex; callers follow it with PrzewinListe to bring the
     * playing row back into view.
     */
    public void Adapter(){
        listView.setAdapter(null);
        adapter = new AdapterPlikow(this, R.layout.activity_main, fls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                int kolory[] = new int [list1.size()];

                for (int jj = 0;jj< list1.size();jj++){
                    if (jj!= (currentIndex)){
                        kolory[jj] = Color.TRANSPARENT;
                    }else{
                        kolory[jj] = 0x300000FF;
                    }
                }
                view.setBackgroundColor(kolory[position]);
                return view;
            }
        };

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
    /**
     * A completion path built on init() and playMedia: it plays currentIndex and only then
     * increments it, and at the end sets isPlayed so a later playMedia resumes instead of loading.
     */
    public void onCompletion1(MediaPlayer arg0) {
        if (currentIndex != lastIndex+1) {
            Adapter();
            mc.show();
            isPlayed = false;
            init();
            try {
                Log.d("XXXX", "Could not open file ");
                playMedia(list1.get(currentIndex).toString());
                setButtonEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
              }
            currentIndex++;
        } else {
            isPlayed = true;
            mc.show();
        }
    }

    private void setButtonEnabled(boolean b) {
        btn_resource.setEnabled(b);
    }

    /**
     * Returns false so the touch still reaches other handlers after the controller is shown.
     */
    public boolean onTouch(View v, MotionEvent event) {
        mc.setEnabled(true);
        mc.show();
        return false;
    }

    /**
     * Always true, as are canSeekBackward and canSeekForward.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    /**
     * Returns the playback position in milliseconds, the same value as getCurrentPosition.
     */
    public int getBufferPercentage() {
        int percentage = mp.getCurrentPosition();
        return percentage;
    }

    public int getCurrentPosition() {
        return mp.getCurrentPosition();
    }

    public int getDuration() {
        return mp.getDuration();
    }

    public boolean isPlaying() {
        return mp.isPlaying();
    }

    public void pause() {
        mp.pause();
    }

    public void seekTo(int pos) {
        mp.seekTo(pos);
    }

    /**
     * Resumes the player and shows the controller, so mc must already exist from init().
     */
    public void start() {
        mp.start();
        mc.setEnabled(true);
        mc.show();
    }
    /**
     * The update task is removed before release so a pending tick cannot call getDuration or
     * getCurrentPosition on a released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.stop();
        mp.release();

    }

}
