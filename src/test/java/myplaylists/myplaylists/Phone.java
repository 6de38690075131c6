package myplaylists.myplaylists;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the tests do on the phone: make files in its storage, tap rows and buttons, read lists. */
final class Phone {

    /** Makes an empty file, and its folders, under the phone's external storage. */
    static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Makes MyPlaylists/name and tells the phone's player that it lasts duration ms. */
    static File song(String name, int duration) throws IOException {
        File file = file("MyPlaylists/" + name);
        for (String uri : new String[] {file.getPath(), "file://" + file.getPath()}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        return file;
    }

    /** The activity that the given one started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tap(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** Taps a row, picks an item of the context menu that the tap opens, then answers its dialog. */
    static void menu(ListView list, int position, int item, int answer) {
        tap(list, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        idle();
    }

    static final int ADD = 0, DELETE = 1, YES = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE;

    /** The rows of a list, as "name icon". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Konstruktor row = (Konstruktor) list.getItemAtPosition(i);
            rows.add(row.pobierzNazwe() + " " + row.pobierzObraz());
        }
        return rows;
    }

    private Phone() {
    }
}
