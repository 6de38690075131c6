/*
 * Lists the mp3 files in the MyPlaylists folder on external storage. The user can pick one, play
 * it, delete it or add its name to a playlist, which is then handed to another activity. onCreate
 * fills the parallel lists through fill, then shows fls in a single-choice ListView whose adapter
 * highlights one row. Clicks update LastSelected and Name, which the play, delete and add buttons
 * read: playMusic and deleteFile build the file path from Name, and deleteFile removes the entry
 * at LastSelected.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity1 extends Activity {

    /**
     * Folder name under the external storage root; every path in this class is built as storage
     * root + "/" + Katalog + "/" + file name.
     */
    public static String Katalog = "MyPlaylists";
    private String root;
    private TextView text1,text2;
    public MediaPlayer mPlayer;
    /**
     * Subfolder entries found by fill; they are collected and sorted but never shown by the list
     * view.
     */
    List<Konstruktor> dir;
    private File currentDir;
    private AdapterPlikow adapter;
    View aktualny,poprzedni;
    /**
     * Position of the last clicked row, read later by the runnable that PrzewinListe posts.
     */
    public int liczba;
    public int ktory;
    /**
     * Entries for the mp3 files; this list backs both adapters, so row positions are indexes into
     * it.
     */
    List<Konstruktor> fls;
    ArrayAdapter<String> adapter3;
    File filechosen;
    private List<String> item = null;
    private List<String> path = null;
    public ArrayList<String> list=new ArrayList<String>();
    ListView listView2;
    /**
     * Index into fls of the highlighted row; deleteFile removes the entry at this index.
     */
    public int LastSelected=0;
    /**
     * File name of the selected row; it stays empty while no row has been drawn or clicked, which
     * Playlis checks.
     */
    public String Name="";
    /**
     * Files accepted by fill, in listing order and not sorted; Playlis uses it only to test
     * whether any mp3 exists.
     */
    public  ArrayList <File> fileList = new ArrayList<File>();
    /**
     * Names added by Playlis, duplicates allowed, sent whole to MainActivity3 by StartPlaylist.
     */
    public ArrayList<String> Playlist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        mPlayer = new MediaPlayer();
        text1=(TextView)findViewById(R.id.TextView02);

        root = Environment.getExternalStorageDirectory().toString()+"/" + Katalog +"/";
        dir = new ArrayList<>();
        fls =  new ArrayList<>();

        filechosen = new File(Environment.getExternalStorageDirectory().toString()+"/");
        listView2 = (ListView) findViewById(R.id.listView4);
        currentDir = new File(Environment.getExternalStorageDirectory().toString()+"/" + Katalog +"/");
        liczba=0;
        // fill must run before the adapter exists so the first draw has rows; with an empty folder
        // getView is never called and Name stays empty.
        fill(currentDir);
        // Initial adapter: every draw paints the first row translucent blue (alpha 0x30) and sets
        // Name and LastSelected back to the first file, so until a row is clicked the first file
        // is the selection.
        adapter = new AdapterPlikow(this, R.layout.activity_main, fls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                int[] kolory = new int[fls.size()];
                for(int jj=0;jj<fls.size();jj++){
                    if(jj==0) {
                        kolory[jj] = Color.parseColor("#300000FF");
                    }
                    else
                        kolory[jj] = Color.TRANSPARENT;
                }
                view.setBackgroundColor(kolory[position]);
                Name=fls.get(0).pobierzNazwe().toString();
                LastSelected=0;
                return view;
            }
        };
        listView2.setAdapter(adapter);
        listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ((BaseAdapter) listView2.getAdapter()).notifyDataSetChanged();
        // A click records the position, scrolls, and rebuilds the adapter so the highlight follows
        // LastSelected instead of being reset to row 0.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
                liczba=position;
                PrzewinListe();
                Konstruktor kk = adapter.getItem(position);
                LastSelected=position;
                String itemValue = kk.pobierzNazwe().toString();
                Name=itemValue;
                Adapter();
            }
        });
    }


    /**
     * Appends to dir, fls, list and fileList without clearing them, so callers clear first, as the
     * delete case does. listFiles returns null for a missing or unreadable folder; the for-each
     * then throws and the empty catch leaves the lists unchanged.
     */
    private void fill(File f)
    {

        File[]dirs = f.listFiles();

        setTitle("Current Dir: "+f.getName());

        try{
            for(File ff: dirs)
            {
                // java.sql.Date is used here only as a Date holding the millisecond timestamp,
                // which is formatted as date and time for each entry.
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);

                if(ff.isDirectory()){

                    File[] fbuf = ff.listFiles();
                    int buf = 0;
                    if(fbuf != null){
                        buf = fbuf.length;
                    }
                    else buf = 0;


                    String num_item = String.valueOf(buf);
                    if(buf == 0) num_item = num_item + " item";
                    else num_item = num_item + " items";

                    dir.add(new Konstruktor(ff.getName(),date_modify,ff.getAbsolutePath(),ff.isDirectory(),"folder1"));

                }
                // Only non-directories whose name ends with the lowercase text mp3 are accepted,
                // so a name like Song.MP3 is skipped.
                if ( ff.isDirectory()==false &&(ff.getName().endsWith("mp3")))
                {
                fls.add(new Konstruktor(ff.getName(),date_modify,ff.getAbsolutePath(),ff.isDirectory(),"nuta16"));
                list.add(ff.getName());
                    fileList.add(ff);
            }
            }
        }
        catch(Exception e)
        {

        }
        // Each list is sorted on its own: list by string order, fls and dir by Konstruktor's
        // compareTo; fileList keeps listing order.
        Collections.sort(dir);
        Collections.sort(fls);
        Collections.sort(list);


    }
    private void PrzewinListe()
    {
        // Posted so the selection runs after the list view handles the adapter change. Clicking
        // position 5 puts row 3 at the top, leaving two rows above the clicked one.
        listView2.post(new Runnable() {
            @Override
            public void run() {
                listView2.setSelection(liczba-2);
            }
        });
    }
    /**
     * Replaces the adapter instead of only notifying, because the onCreate adapter would reset
     * Name and LastSelected to the first row on the next redraw.
     */
    public void Adapter()
    {
        listView2.setAdapter(null);
        adapter = new AdapterPlikow(this, R.layout.activity_main, fls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The array holds a color for every row but only kolory[position] is read, so a
                // row is blue exactly when its position equals LastSelected.
                int[] kolory = new int[fls.size()];
                for(int jj=0;jj<fls.size();jj++){
                    if(jj!=LastSelected) {
                        kolory[jj] = Color.TRANSPARENT;
                    }
                    else
                        kolory[jj] = Color.parseColor("#300000FF");
                }
                view.setBackgroundColor(kolory[position]);
                return view;
            }
        };
        listView2.setAdapter(adapter);
        listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ((BaseAdapter) listView2.getAdapter()).notifyDataSetChanged();
    }

    public void onClick(View view)
    {

        // Every case except button5 stops playback first.
        switch(view.getId())
        {
            case R.id.button1:
                Stop();
                // deleteFile removes the selected entry; the lists are then cleared and refilled
                // from disk so all four match the folder again, reusing the same list objects the
                // adapter was given.
                deleteFile(Environment.getExternalStorageDirectory().getPath()+"/"+Katalog+"/"+Name,Name);
                dir.clear();
                fls.clear();
                list.clear();
                fileList.clear();
                currentDir = new File(Environment.getExternalStorageDirectory().toString()+"/" + Katalog +"/");
                fill(currentDir);
                // As when the folder opens, the first file is selected again.
                LastSelected=0;
                if(!fls.isEmpty()) Name=fls.get(0).pobierzNazwe().toString();
                ((BaseAdapter) listView2.getAdapter()).notifyDataSetChanged();

                break;
            case R.id.button2:
                Stop();
                playMusic(Name);
                break;
            case R.id.button3:
                Stop();
                Back();
                break;
            case R.id.button4:
                Stop();

                break;
            case R.id.button5:
                Playlis();

                break;
            case R.id.button6:
                Stop();
                StartPlaylist();

                break;
        }
    }
    /**
     * Sends the playlist as the key2 extra only when it holds at least one name; otherwise a toast
     * asks for a file.
     */
    public void StartPlaylist()
    {
        if(!Playlist.isEmpty()) {
            Intent i = new Intent(this, MainActivity3.class);
            i.putExtra("key2", Playlist);
            startActivity(i);
        }
        else
            Toast.makeText(getApplicationContext(),"Add file to your Playlist.", Toast.LENGTH_LONG).show();
    }
    /**
     * Adds the selected name even if it is already present; nothing happens when Name is empty,
     * and a toast is shown when the folder had no mp3 files.
     */
    public void Playlis()
    {
        if(!fileList.isEmpty()) {
            if(Name.equals(""))

            {
            }
            else {
                Playlist.add(Name.toString());
                Toast.makeText(getApplicationContext(),Name+" added", Toast.LENGTH_SHORT).show();
            }
        }
        else
            Toast.makeText(getApplicationContext(),"Add file to your Playlist.", Toast.LENGTH_LONG).show();
    }
    public  void Back()
    {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("key1", "key2");
        startActivity(i);
    }
    /**
     * Removes every entry equal to mp3, so duplicates added earlier all go.
     */
    public void UsunzPlaylisty(String mp3)
    {
            for(int jj=0;jj<Playlist.size();jj++)
            {
                if(Playlist.get(jj).toString().equals(mp3)) {
                    Playlist.remove(jj);
                    // stay on this index, the next entry moved into it
                    jj--;
                }
            }
    }
    /**
     * Works on Name and LastSelected rather than on its arguments. Playlist entries for the name
     * are removed before the file itself, and any exception is logged under the tag "tag".
     */
    private void deleteFile(String inputPath, String inputFile) {
        try {
            File g = new File(Environment.getExternalStorageDirectory().toString()+"/" + Katalog +"/"+Name);
            if(!Playlist.isEmpty())
            {
                UsunzPlaylisty(Name);
            }

            g.delete();
            list.remove(LastSelected);
            fls.remove(LastSelected);

            ((BaseAdapter)listView2.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {

            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Stops only a player that is playing; playMusic releases it before creating the next one.
     */
    public void Stop()
    {
        if(mPlayer.isPlaying())
        mPlayer.stop();
    }

    /**
     * The path comes from Name, not url1. prepare is synchronous, so the UI thread waits until the
     * file is ready; each failure type shows its own toast and leaves the new player unstarted.
     */
    protected void playMusic(String url1) {
        Uri myUri1 = Uri.parse(Environment.getExternalStorageDirectory().toString()+"/" + Katalog +"/"+Name);
        // A fresh player replaces mPlayer on every play, so Stop() only ever affects the most
        // recently started one. The one it replaces is released.
        mPlayer.release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {

            mPlayer.setDataSource(getApplicationContext(), myUri1);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (IllegalArgumentException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            Toast.makeText(getApplicationContext(), "URI cannot be accessed, permissed needed", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "Media Player is not in correct state", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "IO Error occured", Toast.LENGTH_LONG).show();
        }
    }

}
