/*
 * Tests MainActivity3, the player, by starting it with a "key2" list of file names, as
 * MainActivity1 sends. play gives each file one minute more than the one before, so getDuration
 * tells which file is loaded: 60000 for the first, 120000 for the second, 180000 for the third.
 * wait moves the main looper's clock forward. That lets the media player reach a file's end and
 * the time labels update, so end-of-file behaviour is tested without real waiting. Button ids are
 * clicked through Phone, and shuffle and repeat are read from their views' selected state.
 */
package myplaylists.myplaylists;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static myplaylists.myplaylists.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    private MainActivity3 activity;
    private ListView list;

    /** Makes the files, a minute longer each, and starts the player on them as MainActivity1 does. */
    private void play(String... names) throws Exception {
        // For example, three names get 60000, 120000 and 180000 ms.
        for (int i = 0; i < names.length; i++) {
            song(names[i], (i + 1) * 60000);
        }
        Intent intent = new Intent().putExtra("key2", new ArrayList<>(asList(names)));
        activity = Robolectric.buildActivity(MainActivity3.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
    }

    /**
     * Runs everything due within ms of virtual time, including a file's completion.
     */
    private void wait(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Shuffle and repeat show their on/off state as the view's selected flag.
     */
    private boolean selected(int id) {
        return activity.findViewById(id).isSelected();
    }

    @Test
    public void playsThePlaylistFromTheFirstFileAndShowsItsTimes() throws Exception {
        play("a.mp3", "b.mp3");
        // Rows are numbered from 1 in playlist order.
        assertEquals(asList("1.a.mp3 nuta16", "2.b.mp3 nuta16"), rows(list));
        assertTrue(activity.isPlaying());
        assertEquals(60000, activity.getDuration());

        // After just over two seconds the elapsed label reads 0:02, and the total shows a.mp3's
        // 60000 ms as 1:00.
        wait(2050);
        assertEquals("1:00", text(R.id.czas));
        assertEquals("0:02", text(R.id.czasAkt));

        // Registers b.mp3 anew with duration 0 before moving to it, so the total label must read
        // 0:00.
        song("b.mp3", 0);
        click(activity, R.id.btnNext);
        wait(300);
        assertEquals("0:00", text(R.id.czas));
    }

    @Test
    public void playPausesAndResumes() throws Exception {
        play("a.mp3");
        ImageButton button = activity.findViewById(R.id.btnPlay);

        // Each click toggles: pause shows the play icon, resume shows the stop icon.
        click(activity, R.id.btnPlay);
        assertFalse(activity.isPlaying());
        assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());

        click(activity, R.id.btnPlay);
        assertTrue(activity.isPlaying());
        assertEquals(R.drawable.stop, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextAndPreviousMoveOneFileAndWrapAndATappedRowPlays() throws Exception {
        play("a.mp3", "b.mp3", "c.mp3");
        // From a, Next gives b (120000); Previous twice goes to a, then wraps to c (180000); Next
        // from c wraps to a (60000).
        click(activity, R.id.btnNext);
        assertEquals(120000, activity.getDuration());
        click(activity, R.id.btnPrevious);
        click(activity, R.id.btnPrevious);
        assertEquals(180000, activity.getDuration());
        click(activity, R.id.btnNext);
        assertEquals(60000, activity.getDuration());

        tap(list, 1);
        assertEquals(120000, activity.getDuration());
        assertTrue(activity.isPlaying());
    }

    @Test
    public void shuffleAndRepeatExcludeEachOtherAndDecideWhatPlaysAtAFilesEnd() throws Exception {
        play("a.mp3", "b.mp3");
        // Turning one mode on turns the other off, whichever is pressed second.
        click(activity, R.id.btnRepeat);
        click(activity, R.id.btnShuffle);
        assertTrue(selected(R.id.btnShuffle));
        assertFalse(selected(R.id.btnRepeat));
        click(activity, R.id.btnRepeat);
        assertTrue(selected(R.id.btnRepeat));
        assertFalse(selected(R.id.btnShuffle));

        // With repeat on, a.mp3 plays again after its 60000 ms end.
        wait(60100);
        assertTrue(activity.isPlaying());
        assertEquals(60000, activity.getDuration());

        // With both modes off, a's end moves to b, and b's end, being last, stops playback.
        click(activity, R.id.btnRepeat);
        assertFalse(selected(R.id.btnRepeat));
        wait(60000);
        assertTrue(activity.isPlaying());
        assertEquals(120000, activity.getDuration());
        wait(120100);
        assertFalse(activity.isPlaying());

        // Play restarts the last file; without repeat it stops again at its end, with repeat it
        // starts over.
        click(activity, R.id.btnPlay);
        wait(120100);
        assertFalse(activity.isPlaying());
        click(activity, R.id.btnRepeat);
        click(activity, R.id.btnPlay);
        wait(120100);
        assertTrue(activity.isPlaying());
        assertEquals(120000, activity.getDuration());
    }

    @Test
    public void movingTheSeekBarSeeksTheFile() throws Exception {
        play("a.mp3");
        SeekBar bar = activity.findViewById(R.id.songProgressBar);
        // Touches the middle of the track between the paddings, so progress reads 50 and the
        // position is half of 60000, 30000 ms.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.5f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        idle();

        assertEquals(50, bar.getProgress());
        assertEquals(30000, activity.getCurrentPosition());
    }

    @Test
    public void backStopsPlaybackAndOpensThePlaylistFolder() throws Exception {
        play("a.mp3");
        click(activity, R.id.button1);
        assertFalse(activity.isPlaying());
        assertEquals(MainActivity1.class.getName(),
                started(activity).getComponent().getClassName());
    }

    @Test
    public void milisekundyCzasShowsHoursOnlyWhenThereAreAnyAndPadsTheSeconds() throws Exception {
        play("a.mp3");
        // 3725000 ms is 1 h 2 min 5 s, so minutes are unpadded and seconds padded; 630000 ms has
        // no hour field.
        assertEquals("1:2:05", activity.milisekundyCzas(3725000));
        assertEquals("10:30", activity.milisekundyCzas(630000));
    }
}
