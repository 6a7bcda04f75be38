/*
 * Limits the disk cache by file count rather than bytes, since every file counts as 1 toward the
 * size. With the default of 200, the limit is 200 files. Trimming gives up the entry at index 0 of
 * the time-keyed array.
 */
package ashy.earl.async.diskcache;

import ashy.earl.async.util.LongSparseArray;

import java.io.File;

/**
 * 通过文件的数量来限制磁盘缓存容量的实现<br> 相当于FileSizeLimitedDiskCache中将所有文件的大小初始化为1
 */
public class CountLimitedDiskCache extends LimitedDiskCache {
	/**
	 * 默认的最大文件数量
	 */
	public final static int DEF_DISK_SIZE = 200;

	/**
	 * 构造方法
	 * 
	 * @param pMaxSize 最大文件数量大小
	 * @param pCacheDir 磁盘缓存根目录
	 * @param pNameGenerator 子文件缓存文件名生成器
	 */
	public CountLimitedDiskCache(final int pMaxSize, final File pCacheDir, final CacheNameGenerator pNameGenerator) {
		super(pMaxSize, pCacheDir, pNameGenerator);
	}

	/**
	 * 构造方法
	 * 
	 * @param pCacheDir 磁盘缓存根目录
	 * @param pNameGenerator 子文件缓存文件名生成器
	 */
	public CountLimitedDiskCache(final File pCacheDir, final CacheNameGenerator pNameGenerator) {
		this(DEF_DISK_SIZE, pCacheDir, pNameGenerator);
	}

	@Override
	protected File removeNext(final LongSparseArray<File> lastMotify) {
		File removedFile = null;
		// Returns null when the array is empty, so the caller deletes nothing.
		if (lastMotify.size() > 0) {
			removedFile = lastMotify.valueAt(0);
			lastMotify.removeAt(0);
		}
		return removedFile;
	}

	@Override
	protected long getSize(final File file) {
		// E.g. 201 tracked files against a limit of 200 make the total exceed it by one.
		return 1;
	}
}
