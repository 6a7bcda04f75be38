package ashy.earl.async.diskcache;

/**
 * 用于将url转换为文件名的接口
 */
public interface CacheNameGenerator {
	/**
	 * 将pUrl转换为文件名
	 * 
	 * @param pUrl
	 * @return
	 */
	public String generate(String pUrl);
}
