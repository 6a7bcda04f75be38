package ashy.earl.async.resultFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;

public class FakeNumFactory<Requester> implements ResultFactory<Requester> {

	public static final int POS_TAG = -99;

	@Override
	public Bitmap buildResult(final File file, final Requester requester) throws Exception {
		final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		paint.setTextSize(50);
		canvas.drawText("", 100, 100, paint);
		return null;
	}

}
