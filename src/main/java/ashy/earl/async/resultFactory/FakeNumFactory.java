package ashy.earl.async.resultFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;

/**
 * Decodes the file as a mutable bitmap and draws an empty string on it at (100, 100) with text
 * size 50. It then returns null whether or not decoding worked, so callers receive no bitmap from
 * it.
 */
public class FakeNumFactory<Requester> implements ResultFactory<Requester> {

	public static final int POS_TAG = -99;

	@Override
	public Bitmap buildResult(final File file, final Requester requester) throws Exception {
		// A Canvas can only draw on a mutable bitmap; decodeFile returns null for a bad file.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		paint.setTextSize(50);
		canvas.drawText("", 100, 100, paint);
		return null;
	}

}
