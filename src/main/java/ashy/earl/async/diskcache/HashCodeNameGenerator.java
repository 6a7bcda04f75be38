/*
 * Names a cache file by the URL's String.hashCode in decimal, which may be negative.
 */
package ashy.earl.async.diskcache;

/**
 * 简单使用hashcode转换为磁盘缓存文件名的实现
 */
public class HashCodeNameGenerator implements CacheNameGenerator {
	/**
	 * 默认的构造方法
	 */
	public HashCodeNameGenerator() {
	}

	@Override
	public String generate(final String pUrl) {
		return String.valueOf(pUrl.hashCode());
	}
}
