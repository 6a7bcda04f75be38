package ashy.earl.async.resultFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes the whole file at full size with default options, ignoring the requester; decodeFile
 * returns null for a file it can't decode.
 */
public class DefBitmapFactory<Requester> implements ResultFactory<Requester> {
	@Override
	public Bitmap buildResult(final File file, final Requester requester) throws Exception {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
