/*
 * Tests MainActivity1, the screen that lists the MP3 files in the MyPlaylists folder, plays the
 * selected one, keeps a playlist and opens the other screens. Each test makes its files with
 * Phone.file or Phone.song before calling start, because the activity reads the folder when it is
 * set up. Phone's tap, click and rows then work the list and buttons. Durations given to song tell
 * which file mPlayer has loaded.
 */
package myplaylists.myplaylists;

import static java.util.Arrays.asList;
import static myplaylists.myplaylists.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    private MainActivity1 activity;
    private ListView list;

    /**
     * Builds and sets up a new activity, so any files must exist first; calling it again builds a
     * fresh activity that reads the folder anew.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        list = activity.findViewById(R.id.listView4);
    }

    /**
     * Reads the colour of a visible row's background; the selected row has 0x300000FF and the
     * others 0.
     */
    private int background(int row) {
        return ((ColorDrawable) list.getChildAt(row).getBackground()).getColor();
    }

    @Test
    public void listsTheMp3FilesInMyPlaylistsAndSelectsATappedRow() throws Exception {
        // Only lowercase .mp3 names directly in the folder are expected, so e.txt, f.MP3 and
        // g/h.mp3 are left out; A, b, C, d shows the order ignores case.
        for (String name : new String[] {"d.mp3", "b.mp3", "C.mp3", "A.mp3", "e.txt", "f.MP3", "g/h.mp3"}) {
            file("MyPlaylists/" + name);
        }
        start();
        assertEquals(asList("A.mp3 nuta16", "b.mp3 nuta16", "C.mp3 nuta16", "d.mp3 nuta16"), rows(list));
        // The first row starts selected before any tap.
        assertEquals(0x300000FF, background(0));

        tap(list, 1);
        assertEquals(0, background(0));
        assertEquals(0x300000FF, background(1));
    }

    @Test
    public void playPlaysTheSelectedFileAndStopStopsIt() throws Exception {
        // Different durations let getDuration show which file loaded: 2000 means b.mp3, the tapped
        // row.
        song("a.mp3", 1000);
        song("b.mp3", 2000);
        start();
        tap(list, 1);

        click(activity, R.id.button2);
        assertTrue(activity.mPlayer.isPlaying());
        assertEquals(2000, activity.mPlayer.getDuration());

        click(activity, R.id.button4);
        assertFalse(activity.mPlayer.isPlaying());

        // Keeps the current player, because pressing Play again must end it (state END) rather
        // than leave it running.
        MediaPlayer played = activity.mPlayer;
        click(activity, R.id.button2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }

    @Test
    public void deleteRemovesTheSelectedFileFromFolderListAndPlaylist() throws Exception {
        File a = song("a.mp3", 1000);
        song("b.mp3", 2000);
        start();
        // Adding a.mp3 twice puts it on the playlist twice; after Delete the Playlist button only
        // toasts, so both entries went.
        tap(list, 0);
        click(activity, R.id.button5);
        click(activity, R.id.button5);

        click(activity, R.id.button1);
        assertFalse(a.exists());
        assertEquals(asList("b.mp3 nuta16"), rows(list));
        click(activity, R.id.button6);
        assertNull(started(activity));
        assertEquals("Add file to your Playlist.", ShadowToast.getTextOfLatestToast());

        // With a.mp3 gone, b.mp3 becomes row 0, is selected, and Play loads its 2000 ms.
        assertEquals(0x300000FF, background(0));
        click(activity, R.id.button2);
        assertEquals(2000, activity.mPlayer.getDuration());
    }

    @Test
    public void addPutsTheSelectedFileOnThePlaylistOnlyWhenTheFolderHasMp3Files() throws Exception {
        // With an empty folder, Add toasts and adds nothing; the second start reads the files made
        // after it.
        start();
        click(activity, R.id.button5);
        assertEquals("Add file to your Playlist.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.Playlist.isEmpty());

        song("a.mp3", 1000);
        song("b.mp3", 1000);
        start();
        tap(list, 1);
        click(activity, R.id.button5);
        assertEquals("b.mp3 added", ShadowToast.getTextOfLatestToast());
        // The playlist holds bare file names, not paths.
        assertEquals(asList("b.mp3"), activity.Playlist);
    }

    @Test
    public void playlistOpensThePlayerWithThePlaylistOnlyWhenItHasFiles() throws Exception {
        song("a.mp3", 1000);
        start();
        // A file in the folder is not enough; the Playlist button needs it added first.
        click(activity, R.id.button6);
        assertNull(started(activity));
        assertEquals("Add file to your Playlist.", ShadowToast.getTextOfLatestToast());

        tap(list, 0);
        click(activity, R.id.button5);
        click(activity, R.id.button6);
        Intent player = started(activity);
        assertEquals(MainActivity3.class.getName(), player.getComponent().getClassName());
        // The names travel as the "key2" extra, the one MainActivity3Test builds by hand.
        assertEquals(asList("a.mp3"), player.getSerializableExtra("key2"));
    }

    @Test
    public void backOpensTheBrowser() {
        start();
        click(activity, R.id.button3);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
