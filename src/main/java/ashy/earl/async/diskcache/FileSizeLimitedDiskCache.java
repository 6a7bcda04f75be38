/*
 * Limits the disk cache by the total bytes of its files. The default is 200 * 1024 * 1024 =
 * 209715200 bytes, passed up as an int limit. Trimming gives up the entry at index 0 of the
 * time-keyed array, and each removed file subtracts its length.
 */
package ashy.earl.async.diskcache;

import ashy.earl.async.util.LongSparseArray;

import java.io.File;

/**
 * 通过文件大小来限制磁盘缓存容量的实现<br> 注意，用来产生key和value的方法均是同步执行的
 */
public class FileSizeLimitedDiskCache extends LimitedDiskCache {
	/**
	 * 默认的最大文件大小<br> 200M
	 */
	private final static int DEF_CACHE_SIZE = 200 * 1024 * 1024;

	/**
	 * 构造方法
	 * 
	 * @param pMaxSize 最大文件大小数量
	 * @param pCacheDir 磁盘缓存根目录
	 * @param pNameGenerator 子文件缓存文件名生成器
	 */
	public FileSizeLimitedDiskCache(final int pMaxSize, final File pCacheDir, final CacheNameGenerator pNameGenerator) {
		super(pMaxSize, pCacheDir, pNameGenerator);
	}

	/**
	 * 构造方法
	 * 
	 * @param pCacheDir 磁盘缓存根目录
	 * @param pNameGenerator 子文件缓存文件名生成器
	 */
	public FileSizeLimitedDiskCache(final File pCacheDir, final CacheNameGenerator pNameGenerator) {
		this(DEF_CACHE_SIZE, pCacheDir, pNameGenerator);
	}

	@Override
	protected File removeNext(final LongSparseArray<File> lastMotify) {
		File removedFile = null;
		// An empty array yields null, which the caller skips without deleting.
		if (lastMotify.size() > 0) {
			removedFile = lastMotify.valueAt(0);
			lastMotify.removeAt(0);
		}
		return removedFile;
	}

	@Override
	protected long getSize(final File file) {
		// File.length is 0 for a file that no longer exists, so such a file adds or subtracts
		// nothing.
		return file.length();
	}
}
