/*
 * Holds values only through weak references in a HashMap guarded by its own lock, so the garbage
 * collector can drop any value held nowhere else. get treats a cleared reference like a missing
 * key. Null keys throw in get, put and remove, and put rejects null values too.
 */
package ashy.earl.async.memcache;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 完全通过弱引用形成的内存缓存
 */
public class WeakMemCache<K, V> implements MemCache<K, V> {
	/**
	 * 用来实际保存数据的容器
	 */
	private HashMap<K, WeakReference<V>> mRefs = new HashMap<K, WeakReference<V>>();

	/**
	 * 默认的构造方法即可
	 */
	public WeakMemCache() {
		super();
	}

	@Override
	public V get(final K pKey) {
		if (pKey == null) {
			throw new NullPointerException("key == null");
		}
		synchronized (mRefs) {
			final WeakReference<V> value = mRefs.get(pKey);
			if (value == null) {
				return null;
			}
			final V result = value.get();
			if (result == null) {
				// Dropping the entry once its value is collected keeps empty references from
				// piling up in the map.
				mRefs.remove(pKey);
				return null;
			}
			return result;
		}
	}

	@Override
	public void put(final K pKey, final V pValue) {
		if ((pKey == null) || (pValue == null)) {
			throw new NullPointerException("key == null || value == null");
		}
		synchronized (mRefs) {
			// 通过弱引用保存数据，该数据可能被回收
			mRefs.put(pKey, new WeakReference<V>(pValue));
		}
	}

	@Override
	public void clear() {
		synchronized (mRefs) {
			mRefs.clear();
		}
	}

	@Override
	public void remove(final K pKey) {
		if (pKey == null) {
			throw new NullPointerException("key == null");
		}
		synchronized (mRefs) {
			mRefs.remove(pKey);
		}
	}

}
