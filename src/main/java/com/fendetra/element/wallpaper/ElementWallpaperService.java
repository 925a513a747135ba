/*
 * Live wallpaper whose engine passes surface, visibility, scroll and touch events to a
 * WallpaperRenderer and to the static SurfaceSize and Config. Frames run on the main looper: the
 * renderer is posted to the handler when the wallpaper becomes visible and its callbacks are
 * removed when hidden. onDestroy reuses that hide path before releasing the screen receiver and
 * the sound pool.
 */
package com.fendetra.element.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class ElementWallpaperService extends WallpaperService {
	public Engine onCreateEngine() {
		return new ElementEngine();
	}

	class ElementEngine extends Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		WallpaperRenderer renderer;

		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			setTouchEventsEnabled(true);
			this.renderer = new WallpaperRenderer(ElementWallpaperService.this, holder, this.handler);
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// These fields are static, so if several engines exist the latest surface change wins.
			SurfaceSize.width = width;
			SurfaceSize.height = height;
		}

		public void onVisibilityChanged(boolean visible) {
			this.renderer.setRunning(visible);
			if (visible) {
				this.handler.post(this.renderer);
			} else {
				this.handler.removeCallbacks(this.renderer);
			}
		}

		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			Config.pageOffset = xOffset;
		}

		public void onTouchEvent(MotionEvent event) {
			this.renderer.onTouch(event, 0.0F);
			super.onTouchEvent(event);
		}

		public void onDestroy() {
			// Hide first so the frame loop stops before the receiver and sound pool are released.
			onVisibilityChanged(false);
			this.renderer.unregisterScreenReceiver();
			this.renderer.soundPool.release();
			super.onDestroy();
		}
	}
}
