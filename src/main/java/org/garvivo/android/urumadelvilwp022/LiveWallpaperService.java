/*
 * Runs a live wallpaper that paints a background bitmap from Config.sWallpapaers with a Gaku
 * bitmap on top, then darkens both with a translucent black layer. The engine loads both bitmaps
 * and the brightness from SharedPreference in onCreate. onSurfaceChanged derives the horizontal
 * slack and the vertical position from the Gaku bitmap, and the engine redraws on each offset
 * change and each time it becomes visible. On becoming visible it re-reads the three preferences
 * and reloads only a bitmap whose index changed. Two taps less than 200 ms apart open
 * SelectWallpaperActivity.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

public class LiveWallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	private static Bitmap getWallpaperBitmap(Context context, int type) {
		// The type is used directly as an index into Config.sWallpapaers, so it must lie within
		// that array.
		return BitmapFactory.decodeResource(context.getResources(), Config.sWallpapaers[type]);
	}

	private static Bitmap getGakuButiBitmap(Context context, int type) {
		// Types 0 to 9 map in order to bg_001 through bg_010, and any other value falls back to
		// bg_001.
		return type == 0 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_001)
				: type == 1 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_002)
						: type == 2 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_003)
								: type == 3 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_004)
										: type == 4 ? BitmapFactory.decodeResource(context.getResources(),
												R.drawable.bg_005)
												: type == 5 ? BitmapFactory.decodeResource(context.getResources(),
														R.drawable.bg_006)
														: type == 6 ? BitmapFactory.decodeResource(
																context.getResources(), R.drawable.bg_007)
																: type == 7 ? BitmapFactory.decodeResource(
																		context.getResources(), R.drawable.bg_008)
																		: type == 8 ? BitmapFactory.decodeResource(
																				context.getResources(), R.drawable.bg_009)
																				: type == 9 ? BitmapFactory.decodeResource(
																						context.getResources(), R.drawable.bg_010)
																						: BitmapFactory
																								.decodeResource(
																										context.getResources(),
																										R.drawable.bg_001);
	}

	public class WallpaperEngine extends WallpaperService.Engine {
		// クラスの変数＝プロパティ
		private int mBackFactor = 0;
		private int mBackYPos = 0;
		private int mScreenWidth = 0;
		private int mScreenHeight = 0;
		private Rect mScreenRect;
		private Bitmap mBitmapWall;
		private Bitmap mBitmapGaku;
		private int mWallpapaerIndex = 0;
		private int mGakuIndex = 0;
		private int mBrightness = 255;
		/**
		 * This is the launcher scroll position, 0 at the leftmost page and 1 at the rightmost, so
		 * 0.5 centres the image.
		 */
		private float mOffset = 0.5f;
		private long mTouchTime = 0;

		public WallpaperEngine() {
			super();

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			this.setTouchEventsEnabled(false);
			// The default brightness of 200 gives an overlay alpha in drawFrame of 255 - 200 - 55
			// = 0, so the image is not dimmed.
			mBrightness = SharedPreference.read(LiveWallpaperService.this, Config.PREF_KEY_BRIGHTNESS, 200);
			mWallpapaerIndex = SharedPreference.read(LiveWallpaperService.this, Config.PREF_KEY_WALLPAPER, 0);
			mGakuIndex = SharedPreference.read(LiveWallpaperService.this, Config.PREF_KEY_FRAME, 0);
			mBitmapWall = getWallpaperBitmap(getApplicationContext(), mWallpapaerIndex);
			mBitmapGaku = getGakuButiBitmap(getApplicationContext(), mGakuIndex);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (mBitmapWall != null) {
				mBitmapWall.recycle();
			}
			if (mBitmapGaku != null) {
				mBitmapGaku.recycle();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mScreenWidth = width;
			mScreenHeight = height;
			mScreenRect = new Rect(0, 0, width, height);

			if (mBitmapGaku != null) {
				// A Gaku bitmap 960 wide on a 480-wide screen gives 480, which is the range
				// drawFrame scrolls both layers across.
				mBackFactor = mBitmapGaku.getWidth() - width;
				// A screen height of 800 with a bitmap 854 high gives -54 / 2 = -27, which centres
				// the bitmap vertically.
				mBackYPos = (height - mBitmapGaku.getHeight()) / 2;
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
			super.onDesiredSizeChanged(desiredWidth, desiredHeight);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// The preview has no pages to scroll, so it stays centred.
			if (isPreview()) {
				mOffset = 0.5f;
			} else {
				mOffset = xOffset;
			}
			drawFrame();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				int wallPaperIndex = SharedPreference.read(LiveWallpaperService.this, Config.PREF_KEY_WALLPAPER, 0);
				if (mWallpapaerIndex != wallPaperIndex) {
					mWallpapaerIndex = wallPaperIndex;
					// The old bitmap is recycled before the new one is decoded, so both are never
					// held together.
					mBitmapWall.recycle();
					mBitmapWall = getWallpaperBitmap(LiveWallpaperService.this, mWallpapaerIndex);
				}

				int frameIndex = SharedPreference.read(LiveWallpaperService.this, Config.PREF_KEY_FRAME, 0);
				if (mGakuIndex != frameIndex) {
					mGakuIndex = frameIndex;
					mBitmapGaku.recycle();
					mBitmapGaku = getGakuButiBitmap(LiveWallpaperService.this, mGakuIndex);
				}

				mBrightness = SharedPreference.read(LiveWallpaperService.this, Config.PREF_KEY_BRIGHTNESS, 200);

				drawFrame();
			}
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			// The && calls isDoubletap only for taps, so only taps update its timestamp.
			if(WallpaperManager.COMMAND_TAP.equals(action) && isDoubletap()) {
				Intent intent = new Intent(LiveWallpaperService.this, SelectWallpaperActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		private boolean isDoubletap(){
			boolean rtn = false;
			long newTouchTime = (new Date()).getTime();
			// With taps at t and t + 150 ms, the second returns true, while the first compares
			// against 0 and returns false.
			if(newTouchTime - mTouchTime < 200) {
				rtn = true;
			}
			mTouchTime = newTouchTime;
			return rtn;
		}

		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas gives null when the surface is not ready, and then nothing is drawn
				// and the finally block posts only a canvas that was actually locked.
				c = holder.lockCanvas();
				if (c != null) {
					Paint paint = new Paint();
					paint.setARGB(255, 0, 0, 0);
					c.drawRect(mScreenRect, paint);

					// Landscape holds the image at offset 0.5, while in portrait offset 0 draws at
					// x = 0 and offset 1 at x = -mBackFactor, showing the right edge.
					if (mScreenWidth > mScreenHeight) {
						// 画面幅のが大きい場合
						c.drawBitmap(mBitmapWall, -0.5f * mBackFactor, mBackYPos, null);
						c.drawBitmap(mBitmapGaku, -0.5f * mBackFactor, mBackYPos, null);
					} else {
						c.drawBitmap(mBitmapWall, -mOffset * mBackFactor, mBackYPos, null);
						c.drawBitmap(mBitmapGaku, -mOffset * mBackFactor, mBackYPos, null);
					}

					// Higher brightness means a lighter veil, for example brightness 100 gives
					// alpha 255 - 100 - 55 = 100.
					paint.setARGB(255 - mBrightness - 55, 0, 0, 0);
					c.drawRect(mScreenRect, paint);
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
		}
	}
}
