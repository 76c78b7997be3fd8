/*
 * Gathers static helpers for the OpenGL renderer and the Android side of the game. The buffer
 * factories return direct, native-order buffers at position 0. createPalettedTexture and
 * loadCompressedTexture share one file layout: width, height, a 256-entry RGBA palette, then one
 * index byte per pixel. captureScreen keeps its pixel buffers in static fields between calls.
 * Language changes flow from GameConfig.languageType through syncLanguage to the font reload, and
 * the resource, locale and store calls use getContext.
 */
package com.misabex.game.lordofmagic.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.LauncherActivity;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.res.PalettedTextureInfo;
import com.misabex.game.lordofmagic.res.TextureInfo;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.io.IOUtils;

public class WDUtils {
	
	private static final String TAG = "WDUtils";

	public static final String LOCALE_EN = "en";
	public static final String LOCALE_RU = "ru";
	public static final String LOCALE_DE = "de";
	public static final String LOCALE_FR = "fr";
	public static final String LOCALE_IT = "it";
	public static final String LOCALE_KR = "ko";

	/**
	 * glGetError returns and clears a single error flag, so one call reports at most one pending
	 * error.
	 */
	public static boolean isGLError(GL10 gl) {
		return (gl.glGetError() != GL10.GL_NO_ERROR);
	}

	/**
	 * Uses the launcher's context while it is set, and otherwise OpenGLActivity.instance.
	 */
	public static Context getContext() {
		return LauncherActivity.context != null ? LauncherActivity.context : OpenGLActivity.instance;
	}

	/**
	 * Allocates 4 bytes per float in native byte order, so six floats take 24 bytes. The position
	 * is reset after put, so readers start at the first element.
	 */
	public static final FloatBuffer floatBuffer(float arr[]) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	/**
	 * The argument is a byte count: 32 gives a buffer of 8 floats, and a remainder below 4 bytes
	 * is dropped.
	 */
	public static FloatBuffer floatBuffer(int bytes) {
		ByteBuffer bb = ByteBuffer.allocateDirect(bytes);
		bb.order(ByteOrder.nativeOrder());

		FloatBuffer fb = bb.asFloatBuffer();
		fb.position(0);

		return fb;
	}

	/**
	 * Also takes a byte count, at 4 bytes per int.
	 */
	public static IntBuffer intBuffer(int bytes) {
		ByteBuffer bb = ByteBuffer.allocateDirect(bytes);
		bb.order(ByteOrder.nativeOrder());

		IntBuffer ib = bb.asIntBuffer();
		ib.position(0);

		return ib;
	}

	/**
	 * Copies the array into direct memory and rewinds to position 0.
	 */
	public static final ByteBuffer byteBuffer(byte[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length);
		bb.order(ByteOrder.nativeOrder());
		bb.put(arr);
		bb.position(0);
		return bb;
	}

	public static final ByteBuffer byteBuffer(int count) {
		ByteBuffer bb = ByteBuffer.allocateDirect(count);
		bb.order(ByteOrder.nativeOrder());
		bb.position(0);
		return bb;
	}

	public static Bitmap loadBmp(Resources r, int rId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Keeps the bitmap at its stored pixel size instead of scaling it to the screen density.
		opts.inScaled = false;

		Matrix flip = new Matrix();
		flip.postScale(1f, -1f);
		return BitmapFactory.decodeResource(r, rId, opts);
	}

