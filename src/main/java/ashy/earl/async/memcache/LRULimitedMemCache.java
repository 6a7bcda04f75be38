/*
 * Bitmap memory cache that evicts by least recent use. Its map is a LinkedHashMap in access order,
 * so reads and writes move an entry to the end.
 */
package ashy.earl.async.memcache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通过LRU规则进行缓存淘汰的内存缓存
 */
public class LRULimitedMemCache extends LimitedMemCache<String, Bitmap> {
	/**
	 * 通过指定最大容量创建一个淘汰顺序为LRU的内存缓存
	 * 
	 * @param maxSize 内存最大容量
	 */
	public LRULimitedMemCache(final int maxSize) {
		// true selects access order instead of insertion order.
		super(maxSize, new LinkedHashMap<String, Bitmap>(0, 0.75F, true));
	}

	@Override
	protected int getSize(final Bitmap value) {
		if (value == null) {
			return 0;
		}
		// Byte size, e.g. 400 rows of 1600 bytes count 640000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	protected Bitmap removeNext(final Map<String, Bitmap> hardCache) {
		// The first key in access order is the least recently used.
		final String key = hardCache.keySet().iterator().next();
		return hardCache.remove(key);
	}
}
