/*
 * Activity that browses external storage one directory at a time, with folders before files. It
 * can also search every file below the root by name, then copy an mp3 into MyPlaylists or delete
 * it from a context menu. wypelnij fills sciezka and fls for one directory, wypelnij1 walks the
 * whole tree into fls2, and filtruj narrows fls2 to matching mp3 files. Typed text is only stored
 * in Tekst and applied when the search button is pressed. The context menu records the file's name
 * and parent path in titleMoveMenu and MenuPath, which the confirmation dialog then acts on.
 */
package myplaylists.myplaylists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivity extends Activity
{

	/**
	 * Name of the playlist folder; clicking a folder with this name, in any case, opens
	 * MainActivity1 instead of browsing into it.
	 */
	public static String Katalog = "MyPlaylists";
	/**
	 * Relative path handed to createDirIfNotExists, which resolves it under external storage.
	 */
	private static String DB_PATH = Katalog + "/";
	private ProgressDialog mProgressDialog;

	public static final int PLEASE_WAIT_DIALOG = 1;
	public static final int progress_bar_type = 0;

	/**
	 * Set to the clicked entry's parent directory, or to an mp3's full path when its context menu
	 * opens.
	 */
	String FileMenu = Environment.getExternalStorageDirectory().getPath()
			.toString()
			+ "/";

	String FileMenuPath = "";
	String MenuPath = "";
	/**
	 * Action picked in the context menu: "Dodaj" copies into MyPlaylists, "Usun" deletes;
	 * openAlert branches on it.
	 */
	String przypadek = "";
	/**
	 * Distinct file names seen by the recursive scans; a name is added only once.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * True while a non-empty search text is applied.
	 */
	boolean filtr = false;
	boolean filtr1 = false;
	/**
	 * True only during a confirmed delete, so that filtruj with empty text reloads MenuPath rather
	 * than the storage root.
	 */
	boolean delete = false;
	private ImageButton przyciskSzukaj;
	ListView listView;
	ActionMode mActionMode;
	private AdapterPlikow adapter;
	private AdapterPlikow adapter1;
	EditText myFilter, inputContent1;
	private TextView text1;
	public String activ = "";
	public String titleMoveMenu = "";

	/**
	 * Lower-cased search text, updated on every keystroke in myFilter.
	 */
	public String Tekst = "";
	public String PATH = "";

	private File currentDir;
	private File cDir;
	File filechosen;

	/**
	 * Index of the MyPlaylists folder in sciezka, used by PrzewinListe to scroll near it.
	 */
	public int liczba = 0;

	public AdapterPlikow adapter7;

	/**
	 * Rows of the shown directory: sorted folders, then sorted files, with a ".." row at index 0
	 * below the root.
	 */
	List<Konstruktor> sciezka;
	/**
	 * Files of the current directory, sorted and appended to sciezka by wypelnij.
	 */
	List<Konstruktor> fls;
	/**
	 * Search results built by filtruj and filtruj1.
	 */
	List<Konstruktor> fls1;
	/**
	 * Every file found by the recursive scans; it is only appended to, so it must be cleared
	 * before a rescan or entries repeat.
	 */
	List<Konstruktor> fls2;

	TextView content;
	ArrayAdapter<String> dataAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntent();

		sciezka = new ArrayList<Konstruktor>();
		fls = new ArrayList<Konstruktor>();
		fls1 = new ArrayList<Konstruktor>();
		fls2 = new ArrayList<Konstruktor>();

		// Starts at the storage root and is replaced by each clicked entry; the add dialog reads
		// its parent path.
		filechosen = new File(Environment.getExternalStorageDirectory()
				.getPath().toString());

		setContentView(R.layout.main);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final CheckBox box = (CheckBox) findViewById(R.id.checkBox1);
		inputContent1 = (EditText) findViewById(R.id.myFilter);

		currentDir = new File(Environment.getExternalStorageDirectory()
				.getPath().toString());
		// Builds fls2 from the whole tree, then shows the root directory's own entries.
		wypelnij1(currentDir);
		wypelnij(currentDir);

		przyciskSzukaj = (ImageButton) findViewById(R.id.btnSearch);

		myFilter = (EditText) findViewById(R.id.myFilter);
		text1 = (TextView) findViewById(R.id.TextView01);

		myFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only stores the text; filtering waits for the search button.
				String text = myFilter.getText().toString().toLowerCase();
				Tekst = text;

			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opens the context menu on every click; onCreateContextMenu fills it only for mp3
				// files.
				view.showContextMenu();

				// adapter is whichever list is shown, a directory listing or search results, so
				// position indexes that list.
				Konstruktor kk = adapter.getItem(position);

				filechosen = new File(kk.getPath());

				FileMenu = filechosen.getParent();

				// A folder named like Katalog opens MainActivity1 with its parent path under
				// "key"; any other folder replaces the listing. A file gets nothing beyond the
				// context menu.
				if (filechosen.isDirectory()
						&& filechosen.getName().equalsIgnoreCase(Katalog)) {
					filtr1 = false;
					Intent i = new Intent(MainActivity.this, MainActivity1.class);
					i.putExtra("key", filechosen.getParent().toString());
					startActivity(i);

				}
				if (filechosen.isDirectory()
						&& !filechosen.getName().equalsIgnoreCase(Katalog)) {

					// Both lists are cleared because wypelnij appends to them; otherwise the old
					// directory's entries would remain.
					sciezka.clear();
					fls.clear();
					currentDir = filechosen;
					wypelnij(filechosen);
				}
			}

		});

		przyciskSzukaj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				currentDir = new File(Environment.getExternalStorageDirectory()
						.getPath().toString()
						+ "/");

				// fls2 is cleared before the rescan because wypelnij1 appends; filtruj then
				// applies the stored Tekst.
				filtr1 = true;
				fls2.clear();
				listView.setAdapter(null);

				currentDir = new File(Environment.getExternalStorageDirectory()
						.getPath().toString()
						+ "/");
				wypelnij1(currentDir);
				listView.setAdapter(null);
				filtruj(Tekst);

			}
		});
	}

	@Override
	public Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		// Only PLEASE_WAIT_DIALOG yields a dialog; any other id returns null.
		switch (id) {
		case PLEASE_WAIT_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.setTitle("Obliczanie");
			dialog.setMessage("Proszę czekać....");
			dialog.setCancelable(true);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Keeps every file in fls2 whose name contains the text, whatever its extension, and appends
	 * an "sd..." entry at the end. It returns a new adapter over fls1 without attaching it to the
	 * list view. With empty text filtr is false and the current adapter is returned unchanged.
	 */
	public AdapterPlikow filtruj1(String charText) {

		final String s = charText.toLowerCase();

		fls1.clear();

		try {
			if (s.length() == 0) {
				filtr = false;
			} else {
				filtr = true;
				for (Konstruktor ff : fls2) {
					if (ff.pobierzNazwe().toLowerCase().contains(s)) {
						filtr = true;
						fls1.add(new Konstruktor(ff.pobierzNazwe(), ff
								.getDate(), ff.getPath(), ff.isDirectory(),
								"nuta16"));

					}
				}

			}
		} catch (Exception e) {
		}
		if (filtr) {
			fls1.add(new Konstruktor("sd...", "", "/sdcard/", true, "arrow3"));
			adapter = new AdapterPlikow(this, R.layout.activity_main, fls1);

			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		}
		return adapter;
	}

	/**
	 * Reads versionName from the package manager and shows it in a toast; on failure the empty
	 * string is shown.
	 */
	public void Wersja(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
			Log.e("YourActivity", "Error getting version");
		}
		Toast.makeText(getApplicationContext(), "Wersja1111:" + version,
				Toast.LENGTH_SHORT).show();
		Log.i("Application.Version:", version);
	}

	/**
	 * With empty text, reloads a directory listing: the storage root, or MenuPath while a delete
	 * is running. Otherwise it keeps files from fls2 whose name contains the text and ends in mp3,
	 * skipping files directly inside MyPlaylists. The matches are shown sorted under a "..." row
	 * that points to the root.
	 */
	public void filtruj(String charText) {

		listView.setAdapter(null);
		final String s = charText.toLowerCase();
		fls1.clear();

		try {
			if (s.length() == 0) {
				filtr = false;
				sciezka.clear();
				fls.clear();
				if (delete == false) {
					cDir = new File(Environment.getExternalStorageDirectory()
							.getPath().toString()
							+ "/");
					wypelnij(cDir);
				} else {
					cDir = new File(MenuPath);
					listView.setAdapter(null);
					wypelnij(cDir);
				}
			} else {
				filtr = true;

				for (Konstruktor ff : fls2) {
					if (ff.pobierzNazwe().toLowerCase().contains(s)) {
						filtr = true;

						// A match whose path equals <root>/MyPlaylists/<name> is skipped; e.g.
						// searching "song" drops <root>/MyPlaylists/song.mp3 but keeps
						// <root>/Music/song.mp3.
						if (ff.getPath().equals(
								Environment.getExternalStorageDirectory()
										.getPath().toString()
										+ "/MyPlaylists/" + ff.pobierzNazwe())) {

						} else {

							// endsWith runs on the lower-cased name, so "Track.MP3" also matches.
							if (ff.pobierzNazwe().toLowerCase()
									.endsWith("mp3")) {

								fls1.add(new Konstruktor(ff.pobierzNazwe(), ff
										.getDate(), ff.getPath(), ff
										.isDirectory(), "nuta16"));
							}
						}

					}
				}

			}
		} catch (Exception e) {
		}
		// The "..." row is inserted after sorting so it stays first; its path is the storage root,
		// so clicking it loads the root listing.
		if (filtr && !fls1.isEmpty()) {

			Collections.sort(sciezka);
			Collections.sort(fls1);
			sciezka.addAll(fls1);
			fls1.add(0, new Konstruktor("...", "", Environment
					.getExternalStorageDirectory().getPath().toString()
					+ "/", true, "arrow3"));
			adapter = new AdapterPlikow(this, R.layout.activity_main, fls1);
			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

			MainActivity.this.registerForContextMenu(listView);

		}

		// With no matches, only the "..." row is shown and a toast reports that no mp3 files were
		// found.
		if (filtr && fls1.isEmpty()) {
			Toast.makeText(getApplicationContext(), "No mp3 files found.",
					Toast.LENGTH_LONG).show();
			fls1.add(0, new Konstruktor("...", "", Environment
					.getExternalStorageDirectory().getPath().toString()
					+ "/", true, "arrow3"));
			adapter = new AdapterPlikow(this, R.layout.activity_main, fls1);
			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

			MainActivity.this.registerForContextMenu(listView);

		}
	}

	/**
	 * Posts the scroll so it runs after the list view has taken the new adapter, and selects two
	 * rows above liczba; e.g. liczba 5 selects row 3. liczba is counted before the ".." row is
	 * inserted, so below the root the folder sits at liczba + 1.
	 */
	private void PrzewinListe() {
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(liczba - 2);
			}
		});
	}

	/**
	 * Appends the entries of f to sciezka (folders) and fls (files, note icon when the name ends
	 * in mp3, blank icon otherwise). It sorts each list, puts files after folders and shows the
	 * result. Callers must clear sciezka and fls first.
	 */
	private void wypelnij(File f) {
		listView.setAdapter(null);

		// If listFiles returns null, the loop throws inside the try, the exception is swallowed,
		// and an empty listing is shown.
		File[] dirs = f.listFiles();
		this.setTitle("Current Dir: " + f.getName());
		try {
			for (File ff : dirs) {
				Date lastModDate = new Date(ff.lastModified());
				DateFormat formater = DateFormat.getDateTimeInstance();
				String date_modify = formater.format(lastModDate);
				if (ff.isDirectory()) {
					File[] fbuf = ff.listFiles();
					int buf = 0;
					if (fbuf != null) {
						buf = fbuf.length;
					} else {
						buf = 0;
					}
					String num_item = String.valueOf(buf);
					if (buf == 0) {
						num_item = num_item + " item";
					} else {
						num_item = num_item + " items";
					}

					sciezka.add(new Konstruktor(ff.getName(), date_modify, ff
							.getAbsolutePath(), ff.isDirectory(), "folder1"));

				} else {
					if (ff.getName().toLowerCase().endsWith("mp3")) {
						fls.add(new Konstruktor(ff.getName(), date_modify, ff
								.getAbsolutePath(), ff.isDirectory(), "nuta16"));
					} else {
						fls.add(new Konstruktor(ff.getName(), date_modify, ff
								.getAbsolutePath(), ff.isDirectory(), "blank"));

					}

				}
			}
		} catch (Exception e) {

		}

		Collections.sort(sciezka);
		Collections.sort(fls);
		sciezka.addAll(fls);

		// Keeps the last index whose name is "MyPlaylists" in any case. If nothing matches, liczba
		// is 0.
		liczba = 0;
		for (int kk = 0; kk < sciezka.size(); kk++) {
			if (sciezka.get(kk).pobierzNazwe().equalsIgnoreCase("MyPlaylists")) {
				liczba = kk;

			}

		}
		// The root path has no trailing slash; calls with root + "/" still match because File
		// drops the trailing separator.
		if (!f.getAbsolutePath().equals(
				Environment.getExternalStorageDirectory().toString())) {
			sciezka.add(0, new Konstruktor("..", "", f.getParent(), true,
					"arrow3"));

		}

		PrzewinListe();

		// Tints each row whose name is exactly "MyPlaylists" (case-sensitive, unlike the liczba
		// search) and clears the tint on other rows, which matters because rows are recycled.
		adapter = new AdapterPlikow(this, R.layout.activity_main, sciezka) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				int[] kolory = new int[sciezka.size()];

				// highlight the playlist folder
				for (int jj = 0; jj < sciezka.size(); jj++) {
					if (sciezka.get(jj).pobierzNazwe().equals("MyPlaylists")) {
						kolory[jj] = 0x300000FF;
					} else {

						kolory[jj] = Color.TRANSPARENT;

					}

				}
				view.setBackgroundColor(kolory[position]);
				return view;
			}
		};
		listView.setAdapter(adapter);
		MainActivity.this.registerForContextMenu(listView);
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Resolves path under external storage and creates it with any missing parents; returns false
	 * only when it was absent and mkdirs failed.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;

		File file = new File(Environment.getExternalStorageDirectory()
				.getPath().toString()
				+ "/", path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("TravellerLog :: ", "Problem creating Image folder");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Copies inputPath + inputFile into outputPath in 1 KB chunks under the same name, with each
	 * "%" replaced by "_"; the source file is left in place. inputPath must end with a separator,
	 * as MenuPath does. Errors are logged, and any stream still open is closed in finally.
	 */
	private void moveFile(String inputPath, String inputFile, String outputPath) {

		InputStream in = null;
		OutputStream out = null;
		try {

			File sciezka = new File(outputPath);
			if (!sciezka.exists()) {
				sciezka.createNewFile();

			}

			in = new FileInputStream(inputPath + inputFile);
			String[] ss = { "%", "[", "|", "?", "*", "<", ":", ">", "+",
					"[" };

			String s = inputFile.replaceAll("%", "_");
			out = new FileOutputStream(outputPath + "/" + s);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Each stream is set to null after closing so the finally block does not close it
			// again.
			in.close();
			in = null;

			out.flush();
			out.close();
			out = null;

			File g = new File(outputPath + "/" + s);

			if (g.isFile()) {

			}

		} catch (FileNotFoundException fnfe1) {
			Log.e("tag", fnfe1.getMessage());
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Walks f depth-first, adding every file below it to fls2 with the note icon and its name to
	 * list. fls2 is re-sorted as each level returns. Since nothing is cleared here, callers clear
	 * fls2 before a fresh scan.
	 */
	private void wypelnij1(File f) {

		File[] dirs = f.listFiles();
		try {
			for (File ff : dirs) {
				Date lastModDate = new Date(ff.lastModified());
				DateFormat formater = DateFormat.getDateTimeInstance();
				String date_modify = formater.format(lastModDate);
				if (ff.isDirectory()) {

					wypelnij1(ff);
				} else {

					if (!list.contains(ff.getName().toString())) {
						list.add(ff.getName());
					}

					fls2.add(new Konstruktor(ff.getName(), date_modify, ff
							.getAbsolutePath(), ff.isDirectory(), "nuta16"));
				}
			}
		} catch (Exception e) {

		}

		Collections.sort(sciezka);
		Collections.sort(fls2);

	}

	/**
	 * File.delete signals failure by returning false rather than throwing, so the catch only
	 * covers exceptions.
	 */
	private void deleteFile(String inputPath, String inputFile) {
		try {
			new File(inputPath + inputFile).delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
	}

	public void onCreateActionMode(ActionMode mode, Menu menu) {
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}

	/**
	 * Records the pressed entry's name in titleMoveMenu for every entry. The menu is only inflated
	 * for files whose name ends in mp3 (case-sensitive here), and only then are FileMenu and
	 * MenuPath set; for other entries the menu stays empty.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		titleMoveMenu = adapter.getItem(info.position).pobierzNazwe();
		String path = adapter.getItem(info.position).getPath();

		Konstruktor k1 = adapter.getItem(info.position);

		if (!k1.isDirectory() && k1.pobierzNazwe().endsWith("mp3")) {
			getMenuInflater().inflate(R.menu.context_menu, menu);
			FileMenu = path;
			// Rebuilds the parent folder with a trailing slash by joining all but the last
			// segment; e.g. "/storage/x/a.mp3" splits into "", "storage", "x", "a.mp3" and gives
			// "/storage/x/".
			ArrayList aList = new ArrayList(Arrays.asList(path.split("/")));

			String path1 = "";
			for (int i = 0; i < aList.size() - 1; i++) {
				System.out.println(" -->" + aList.get(i));
				path1 = path1 + aList.get(i) + "/";

			}

			MenuPath = path1;

		}
	}

	/**
	 * Builds a Yes/No dialog for the action in przypadek; Yes runs the copy or delete using
	 * titleMoveMenu and MenuPath, No only closes it.
	 */
	private void openAlert(final String przypadek) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		if (przypadek.equals("Dodaj")) {
			alertDialogBuilder
					.setTitle("Do you want to add file to folder MyPlaylists?");
		}
		if (przypadek.equals("Usun")) {
			alertDialogBuilder.setTitle("Do you want to delete file?");
			alertDialogBuilder.setMessage("Are you sure?");
		}
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						if (przypadek.equals("Dodaj")) {

							// Makes sure MyPlaylists exists before copying into it; afterwards
							// MainActivity1 opens with filechosen's parent path.
							createDirIfNotExists(DB_PATH);
							moveFile(MenuPath, titleMoveMenu.toString(),
									Environment.getExternalStorageDirectory()
											.toString()
											+ "/" + Katalog);
							Toast.makeText(getApplicationContext(),
									titleMoveMenu + " added",
									Toast.LENGTH_LONG).show();

							Intent i = new Intent(MainActivity.this,
									MainActivity1.class);
							i.putExtra("key", filechosen.getParent()
									.toString());
							startActivity(i);

						}
						if (przypadek.equals("Usun")) {
							// delete stays true during the rescan so that filtruj, given empty
							// text, reloads MenuPath instead of the root; it is reset afterwards.
							delete = true;

							Toast.makeText(getApplicationContext(),
									titleMoveMenu + " deleted",
									Toast.LENGTH_LONG).show();
							deleteFile(MenuPath.toString(),
									titleMoveMenu.toString());
							// All three lists are cleared because wypelnij and wypelnij1 append;
							// fls2 is rebuilt from the whole tree so a repeated search no longer
							// finds the deleted file.
							sciezka.clear();
							fls.clear();
							fls2.clear();

							cDir = new File(Environment
									.getExternalStorageDirectory().getPath()
									.toString()
									+ "/");
							wypelnij1(cDir);

							cDir = new File(MenuPath);
							filtruj(myFilter.getText().toString().toLowerCase());

							delete = false;
						}

					}
				});

		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();
	}

	/**
	 * Only the Add and Delete items are handled here, both through the confirmation dialog; other
	 * items go to the superclass.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {

		case R.id.Add:
			przypadek = "Dodaj";
			openAlert(przypadek);
			break;

		case R.id.Delete:
			przypadek = "Usun";
			openAlert(przypadek);
			break;

		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Redraws the rows of whatever adapter is attached to the list view.
	 */
	public void Refresh() {

		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Shows the wait dialog, sets the activity's currentDir on a worker thread, then dismisses the
	 * dialog. It finishes with toasts for the search text and one for each name in fls2. It reads
	 * and writes the enclosing activity's fields directly.
	 */
	public class Obliczenia extends AsyncTask<Void, Void, Void> {
		public MainActivity ac;
		public AdapterPlikow adapter5;
		public String chartext;

		@Override
		protected void onPreExecute() {
			// onCreateDialog builds this dialog, and onPostExecute dismisses it.
			showDialog(PLEASE_WAIT_DIALOG); // Ustawiamy dialog w stan widoczności
		}

		@Override
		protected Void doInBackground(Void... params) {

			currentDir = new File("/storage/sdcard/");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			removeDialog(PLEASE_WAIT_DIALOG); // Usuwamy dialog
			Toast.makeText(getApplicationContext(), "Text:" + Tekst.toString(),
					Toast.LENGTH_SHORT).show();
			Toast.makeText(getApplicationContext(), "Wersja1111:",
					Toast.LENGTH_SHORT).show();

			for (Konstruktor ff : fls2) {

				Toast.makeText(getApplicationContext(),
						"FILEPrzycisk:" + ff.pobierzNazwe().toString(),
						Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * Scans f's own files into fls2 and list the same way as wypelnij1, but hands subfolders
		 * to the activity's wypelnij1, so deeper results also land in fls2.
		 */
		private void wypelnij2(File f) {

			File[] dirs = f.listFiles();
			try {
				for (File ff : dirs) {
					Date lastModDate = new Date(ff.lastModified());
					DateFormat formater = DateFormat.getDateTimeInstance();
					String date_modify = formater.format(lastModDate);
					if (ff.isDirectory()) {

						wypelnij1(ff);
					} else {

						if (!list.contains(ff.getName().toString())) {
							list.add(ff.getName());
						}

						fls2.add(new Konstruktor(ff.getName(), date_modify, ff
								.getAbsolutePath(), ff.isDirectory(), "nuta16"));
					}
				}
			} catch (Exception e) {

			}

			Collections.sort(sciezka);
			Collections.sort(fls2);

		}
	}
}
