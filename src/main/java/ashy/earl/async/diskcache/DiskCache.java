package ashy.earl.async.diskcache;

import java.io.File;

/**
 * 用于对磁盘进行缓存的接口
 * 
 * @param <K> 用来表示一个文件的key
 */
public interface DiskCache<K> {
	/**
	 * 根据一个key寻找是否存在磁盘缓存
	 * 
	 * @param pKey
	 * @return
	 */
	public File get(K pKey);

	/**
	 * 新增一个磁盘缓存
	 * 
	 * @param pKey
	 * @param pValue
	 */
	public void put(K pKey, File pValue);

	/**
	 * 清空磁盘缓存
	 */
	public void clear();

	/**
	 * 删除一个磁盘缓存
	 * 
	 * @param pKey
	 */
	public void remove(K pKey);

	/**
	 * 通过key生成一个本地路径，不保证路径一定存在
	 * 
	 * @param pKey
	 * @return
	 */
	public String generatePath(K pKey);
}
