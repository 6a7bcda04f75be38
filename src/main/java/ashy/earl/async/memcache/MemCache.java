package ashy.earl.async.memcache;

/**
 * Key-value cache contract; get returns null when nothing is held for the key.
 */
public interface MemCache<K, V> {
	public V get(K pKey);
	public void put(K pKey, V pValue);
	public void clear();
	public void remove(K pKey);
}
