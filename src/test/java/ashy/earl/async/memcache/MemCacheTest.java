/*
 * Tests the weak-reference memory cache and the LRU memory cache, whose limit is checked with
 * Robolectric bitmaps. A limit of 2*100*100*4 = 80000, at four bytes per ARGB_8888 pixel, leaves
 * room for two 100*100 bitmaps.
 */
package ashy.earl.async.memcache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class MemCacheTest {
	private static Bitmap bitmap() {
		return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void weakCacheGetsWhatWasPut() {
		final WeakMemCache<String, Object> cache = new WeakMemCache<String, Object>();
		final Object a = new Object();
		final Object b = new Object();
		cache.put("a", a);
		cache.put("b", b);
		assertSame(a, cache.get("a"));
		cache.remove("a");
		assertNull(cache.get("a"));
		cache.clear();
		assertNull(cache.get("b"));
		try {
			cache.put(null, a);
			throw new AssertionError("no NullPointerException");
		} catch (final NullPointerException expected) {
		}
	}

	@Test
	public void lruCacheDropsLeastRecentlyUsed() throws InterruptedException {
		final LRULimitedMemCache cache = new LRULimitedMemCache(2 * 100 * 100 * 4);
		cache.put("a", bitmap());
		cache.put("b", bitmap());
		// The weak reference lets the loop below see when b is collected without itself keeping b
		// alive.
		final WeakReference<Bitmap> b = new WeakReference<Bitmap>(cache.get("b"));
		// Getting a after b makes b the least recently used entry, so putting c drops b and not a.
		assertNotNull(cache.get("a"));
		cache.put("c", bitmap());
		// Dropped from the hard cache, b is left to the weak map until it is collected.
		for (int i = 0; (i < 50) && (b.get() != null); i++) {
			System.gc();
			Thread.sleep(10);
		}
		assertNull(cache.get("b"));
		assertNotNull(cache.get("a"));
		cache.remove("a");
		assertNull(cache.get("a"));
		cache.clear();
		assertNull(cache.get("c"));
	}

	@Test
	public void lruCacheTrimsFromManyThreads() throws Exception {
		// A limit of 1 is below the 4 bytes of one 1*1 bitmap, so every put trims, and four
		// threads trim at once with distinct keys.
		final LRULimitedMemCache cache = new LRULimitedMemCache(1);
		final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		final ExecutorService pool = Executors.newFixedThreadPool(4);
		final List<Future<?>> puts = new ArrayList<Future<?>>();
		for (int i = 0; i < 4; i++) {
			puts.add(pool.submit(() -> {
				for (int j = 0; j < 5000; j++) {
					cache.put(Thread.currentThread().getName() + j, bitmap);
				}
			}));
		}
		for (final Future<?> put : puts) {
			// get rethrows any exception from a worker thread, so a failure while trimming
			// concurrently fails the test.
			put.get();
		}
		pool.shutdown();
	}
}
