package ashy.earl.async.memcache;

import java.util.Map;

/**
 * 用于通过内存大小来对内存缓存进行控制的内存缓存
 * 
 * @param <K>
 * @param <V>
 */
public abstract class LimitedMemCache<K, V> extends WeakMemCache<K, V> {

	/**
	 * 最大缓存内存大小
	 */
	private final int mMaxSize;

	/**
	 * 当前热缓存的大小
	 */
	private volatile int mCacheSize;

	/**
	 * 热缓存，保证可以快速访问到缓存内容
	 */
	private final Map<K, V> mHardCache;

	/**
	 * 构造方法
	 * 
	 * @param pMaxSize 最大缓存容量
	 * @param pHardMap 实际存储缓存的容器
	 */
	public LimitedMemCache(final int pMaxSize, final Map<K, V> pHardMap) {
		if (pMaxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		mHardCache = pHardMap;
		mMaxSize = pMaxSize;
	}

	/**
	 * 当添加后且超过缓存大小的时候，持续通过{@link #removeNext(Map)}来删除内容，直到小于最大的容器
	 * 
	 * @param pMaxSize
	 */
	protected void trimSizeIfNeed(final int pMaxSize) {
		// At exactly pMaxSize nothing is evicted either, since the loop below needs a strictly
		// larger size.
		if (mCacheSize < pMaxSize) {
			return;
		}
		// The size is checked under the lock, so another thread's evictions can't empty the map
		// between the check and removeNext.
		synchronized (mHardCache) {
			while (mCacheSize > pMaxSize) {
				final V removedValue = removeNext(mHardCache);
				// getSize must accept null here and in remove, when no value was present.
				mCacheSize -= getSize(removedValue);
			}
		}
	}

	@Override
	public void put(final K pKey, final V pValue) {
		// The value also goes into the weak map, so it can still be found after eviction from the
		// hard cache until it is collected.
		super.put(pKey, pValue);
		synchronized (mHardCache) {
			final V oldValue = mHardCache.put(pKey, pValue);
			// Subtracting the replaced value first keeps a key that is put twice from being
			// counted twice.
			if (oldValue != null) {
				mCacheSize -= getSize(oldValue);
			}
			mCacheSize += getSize(pValue);
		}
		// Trimming runs after the lock is released.
		trimSizeIfNeed(mMaxSize);
	}

	@Override
	public V get(final K pKey) {
		synchronized (mHardCache) {
			final V value = mHardCache.get(pKey);
			if (value != null) {
				return value;
			}
		}
		// Falls back to the weak map when the hard cache misses.
		return super.get(pKey);
	}

	@Override
	public void clear() {
		super.clear();
		synchronized (mHardCache) {
			mHardCache.clear();
			mCacheSize = 0;
		}
	}

	@Override
	public void remove(final K pKey) {
		super.remove(pKey);
		synchronized (mHardCache) {
			final V removedValue = mHardCache.remove(pKey);
			mCacheSize -= getSize(removedValue);
		}
	}

	/**
	 * 根据V的具体类型，获得占用内存大小 <br> 例如Bitmap返回Bitmap.rowBytes*height
	 * 
	 * @param value 内存储存的值
	 * @return 内存占用大小
	 */
	protected abstract int getSize(final V value);

	/**
	 * 当内存超出的时候用于删除内容的方法<br> 根据不同的顺序来删除，例如LRU，FIFO等<br> 需要注意该方法会在同步块中调用
	 * 
	 * @param pHardCache 通过绑定的{@link #mHardCache}，由子类决定如何删除
	 * @return 删除的值
	 */
	protected abstract V removeNext(final Map<K, V> pHardCache);
}
