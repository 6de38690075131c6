/*
 * Tests MainActivity, the browser of the phone's external storage, which starts at the storage
 * root. Rows read as "name icon": folders come first, then files, each group sorted ignoring case.
 * Tapping a folder enters it, ".." goes up, and MyPlaylists opens MainActivity1. The search box
 * finds MP3 files across storage, and the row menu driven by Phone.menu copies a file into
 * MyPlaylists or deletes it, each after a Yes or No dialog.
 */
package myplaylists.myplaylists;

import static java.util.Arrays.asList;
import static myplaylists.myplaylists.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listView1);
    }

    @Test
    public void browseListsFoldersThenFilesByNameAndMovesInAndUp() throws Exception {
        file("b/x.mp3");
        file("A/y.txt");
        file("c.txt");
        file("B.mp3");
        file("a.MP3");
        start();
        // Here .MP3 gets nuta16 like .mp3, while other files get blank.
        assertEquals(asList("A folder1", "b folder1", "a.MP3 nuta16", "B.mp3 nuta16", "c.txt blank"), rows(list));

        // Row 1 is folder b; its ".." row leads back to the five root rows.
        tap(list, 1);
        assertEquals(asList(".. arrow3", "x.mp3 nuta16"), rows(list));
        tap(list, 0);
        assertEquals(5, list.getCount());
    }

    @Test
    public void tappingMyPlaylistsOpensThePlaylistFolder() throws Exception {
        // MyPlaylists is the only root entry, so it is row 0; the browser's own list stays
        // unchanged.
        new File(Environment.getExternalStorageDirectory(), "MyPlaylists").mkdir();
        start();
        tap(list, 0);
        assertEquals(MainActivity1.class.getName(), started(activity).getComponent().getClassName());
        assertEquals(1, list.getCount());
    }

    @Test
    public void searchListsMatchingMp3FilesAnywhereButDirectlyInMyPlaylists() throws Exception {
        file("Music/Song.mp3");
        file("Music/other.mp3");
        file("Deep/er/SONG2.mp3");
        file("song.txt");
        file("MyPlaylists/song3.mp3");
        file("MyPlaylists/old/song4.mp3");
        start();
        EditText text = activity.findViewById(R.id.myFilter);

        // Matching ignores case and reaches nested folders. Files directly in MyPlaylists are
        // skipped, but not those in its subfolders; "..." heads the results. An empty filter shows
        // the root again.
        text.setText("sOnG");
        click(activity, R.id.btnSearch);
        assertEquals(asList("... arrow3", "Song.mp3 nuta16", "SONG2.mp3 nuta16", "song4.mp3 nuta16"), rows(list));

        text.setText("none");
        click(activity, R.id.btnSearch);
        assertEquals("No mp3 files found.", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("... arrow3"), rows(list));

        text.setText("");
        click(activity, R.id.btnSearch);
        assertEquals(asList("Deep folder1", "Music folder1", "MyPlaylists folder1", "song.txt blank"), rows(list));
    }

    @Test
    public void addCopiesAnMp3IntoMyPlaylistsOnlyWhenConfirmed() throws Exception {
        file("Music/a%b.mp3");
        start();
        // Enters Music, so row 1 is the file after "..".
        tap(list, 0);
        File copy = new File(Environment.getExternalStorageDirectory(), "MyPlaylists/a_b.mp3");

        // The copy replaces % with _, while the toast keeps the original name; No copies and opens
        // nothing.
        menu(list, 1, ADD, NO);
        assertFalse(copy.exists());
        assertNull(started(activity));

        menu(list, 1, ADD, YES);
        assertTrue(copy.exists());
        assertEquals("a%b.mp3 added", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity1.class.getName(),
                started(activity).getComponent().getClassName());
    }

    @Test
    public void deleteRemovesAnMp3AndListsItsFolderAgain() throws Exception {
        File a = file("Music/a.mp3");
        file("Music/b.mp3");
        start();
        tap(list, 0);

        // After deletion the folder is listed again without a.mp3.
        menu(list, 1, DELETE, YES);
        assertFalse(a.exists());
        assertEquals(asList(".. arrow3", "b.mp3 nuta16"), rows(list));
    }
}
