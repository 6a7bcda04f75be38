package ashy.earl.async.diskcache;

import java.io.File;

/**
 * 对于文件夹，内存空间等的无限制的基础磁盘缓存实现
 */
public class BasicDiskCache implements DiskCache<String> {
	protected File               mCacheDir;
	protected CacheNameGenerator mNameGenerator;

	/**
	 * 构造方法
	 * 
	 * @param pCacheDir 磁盘缓存根目录
	 * @param pGenerator 子文件缓存文件名生成器
	 */
	public BasicDiskCache(final File pCacheDir, final CacheNameGenerator pGenerator) {
		if (pCacheDir == null) {
			throw new UnsupportedOperationException("cacheDir == null");
		}
		// mkdirs returns false when the directory already exists, so existence is checked too;
		// only a directory that is absent and can't be created fails.
		if (!pCacheDir.mkdirs() && !pCacheDir.exists()) {
			throw new UnsupportedOperationException("cacheDir can't be created");
		}
		this.mCacheDir = pCacheDir;
		mNameGenerator = pGenerator;
	}

	@Override
	public File get(final String pKey) {
		if (pKey == null) {
			throw new NullPointerException("key == null");
		}
		File result;
		// Only URL keys map into the cache directory; e.g. "/sdcard/a.png" is looked up at that
		// path.
		if (pKey.startsWith("http://") || pKey.startsWith("https://")) {
			result = new File(mCacheDir, mNameGenerator.generate(pKey));
		} else {
			result = new File(pKey);
		}
		if (result.exists()) {
			return result;
		} else {
			return null;
		}
	}

	@Override
	public void put(final String pKey, final File pValue) {
		if ((pKey == null) || (pValue == null)) {
			throw new NullPointerException("key == null || value == null");
		}
	}

	@Override
	public void clear() {
		final File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (final File f : files) {
				// File.delete removes only empty directories, so a non-empty subdirectory stays.
				f.delete();
			}
		}
	}

	@Override
	public void remove(final String pKey) {
		if (pKey == null) {
			throw new NullPointerException("key == null");
		}
		// Unlike get, every key here goes through the name generator, so a plain path key is
		// deleted under its generated name inside the cache directory.
		final File result = new File(mCacheDir, mNameGenerator.generate(pKey));
		result.delete();
	}

	@Override
	public String generatePath(final String pKey) {
		return new File(mCacheDir, mNameGenerator.generate(pKey)).getAbsolutePath();
	}
}
