package ashy.earl.async.diskcache;

import ashy.earl.async.util.LongSparseArray;

import java.io.File;

/**
 * 对于文件夹大小，文件数量进行限制的缓存的基础实现
 */
public abstract class LimitedDiskCache extends BasicDiskCache {

	/**
	 * 最大容量大小
	 */
	private final int mMaxSize;

	/**
	 * 缓存当前容量大小
	 */
	private volatile int mCacheSize;

	/**
	 * 当前文件夹中文件的最后更新时间
	 */
	private LongSparseArray<File> mFileTimes;

	/**
	 * 标识本次是否初始化了默认的文件最后更新时间
	 */
	private volatile boolean mFileTimeInited;

	/**
	 * 构造方法
	 * 
	 * @param pMaxSize 最大文件夹容量大小，若超过该容量则会根据文件的最后编辑时间删除文件
	 */
	public LimitedDiskCache(final int pMaxSize, final File cacheDir, final CacheNameGenerator nameGenerator) {
		// The directory is created by the super constructor before pMaxSize is checked.
		super(cacheDir, nameGenerator);
		if (pMaxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		this.mMaxSize = pMaxSize;
		mFileTimes = new LongSparseArray<File>();
	}

	@Override
	public void remove(final String pKey) {
		// Deleting the file, updating mFileTimes and adjusting mCacheSize all happen under the
		// same lock that put and clear use.
		synchronized (mFileTimes) {
			final File removeFile = new File(generatePath(pKey));
			final int removeIndex = mFileTimes.indexOfValue(removeFile);
			if (removeIndex >= 0) {
				mFileTimes.removeAt(removeIndex);
				mCacheSize -= getSize(removeFile);
			}
			super.remove(pKey);
		}
	}

	@Override
	public void clear() {
		synchronized (mFileTimes) {
			super.clear();
			mFileTimes.clear();
			mCacheSize = 0;
		}
	}

	@Override
	public void put(final String pKey, final File pValue) {
		super.put(pKey, pValue);
		synchronized (mFileTimes) {
			super.put(pKey, pValue);
			// Files are keyed by their last-modified time in milliseconds; a file put again is
			// tracked once, and a file with the time of another gets the next free key.
			if (mFileTimes.indexOfValue(pValue) < 0) {
				long time = pValue.lastModified();
				while (mFileTimes.indexOfKey(time) >= 0) {
					time++;
				}
				mFileTimes.append(time, pValue);
				mCacheSize += getSize(pValue);
			}
			// The directory scan runs on the first put rather than in the constructor.
			initFileTimesIfNeed();
			trimSizeIfNeed(mMaxSize);
		}
	}

	/**
	 * 如果超出容量，开始通过{@link #removeNext(LongSparseArray)}的最老的文件来删除缓存
	 * 
	 * @param pMaxSize 最大容量
	 */
	protected void trimSizeIfNeed(final int pMaxSize) {
		// Evicts one entry at a time until the tracked size is at or below pMaxSize.
		while (mCacheSize > pMaxSize) {
			final File removedFile = removeNext(mFileTimes);
			if (removedFile != null) {
				mCacheSize -= getSize(removedFile);
				removedFile.delete();
			}
		}
	}

	/**
	 * 初始化mFileTimes,该方法会同步初始化
	 */
	private void initFileTimesIfNeed() {
		if (mFileTimeInited) {
			return;
		}
		// The flag is set before the scan, so later puts skip the scan even if this one throws.
		mFileTimeInited = true;
		final File[] files = mCacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (final File file : files) {
			// The file just put is in the folder too and already counted.
			if (mFileTimes.indexOfValue(file.getAbsoluteFile()) < 0) {
				mCacheSize += getSize(file);
				long time = file.lastModified();
				while (mFileTimes.indexOfKey(time) >= 0) {
					time++;
				}
				mFileTimes.put(time, file.getAbsoluteFile());
			}
		}
	}

	/**
	 * 当超出容量的时候，通过该方法来决定如何删除最老的一个文件<br> 并将被删除的文件返回
	 * 
	 * @param lastMotify 用于记录每个文件的最后更改时间的列表
	 * @return 被删除的文件，没有可删除的文件时为null
	 */
	protected abstract File removeNext(final LongSparseArray<File> lastMotify);

	/**
	 * 获得一个文件的大小，根据场景可以实现为文件大小或者默认实现为1表示一个文件
	 * 
	 * @param file 文件对象
	 * @return 文件的大小
	 */
	protected abstract long getSize(final File file);
}
