/*
 * Checks the sizes and pixel configs the bitmap factories decode from PNG files written to a
 * temporary folder.
 */
package ashy.earl.async.resultFactory;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FactoryTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	/**
	 * Writes a blank ARGB_8888 bitmap of the given size as a PNG file, so each test decodes a real
	 * image.
	 */
	private File image(final int width, final int height) throws IOException {
		final File file = mTmp.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void assertSize(final int width, final int height, final Bitmap bitmap) {
		// Comparing the two sizes as text shows width and height together in one failure message.
		assertEquals(width + "*" + height, bitmap.getWidth() + "*" + bitmap.getHeight());
	}

	@Test
	public void defFactoryDecodesAtFullSize() throws Exception {
		assertSize(300, 200, new DefBitmapFactory<Object>().buildResult(image(300, 200), null));
	}

	@Test
	public void autoScaleFactoryFitsTheBox() throws Exception {
		final AutoScaleFactory factory = new AutoScaleFactory(200, 300);
		// A 1000*600 image comes back as 250*150, a quarter of each side, while a 150*100 image
		// keeps its size.
		assertSize(250, 150, factory.buildResult(image(1000, 600), null));
		assertSize(150, 100, factory.buildResult(image(150, 100), null));
	}

	@Test
	public void needAlphaConvertsToRgb565() throws Exception {
		final AutoScaleFactory factory = new AutoScaleFactory(200, 300);
		final View view = new View(RuntimeEnvironment.getApplication());
		final File file = image(150, 100);
		// Decoding the same file under both flag values leaves the flag as the only difference
		// between the two results.
		factory.needAlpha(true, view);
		assertEquals(Bitmap.Config.RGB_565, factory.buildResult(file, view).getConfig());
		factory.needAlpha(false, view);
		assertEquals(Bitmap.Config.ARGB_8888, factory.buildResult(file, view).getConfig());
	}
}
