/*
 * Binds a list of Konstruktor entries to list-view rows. Each row is inflated from the layout
 * resource given to the constructor, or reused when the list hands one back. It is then filled
 * with the entry's name, date and icon. The icon is found by turning the entry's image name into a
 * "drawable/<name>" resource lookup in the app's own package, so that name must match a drawable
 * resource.
 */
package myplaylists.myplaylists;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterPlikow extends ArrayAdapter<Konstruktor>
{

	private Context c;
	private int id;
	/**
	 * getItem and getView index this list directly rather than going through the superclass
	 * accessors.
	 */
	private List<Konstruktor> konstruktors;

	public AdapterPlikow(Context context, int textViewResourceId,
			List<Konstruktor> objects) {
		super(context, textViewResourceId, objects);
		c = context;
		id = textViewResourceId;
		konstruktors = objects;
	}

	public Konstruktor getItem(int i) {
		return konstruktors.get(i);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row root's layout parameters are not resolved
			// against the list view.
			v = inflater.inflate(id, null);
		}

		final Konstruktor item = konstruktors.get(position);
		if (item != null) {

			TextView t1 = (TextView) v.findViewById(R.id.TextView01);

			TextView t3 = (TextView) v.findViewById(R.id.TextViewDate);

			ImageView nuta = (ImageView) v.findViewById(R.id.obrazek);
			String uri = "drawable/" + item.pobierzObraz();

			// getIdentifier resolves the "drawable/name" form against this package; e.g. image
			// name "folder1" becomes "drawable/folder1".
			int imageResource = c.getResources().getIdentifier(uri, null,
							c.getPackageName());

			Drawable obrazek = c.getResources().getDrawable(imageResource);

			nuta.setImageDrawable(obrazek);

			// The text views are null-checked because a row layout without those ids would return
			// null from findViewById.
			if (t1 != null) {
				t1.setText(item.pobierzNazwe());
			}

			if (t3 != null) {
				t3.setText(item.getDate());
			}

		}
		return v;

	}

}
