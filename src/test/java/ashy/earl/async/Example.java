/*
 * Runs the library's caches and decoder on image files named in the images system property, and
 * prints what each stage produced. Each file is copied to the path the disk cache assigns its URL,
 * then registered with put, and its bitmap is decoded from the cached copy and stored in memory. A
 * second pass, after a garbage collection, reports which URLs are still held by each cache. With
 * no property set, it only prints usage and passes.
 */
package ashy.earl.async;

import android.graphics.Bitmap;
import android.view.View;

import ashy.earl.async.diskcache.CountLimitedDiskCache;
import ashy.earl.async.diskcache.DiskCache;
import ashy.earl.async.diskcache.HashCodeNameGenerator;
import ashy.earl.async.memcache.LRULimitedMemCache;
import ashy.earl.async.memcache.MemCache;
import ashy.earl.async.resultFactory.AutoScaleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's one short example, with Robolectric as its Android host:
 * mvn -q test -Dtest=Example -Dimages=a.jpg,b.png
 * Each image is taken as downloaded from an http URL into a disk cache of two files, read back,
 * decoded for a 160*160 box without alpha and kept in a memory cache of 64 KiB.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		final String images = System.getProperty("images", "");
		if (images.isEmpty()) {
			System.out.println("usage: mvn -q test -Dtest=Example -Dimages=a.jpg,b.png");
			return;
		}
		// The absolute folder is cleared next, so files left from an earlier run don't count
		// toward the limit of two files.
		final DiskCache<String> disk = new CountLimitedDiskCache(2, new File("target/example-cache").getAbsoluteFile(), new HashCodeNameGenerator());
		disk.clear();
		final MemCache<String, Bitmap> mem = new LRULimitedMemCache(64 * 1024);
		final AutoScaleFactory factory = new AutoScaleFactory(160, 160);
		final View view = new View(RuntimeEnvironment.getApplication());
		// FactoryTest shows that true yields RGB_565 bitmaps, so the printed config should read
		// RGB_565.
		factory.needAlpha(true, view);
		final List<String> urls = new ArrayList<String>();
		for (final String image : images.split(",")) {
			// Only the file name goes into the URL, so two images with the same name map to one
			// key and one cache file.
			final String url = "http://example.com/" + new File(image).getName();
			final File file = new File(disk.generatePath(url));
			// REPLACE_EXISTING lets a leftover file or a same-named image overwrite the cached
			// copy instead of failing.
			Files.copy(Paths.get(image), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			disk.put(url, file);
			// Decoding from the file the cache returns reads the cached copy, which proves the put
			// and lookup worked.
			final Bitmap bitmap = factory.buildResult(disk.get(url), view);
			mem.put(url, bitmap);
			urls.add(url);
			System.out.println(image + " -> " + disk.get(url) + ", " + bitmap.getWidth() + "*" + bitmap.getHeight() + " " + bitmap.getConfig());
		}
		// Lets the weak map drop the bitmaps that the memory cache evicted.
		System.gc();
		for (final String url : urls) {
			// Since the disk cache keeps two files, at most two URLs can read yes for disk, even
			// with three or more images.
			System.out.println(url + ": disk " + (disk.get(url) != null ? "yes" : "no") + ", memory " + (mem.get(url) != null ? "yes" : "no"));
		}
	}
}
