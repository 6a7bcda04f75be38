/*
 * Overrides the Android sparse array's value lookup so that it scans entries in key order and
 * matches values by equality, not identity.
 */
package ashy.earl.async.util;

/**
 * 以long为key，按key升序保存值的稀疏数组<br> indexOfValue通过equals比较值
 */
public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
	@Override
	public int indexOfValue(final E value) {
		for (int i = 0; i < size(); i++) {
			final E v = valueAt(i);
			if ((v == value) || ((v != null) && v.equals(value))) {
				return i;
			}
		}
		return -1;
	}
}
