/*
 * Tests the disk caches on a temporary folder: how the basic cache names, finds, removes and
 * clears files, and how the count-limited and size-limited caches evict. The download helper
 * writes 10 zero bytes at the cache's own path for a URL, as a fetch would, and sets a chosen
 * modification time so each test controls file age. The two limited caches run one shared
 * scenario, with limits of two files and of 20 bytes, so each has room for exactly two downloads.
 */
package ashy.earl.async.diskcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	/** Writes a 10-byte file where the cache names the url, as a download would. */
	private static File download(final DiskCache<String> cache, final String url, final long time) throws IOException {
		final File file = new File(cache.generatePath(url));
		Files.write(file.toPath(), new byte[10]);
		// assertTrue fails the test if the file system refuses to set the time that the ages rely
		// on.
		assertTrue(file.setLastModified(time));
		return file;
	}

	@Test
	public void basicCacheKeepsUrlsAsFilesInItsFolder() throws IOException {
		final File dir = new File(mTmp.getRoot(), "cache");
		final BasicDiskCache cache = new BasicDiskCache(dir, new HashCodeNameGenerator());
		assertTrue(dir.isDirectory());
		final String url = "http://host/a.png";
		// The name is the URL's decimal hashCode inside the folder, given as an absolute path.
		assertEquals(new File(dir, String.valueOf(url.hashCode())).getAbsolutePath(), cache.generatePath(url));
		assertNull(cache.get(url));
		final File file = download(cache, url, 1000);
		assertEquals(file, cache.get(url));
		final File local = mTmp.newFile("local.png");
		// A path that is not a cached URL but names an existing file comes back as that file.
		assertEquals(local, cache.get(local.getPath()));
		cache.remove(url);
		assertFalse(file.exists());
		download(cache, "https://host/b.png", 1000);
		cache.clear();
		assertEquals(0, dir.list().length);
		// The AssertionError is thrown outside the catch, so a get that doesn't throw fails the
		// test.
		try {
			cache.get(null);
			throw new AssertionError("no NullPointerException");
		} catch (final NullPointerException expected) {
		}
	}

	@Test
	public void countLimitedCacheEvictsOldestFiles() throws IOException {
		evictsOldestFiles(dir -> new CountLimitedDiskCache(2, dir, new HashCodeNameGenerator()));
	}

	@Test
	public void sizeLimitedCacheEvictsOldestFiles() throws IOException {
		evictsOldestFiles(dir -> new FileSizeLimitedDiskCache(20, dir, new HashCodeNameGenerator()));
	}

	/** The cache has room for two of the 10-byte files. */
	private void evictsOldestFiles(final Function<File, LimitedDiskCache> make) throws IOException {
		final File dir = mTmp.newFolder();
		// These two files are written through a separate basic cache before the limited cache
		// exists, so they are present but never put.
		download(new BasicDiskCache(dir, new HashCodeNameGenerator()), "http://host/0", 1000);
		download(new BasicDiskCache(dir, new HashCodeNameGenerator()), "http://host/00", 1000);
		final LimitedDiskCache cache = make.apply(dir);
		// Files with the same time are each tracked.
		for (int i = 1; i <= 2; i++) {
			cache.put("http://host/" + i, download(cache, "http://host/" + i, 2000));
		}
		// The files already in the folder counted from the first put, and went first.
		assertCached(cache, "http://host/1", "http://host/2");
		cache.remove("http://host/1");
		// After the remove only 2 is left, so putting 3 makes two files and nothing is evicted.
		cache.put("http://host/3", download(cache, "http://host/3", 4000));
		// A file put again is still one file.
		cache.put("http://host/3", download(cache, "http://host/3", 4000));
		assertCached(cache, "http://host/2", "http://host/3");
		// 4 at time 5000 makes three files, and 2 at 2000 is the oldest, so it goes.
		cache.put("http://host/4", download(cache, "http://host/4", 5000));
		assertCached(cache, "http://host/3", "http://host/4");
	}

	private static void assertCached(final LimitedDiskCache cache, final String... urls) {
		for (final String url : urls) {
			assertNotNull(url, cache.get(url));
		}
		// Counting the folder's files checks that evicted files are deleted from disk, not only
		// dropped from tracking.
		assertEquals(urls.length, cache.mCacheDir.list().length);
	}
}
