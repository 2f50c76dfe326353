/*
 * Same collation rules and in-place quicksort as the table sorter, except that string collation
 * ranks only null last, not an empty string. SymbolTree uses the sort to order symbols before bulk
 * insertion and the string collation to find where a new child row belongs.
 */
package hp.ov.jovw;

import java.text.CollationKey;
import java.text.Collator;

class TreeSymbolSorter
{
	/**
	 * An empty string is passed on to the collator, so it is compared like any other label; only a
	 * null gets 1 or -1 here.
	 */
	public static int collation(String str1, String str2, Collator collator)
	{
		if (str1 == null && str2 == null)
			return 0;
		if (str1 == null)
			return 1;
		if (str2 == null)
			return -1;
		return collator.compare(str1, str2);
	}

	public static int collation(CollationKey key1, CollationKey key2)
	{
		if (key1 == null && key2 == null)
			return 0;
		if (key1 == null)
			return 1;
		if (key2 == null)
			return -1;
		return key1.compareTo(key2);
	}

	public static void sort(Object parray[], Comparer comparer)
	{
		sort(parray, null, 0, parray.length-1, true, comparer);
	}

	public static void sort(Object parray[], int startInx, int endInx,
			boolean ascending, Comparer comparer)
	{
		sort(parray, null, startInx, endInx, ascending, comparer);
	}

	public static void sort(
			Object keys[],
			Object array[],
			int startInx,
			int endInx,
			boolean ascending,
			Comparer comparer)
	{
		if (keys == null)
		{
			return;
		}
		if (keys.length < 2)
		{
			return;
		}

		int i = startInx;
		int j = endInx;
		Object mid = keys[(startInx + endInx) / 2];
		Object tmp;

		do
		{
			// Descending order reverses both scan tests, so elements larger than the pivot gather
			// on the left instead of the right.
			if (ascending)
			{
				while (i < endInx && comparer.compare(mid, keys[i]) > 0) i++;
				while (j > startInx && comparer.compare(mid, keys[j]) < 0) j--;
			}
			else
			{
				while (i < endInx && comparer.compare(mid, keys[i]) < 0) i++;
				while (j > startInx && comparer.compare(mid, keys[j]) > 0) j--;
			}

			// Do the swap
			if (i < j)
			{
				// Swap keys
				tmp = keys[i];
				keys[i] = keys[j];
				keys[j] = tmp;
				// Swap corresponding array object (if any)
				if (array != null)
				{
					// Swap items
					tmp = array[i];
					array[i] = array[j];
					array[j] = tmp;
				}
			}

			if (i <= j)
			{
				i++;
				j--;
			}
		} while (i <= j);

		// Each side is then sorted on its own; in ascending order, keys up to j do not collate
		// after the pivot and keys from i do not collate before it.
		if (startInx < j)
		{
			sort(keys, array, startInx, j, ascending, comparer);
		}
		if (i < endInx)
		{
			sort(keys, array, i, endInx, ascending, comparer);
		}
	}

	public static interface Comparer
	{
		public int compare(Object obj1, Object obj2);
	}
}