	/**
	 * Writes, big-endian, the width, the height, 256 palette ints, then one index byte per pixel.
	 * Errors are logged, and the file may be left incomplete.
	 */
	public static final void createPalettedTexture(Bitmap bmp, File dest) {
		DataOutputStream out = null;
		try {
			int w = bmp.getWidth();
			int h = bmp.getHeight();

			ArrayList<Integer> colorsSet = getColors(bmp);

			// write to the disk
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dest)));
			out.writeInt(w);
			out.writeInt(h);

			int i = 0;
			// palette entries: ARGB turned into RGBA, the first 256 colours
			for (Integer color : colorsSet.subList(0, Math.min(256, colorsSet.size()))) {
				int value = color;
				int alpha = (value & 0xFF000000) >>> 24;

				// Shifting left by 8 drops the alpha byte and the OR puts it last: 0x80FF0000
				// becomes 0xFF000080.
				value = ((value << 8) | alpha);
				out.writeInt(value);
				i++;
			}

			// Pads the palette to 256 entries, so the pixel bytes always start 1032 bytes into the
			// file (two ints plus 1024 palette bytes).
			while (i < 256) {
				out.writeInt(0);
				i++;
			}

			// Rows are written from the last to the first, so the file holds the image flipped
			// vertically.
			for (int j = h - 1; j > -1; j--) {
				for (i = 0; i < w; i++) {
					// Every pixel colour is in colorsSet, because getColors gathered them all from
					// the same bitmap, so the indexOf below never returns -1.
					int c = bmp.getPixel(i, j);
					// Indices above 127 are stored as negative bytes with the same bits. A colour past
					// the palette takes the nearest one in it.
					int k = colorsSet.indexOf(c);
					byte idx = (byte) (k < 256 ? k : nearestColor(colorsSet, c));
					out.writeByte(idx);
				}
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.logExToFile(e);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * The index of the palette entry (one of the first 256 colours) nearest to c, channel by
	 * channel.
	 */
	private static int nearestColor(ArrayList<Integer> colors, int c) {
		// Distance is the sum of squared differences over all four bytes, alpha included. Ties
		// keep the lower index because the test is strict. It is called only for colours past
		// index 255, so the list then holds more than 256 entries.
		int best = 0;
		long bestDst = Long.MAX_VALUE;
		for (int k = 0; k < 256; k++) {
			int o = colors.get(k);
			long dst = 0;
			for (int shift = 0; shift < 32; shift += 8) {
				int d = ((o >>> shift) & 0xFF) - ((c >>> shift) & 0xFF);
				dst += d * d;
			}
			if (dst < bestDst) {
				bestDst = dst;
				best = k;
			}
		}
		return best;
	}

	/**
	 * Collects distinct colours in first-seen order, scanning rows from top to bottom. The palette
	 * therefore keeps the first 256 colours met, not the most frequent ones. contains is a linear
	 * scan, so the cost grows with pixels times colours.
	 */
	private static final ArrayList<Integer> getColors(Bitmap bmp) {
		ArrayList<Integer> set = new ArrayList<Integer>();
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = bmp.getPixel(i, j);
				if (!set.contains(c)) {
					set.add(c);
				}
			}
		}
		return set;
	}

	/**
	 * Reads the width and height, then the rest of the file into one direct buffer. For a file
	 * from createPalettedTexture that rest is the 1024-byte palette followed by the indices, so
	 * size is 1024 + w * h.
	 */
	public static PalettedTextureInfo loadCompressedTexture(String name) throws FileNotFoundException, IOException {
		PalettedTextureInfo info = new PalettedTextureInfo();

		// The file that DecompressingThread wrote for this texture name.
		DataInputStream is = new DataInputStream(new FileInputStream(new File(getExtStorageDir(), name)));
		try {
			info.w = is.readInt();
			info.h = is.readInt();

			byte[] data = IOUtils.toByteArray(is);
			info.size = data.length;
			info.data = WDUtils.byteBuffer(data);
		} finally {
			// Runs even when a read throws, and the exception still reaches the caller.
			is.close();
		}
		return info;
	}

	/**
	 * Scratch storage kept between captureScreen calls.
	 */
	static ByteBuffer pixels;
	static byte[] bytes;

	public static void captureScreen(GL10 gl) {
		// Four RGBA bytes per pixel, so an 800 by 480 view needs 1,536,000 bytes.
		int size = Camera.viewWidth * Camera.viewHeight * 4;
		// The buffer is allocated on the first call and again whenever the view size changes.
		if (pixels == null || bytes.length != size) {
			pixels = WDUtils.byteBuffer(size);
			bytes = new byte[size];
		}
		// Both rewinds matter, because glReadPixels fills from the buffer's position and get
		// copies from it.
		pixels.position(0);
		gl.glReadPixels(0, 0, Camera.viewWidth, Camera.viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		pixels.position(0);
		pixels.get(bytes);

		DataOutputStream out = null;
		try {
			// The file holds the width, the height and the raw RGBA bytes in glReadPixels order,
			// bottom row first. Its name is made unique by nanoTime, and errors are only printed.
			File f = new File(WDUtils.getExtStorageDir(), "img_" + System.nanoTime() + ".png");
			out = new DataOutputStream(new FileOutputStream(f));
			out.writeInt(Camera.viewWidth);
			out.writeInt(Camera.viewHeight);
			out.write(bytes);
			out.flush();
			out.close();
			Log.v(TAG, "saved screen to file: " + f);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Whole values print without a fraction: 3.0f gives "3" and 2.5f gives "2.5". NaN differs from
	 * its cast 0, so it prints as "NaN".
	 */
	public static String floatToString(float f) {
		int intf = (int) f;
		if (intf != f) {
			return String.valueOf(f);
		}
		return String.valueOf(intf);
	}

	/**
	 * Creates the app's files directory under external storage on first use and returns it.
	 */
	public static File getExtStorageDir() {
		File f = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.misabex.game.lordofmagic/files/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;

	}
	/**
	 * Works like getExtStorageDir, but for the com.misabex.game.free.lordofmagic directory.
	 */
	public static File getFreeGameExtStorageDir() {
		File f = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.misabex.game.free.lordofmagic/files/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;

	}
	
	/**
	 * The resource must be plain text, since the CharSequence from getText is cast to String.
	 */
	public static String getLocString(int rid) {
		return (String)WDUtils.getContext().getResources().getText(rid);
	}
	public static String getLocString(String name) {
		// getIdentifier returns 0 for an unknown name, and getText then throws
		// Resources.NotFoundException.
		return getLocString(getContext().getResources().getIdentifier(name, "string", "com.misabex.game.lordofmagic"));
	}
	
	public static String getGameLocale() {
		// Returns the language code of the current resource configuration, such as "ru", which can
		// be compared with the LOCALE_ constants.
		return getContext().getResources().getConfiguration().locale.getLanguage();
	}
	
	public static void changeLanguage() {
			// Wraps past the end: from 7 the value becomes 8 and then 1. The new value takes
			// effect only through syncLanguage.
			GameConfig.languageType++;//indices from 1 to 7
			if (GameConfig.languageType > 7)
				GameConfig.languageType-=7;
			syncLanguage();
	}
	
	public static void syncLanguage() {
		Locale locale = null;
		// A value that matches no case leaves locale null.
		switch (GameConfig.languageType) {
		case GameConfig.LANGUAGE_TYPE_SYSTEM: locale = Locale.getDefault();break;
		case GameConfig.LANGUAGE_TYPE_ENG: locale = Locale.ENGLISH;break;
		case GameConfig.LANGUAGE_TYPE_RUS: locale = new Locale("ru");break;
		case GameConfig.LANGUAGE_TYPE_DE: locale = Locale.GERMAN;break;
		case GameConfig.LANGUAGE_TYPE_FR: locale = Locale.FRENCH;break;
		case GameConfig.LANGUAGE_TYPE_IT: locale = Locale.ITALIAN;break;
		case GameConfig.LANGUAGE_TYPE_KR: locale = Locale.KOREAN;break;
		}

		Configuration config = new Configuration();
		config.locale = locale;
		// Updates the shared Resources before the font reload, so getGameLocale already returns
		// the new language when the font is chosen.
		WDUtils.getContext().getResources().updateConfiguration(config, WDUtils.getContext().getResources().getDisplayMetrics());
		FontDrawer.getInstance().load(WDUtils.getGameLocale());
	}

	public static void fixPosition(BaseModel model) {
		// Clamps both coordinates into 0..1: x 1.3 becomes 1 and y -0.2 becomes 0. NaN fails every
		// test and is left as it is.
		if (model.x < 0) {
			model.x = 0;
		}
		if (model.x > 1) {
			model.x = 1;
		}

		if (model.y < 0) {
			model.y = 0;
		}
		if (model.y > 1) {
			model.y = 1;
		}
	}

	public static int getLichTypeFromCorpus(CreepModel target) {
		// Any boss gives STRONG, whatever its type.
		if (target.typeBoss != 0) {
			return Constants.LICH_TYPES.STRONG;
		}
		final int type;
		switch (target.type) {
		case Constants.ELEMENT_TYPE.SIMPLE_MONSTER:
		case Constants.ELEMENT_TYPE.WHISP:
			type = Constants.LICH_TYPES.WEAK;
			break;
		case Constants.ELEMENT_TYPE.DESTROYER_MONSTER:
		case Constants.ELEMENT_TYPE.FLY_MONSTER:
			type = Constants.LICH_TYPES.MEDIUM;
			break;
		case Constants.ELEMENT_TYPE.MAGE_MONSTER:
			type = Constants.LICH_TYPES.STRONG;
			break;
		case Constants.ELEMENT_TYPE.WHISP_GROUP:
		case Constants.ELEMENT_TYPE.WHISP_JOINING:
			// Whisp groups map to -1, so callers must handle a negative result. Any type not
			// listed throws.
			type = -1;
			break;
		default:
			throw new RuntimeException("Unexpected logic");
		}
		return type;
	}

	public static void buyFullVersion() {
		// Opens the store page for the com.misabex.game.lordofmagic package with ACTION_VIEW
		// through getContext().
		Intent intent = new Intent(Intent.ACTION_VIEW);
		final String appName = "com.misabex.game.lordofmagic";
		String uri = "http://market.android.com/details?id=" + appName;
		intent.setData(Uri.parse(uri));
		getContext().startActivity(intent);
	}
	
	// texture sides must be powers of two from 1 to 4096
	public static void verifyTexture(TextureInfo info) {
		// The width is checked first, so a 300x256 texture fails on its width. Each side must
		// equal one of the listed sizes exactly.
		float t = info.w;
		if (t != 1f
				&& t != 2f
				&& t != 4f
				&& t != 8f
				&& t != 16f
				&& t != 32f
				&& t != 64f
				&& t != 128f
				&& t != 256f
				&& t != 512f
				&& t != 1024f
				&& t != 2048f
				&& t != 4096f) {
			throw new RuntimeException("Unexpected logic");
		}
		t = info.h;
		if (t != 1f
				&& t != 2f
				&& t != 4f
				&& t != 8f
				&& t != 16f
				&& t != 32f
				&& t != 64f
				&& t != 128f
				&& t != 256f
				&& t != 512f
				&& t != 1024f
				&& t != 2048f
				&& t != 4096f) {
			throw new RuntimeException("Unexpected logic");
		}
	}
}
