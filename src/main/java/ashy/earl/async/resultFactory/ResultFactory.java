package ashy.earl.async.resultFactory;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Turns a cached file into a Bitmap for a requester of any type; implementations may throw.
 */
public interface ResultFactory<Requester> {
	public Bitmap buildResult(final File file, final Requester requester) throws Exception;
}
