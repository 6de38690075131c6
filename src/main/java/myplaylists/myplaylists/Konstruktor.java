/*
 * Holds one file-list entry: display name, formatted date, absolute path, directory flag and
 * drawable name. Entries are ordered by lower-cased name, so Collections.sort lists them
 * alphabetically regardless of case.
 */
package myplaylists.myplaylists;

public class Konstruktor implements Comparable<Konstruktor>
{
		private String nazwa;
		private String data;
		private String sciezka;
		private boolean czyFolder;
		private String obraz;

		public Konstruktor(String nazwa, String data, String path, boolean czyFolder, String obraz)
		{
			this.nazwa = nazwa;
			this.data = data;
			this.sciezka = path;
			this.czyFolder = czyFolder;
			this.obraz = obraz;
		}

		public String pobierzNazwe() {
			return nazwa;
		}

		public String pobierzObraz() {
			return obraz;
		}

		public String getDate() {
			return data;
		}

		public String getPath() {
			return sciezka;
		}
		public boolean isDirectory() {
			return czyFolder;
		}

		public int compareTo(Konstruktor o)
		{
			// A null name on this entry throws IllegalArgumentException; the other entry's name is
			// used unchecked.
			if (this.nazwa != null)
				return this.nazwa.toLowerCase().compareTo(
						o.pobierzNazwe().toLowerCase());
			else
				throw new IllegalArgumentException();
		}

}
