/*
 * Decodes an image file into a Bitmap scaled down to fit a maximum width and height. A first
 * decode reads only the bounds, and computeSampleSize turns them into an inSampleSize that is a
 * power of two up to 8, or a multiple of 8 above that. A second decode then builds the bitmap. If
 * the requesting View carries a true flag under ALPHA_TAG, set through needAlpha, the result is
 * redrawn into an RGB_565 bitmap to cut its memory.
 */
package ashy.earl.async.resultFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;

public class AutoScaleFactory implements ResultFactory<View> {
	private static final String TAG       = "AutoScaleFactory";
	private static final boolean DEBUG     = true;
	private static final int     ALPHA_TAG = 0x7f000819;

	private final int mMaxWidth;
	private final int mMaxHeight;

	public AutoScaleFactory(final int maxWidth, final int maxHeight) {
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
	}

	/**
	 * 在requester上设置标记，标记为true时，读取的图片会被转换为RGB_565以节省内存
	 */
	public void needAlpha(final boolean isNeedAlpha, final View requester) {
		if (requester != null) {
			requester.setTag(ALPHA_TAG, isNeedAlpha);
		}
	}

	@Override
	public Bitmap buildResult(final File file, final View requester) throws Exception {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile builds no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		// The smaller maximum is the minimum side and the product is the pixel budget; e.g. 480 by
		// 800 gives 480 and 384000.
		options.inSampleSize = computeSampleSize(options, mMaxWidth < mMaxHeight ? mMaxWidth : mMaxHeight, mMaxHeight * mMaxWidth);
		options.inJustDecodeBounds = false;
		if (DEBUG && (options.inSampleSize > 1)) {
			Log.w(TAG, Thread.currentThread() + "buildResult,scale to 1/" + options.inSampleSize + "(" + options.outWidth + "*" + options.outHeight + " -> " + (options.outWidth / options.inSampleSize)
					+ "*" + (options.outHeight / options.inSampleSize) + ")");
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// inPreferredConfig keeps its default here, so this depends only on a requester being
		// given.
		if ((options.inPreferredConfig != Bitmap.Config.RGB_565) && (requester != null)) {
			final Boolean alphaTag = (Boolean) requester.getTag(ALPHA_TAG);

			if ((alphaTag != null) && alphaTag) {
				bitmap = saveMem(bitmap);
			}
		}
		return bitmap;
	}

	private int computeSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
		final int initialSize = getSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Small sizes round up to a power of two, e.g. 3 becomes 4 and 5 becomes 8, while 12
		// rounds to the multiple of eight 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private int getSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
		final int h = options.outHeight;
		final int w = options.outWidth;
		// Integer division runs before the square root; e.g. 3000 by 2000 with budget 384000 gives
		// 6000000 / 384000 = 15, sqrt 3.87, ceiling 4.
		final int lowerBound = (maxNumOfPixels <= 0) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// Also integer division: 2000 / 480 = 4 and 3000 / 480 = 6, so the bound is 4.
		final int upperBound = (minSideLength <= 0) ? 128 : (int) Math.min(Math.floor(h / minSideLength), Math.floor(w / minSideLength));

		// When both limits are set, the side bound wins unless it is below the pixel bound; the
		// example above yields 4 either way.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((minSideLength <= 0) && (maxNumOfPixels <= 0)) {
			return 1;
		} else {
			if (minSideLength <= 0) {
				return lowerBound;
			} else {
				return upperBound;
			}
		}
	}

	private Bitmap saveMem(final Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		if (DEBUG) {
			Log.d(TAG, Thread.currentThread() + "before saveMem, size:" + (bitmap.getRowBytes() * bitmap.getHeight()));
		}
		Bitmap newBitmap = null;
		try {
			// Drawing onto a new RGB_565 bitmap copies the pixels, after which the original is
			// recycled to free its memory.
			newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			final Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);

			bitmap.recycle();
		} catch (final OutOfMemoryError e) {
			newBitmap = bitmap;
			Log.w(TAG, Thread.currentThread() + "when saveMem OOM , the bad!!!");
		} catch (final Exception e) {
			newBitmap = bitmap;
			e.printStackTrace();
		}
		if (DEBUG) {
			Log.d(TAG, Thread.currentThread() + "after  saveMem, size:" + (newBitmap.getRowBytes() * newBitmap.getHeight()));
		}
		return newBitmap;
	}

}
