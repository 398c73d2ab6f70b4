/*
 * Tests for the live wallpaper engine, with native graphics so that drawing produces real pixels.
 * A hand-made surface holder backs every canvas with one 60 by 100 bitmap. An engine subclass is
 * forced to draw there as a non-preview engine. The tests check that the stored wallpaper and
 * frame art are drawn centred vertically, scrolled by the horizontal offset and darkened by the
 * brightness setting. They also check that showing the engine again reloads changed settings and
 * that only a double tap opens the browser.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
	private static final int WIDTH = 60;
	private static final int HEIGHT = 100;

	private final Context app = RuntimeEnvironment.getApplication();
	private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

	/** A surface over a bitmap: Robolectric gives an engine no canvas of its own. */
	private final SurfaceHolder holder = new SurfaceHolder() {
		// Every lock returns a new canvas over the same bitmap, so each frame the engine draws
		// lands in screen. Posting therefore has nothing left to do.
		public Canvas lockCanvas() { return new Canvas(screen); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		public Surface getSurface() { return null; }
		public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
	};

	/** The engine as the home screen runs it: attached (not a preview) and drawing on the holder. */
	private LiveWallpaperService.WallpaperEngine startEngine() {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		// The service's own engine is only type-checked. The engine used in the test is an
		// anonymous subclass so that its holder and preview flag can be overridden.
		assertTrue(service.onCreateEngine() instanceof LiveWallpaperService.WallpaperEngine);
		LiveWallpaperService.WallpaperEngine engine = service.new WallpaperEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}

			@Override
			public boolean isPreview() {
				return false;
			}
		};
		// Creation comes first, then a surface size of 60 by 100, as the system would report them
		// before any offsets arrive.
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		return engine;
	}

	private Bitmap art(int resId) {
		return BitmapFactory.decodeResource(app.getResources(), resId);
	}

	/** The colour left after the overlay of alpha 255 - brightness - 55. */
	private static void assertDimmed(int color, int brightness, int pixel) {
		// An overlay of alpha 255 - brightness - 55 leaves a share keep/255 of each channel. At
		// brightness 100 that is 155/255, so a red of 200 becomes 31000/255 = 121. The tolerance
		// of 2 absorbs rounding in blending.
		int keep = brightness + 55;
		int[] want = {Color.red(color) * keep / 255, Color.green(color) * keep / 255, Color.blue(color) * keep / 255};
		int[] got = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
		for (int i = 0; i < 3; i++) {
			assertTrue("want " + want[i] + " got " + got[i], Math.abs(want[i] - got[i]) <= 2);
		}
	}

	@Test
	public void offsetChangeDrawsStoredWallpaperAndFrameScrolledAndDimmed() {
		SharedPreference.write(app, Config.PREF_KEY_WALLPAPER, 14);
		SharedPreference.write(app, Config.PREF_KEY_FRAME, 3);
		SharedPreference.write(app, Config.PREF_KEY_BRIGHTNESS, 100);
		LiveWallpaperService.WallpaperEngine engine = startEngine();
		Bitmap wall = art(Config.sWallpapaers[14]);
		Bitmap frame = art(R.drawable.bg_004);
		// The art is centred vertically, so its top lies half the leftover height below the
		// screen's top.
		int top = (HEIGHT - frame.getHeight()) / 2;
		// The frame is wider than the screen by range pixels. An x offset of 0 shows its left
		// edge, and an offset of 1 shifts everything left by range.
		int range = frame.getWidth() - WIDTH;

		engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
		assertDimmed(wall.getPixel(10, 10), 100, screen.getPixel(10, top + 10));
		assertDimmed(frame.getPixel(2, 30), 100, screen.getPixel(2, top + 30));
		// Rows above the art are expected to be black, dimmed like the rest.
		assertDimmed(Color.BLACK, 100, screen.getPixel(10, top - 2));

		engine.onOffsetsChanged(1f, 0f, 0.5f, 0f, 0, 0);
		assertDimmed(wall.getPixel(range + 10, 10), 100, screen.getPixel(10, top + 10));
		assertDimmed(frame.getPixel(range + WIDTH - 2, 30), 100, screen.getPixel(WIDTH - 2, top + 30));
	}

	@Test
	public void showingAgainReloadsWhatChanged() {
		LiveWallpaperService.WallpaperEngine engine = startEngine();
		engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
		// With nothing stored, the test expects wallpaper 0 at brightness 200, with art row 10
		// drawn at screen row 20.
		assertDimmed(art(Config.sWallpapaers[0]).getPixel(10, 10), 200, screen.getPixel(10, 20));

		SharedPreference.write(app, Config.PREF_KEY_WALLPAPER, 35);
		SharedPreference.write(app, Config.PREF_KEY_FRAME, 9);
		SharedPreference.write(app, Config.PREF_KEY_BRIGHTNESS, 0);
		// Becoming visible re-reads the wallpaper, frame and brightness keys and redraws, with no
		// offset change needed.
		engine.onVisibilityChanged(true);
		assertDimmed(art(Config.sWallpapaers[35]).getPixel(10, 10), 0, screen.getPixel(10, 20));
		assertDimmed(art(R.drawable.bg_010).getPixel(2, 30), 0, screen.getPixel(2, 40));
	}

	@Test
	public void doubleTapOpensTheBrowserAndASingleTapDoesNot() {
		LiveWallpaperService.WallpaperEngine engine = startEngine();
		// The first tap alone starts nothing. The same tap repeated at once counts as a double tap
		// and opens SelectWallpaperActivity.
		engine.onCommand(WallpaperManager.COMMAND_TAP, 5, 5, 0, null, false);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		engine.onCommand(WallpaperManager.COMMAND_TAP, 5, 5, 0, null, false);
		assertEquals(SelectWallpaperActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
