/*
 * Compares labels or collation keys with null or empty values ranked after all others, and sorts
 * an object array in place by quicksort using a caller-supplied Comparer. The array overloads all
 * pass into the six-argument sort, which can swap a second, parallel array in step with the keys
 * so both keep matching positions.
 */
package hp.ov.jovw;

import java.text.CollationKey;
import java.text.Collator;

class TableSymbolSorter
{
	private static boolean emptyString(String s)
	{
		return (s == null || s.length() == 0);
	}

	/**
	 * Empty and null are treated alike, so comparing "" with "b" gives 1 and places the empty
	 * label after it.
	 */
	public static int collation(String str1, String str2, Collator collator)
	{
		boolean empty1 = emptyString(str1);
		boolean empty2 = emptyString(str2);

		if (empty1 && empty2)
			return 0;
		if (empty1)
			return 1;
		if (empty2)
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

	public static void sort(Object parray[], boolean ascending,
			Comparer comparer)
	{
		sort(parray, null, 0, parray.length-1, ascending, comparer);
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
		// This tests the whole array's length, not the given range, so an empty or one-element
		// array returns before any index is read.
		if (keys.length < 2)
		{
			return;
		}

		int i = startInx;
		int j = endInx;
		// The pivot is the middle element of the range; for range 2..7 it is keys[4].
		Object mid = keys[(startInx + endInx) / 2];
		Object tmp;

		do
		{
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

			// Stepping both indexes past a swapped pair, or past the position where they meet,
			// makes the partition loop end.
			if (i <= j)
			{
				i++;
				j--;
			}
		} while (i <= j);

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
