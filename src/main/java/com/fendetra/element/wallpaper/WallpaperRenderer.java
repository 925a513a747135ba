/*
 * Drives a live wallpaper frame loop as a Runnable that re-posts itself on the handler every
 * Config.frameDelay ms while running is true. Each run may spawn or clear falling elements,
 * rescales element bitmaps when the "size" preference changes, draws, then moves elements and
 * clouds and syncs visibility with preferences. onTouch stores a tap point that the next draw
 * hit-tests against each element, which may play a sound and start a decaying sway. Page scroll,
 * wallpaper choice and motion settings come from shared static Config fields.
 */
package com.fendetra.element.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fendetra.element.dao.Cloud;
import com.fendetra.element.dao.Element;
import com.fendetra.element.dao.ElementFactory;
import com.fendetra.xueronghua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperRenderer implements Runnable {

	public boolean running = true;
	private Context context;
	private SurfaceHolder holder;
	private Handler handler;
	public float offsetX = 0.0F;
	/**
	 * drawFrame compares this with Config.wallpaperIndex every frame, and a mismatch reloads the
	 * background.
	 */
	public int wallpaperIndex = 1;
	public int frameCounter = 0;
	public List<Element> showItems = new ArrayList<Element>();
	public List<Cloud> cloudItems = new ArrayList<Cloud>();

	private Bitmap background = null;
	/**
	 * Keyed by asset name. A missing entry means the element is hidden, and drawing and hit
	 * testing skip it.
	 */
	private Map<String, Bitmap> showBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Indexed in the same order as cloudElements, and Cloud.getIndex points into it.
	 */
	private List<Bitmap> cloudBitmaps = new ArrayList<Bitmap>();

	public String[] showElements;
	public String[] cloudElements;

	public SharedPreferences prefs;
	SoundPool soundPool;
	private HashMap soundIds;
	public Matrix rotateMatrix = new Matrix();

	public float scale = 1.0F;
	public float touchX;
	public float touchY;
	/**
	 * Set to Config.swayStrength on a hit and reduced by 0.8 each frame. While it is above 0, the
	 * active element keeps moving.
	 */
	private float swayAmount;
	/**
	 * Index of the swaying element. The value 0 doubles as "none" in drawShowElements and
	 * selectItem.
	 */
	private int activeIndex;
	private int speedX;
	private int speedY;

	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	public WallpaperRenderer(Context context, SurfaceHolder holder, Handler handler) {
		this.context = context;
		this.holder = holder;
		this.handler = handler;
		this.prefs = this.context.getSharedPreferences("setinfo", Context.MODE_PRIVATE);

		// Screen size is measured only when either dimension is still 0.
		if(ScreenSize.width == 0 || ScreenSize.height == 0) {
			ScreenSize.init(context);
		}
		this.loadElements();
		this.initSounds();
		this.registerScreenReceiver();
	}

	/**
	 * Returns the bitmap's negated width (flag 1) or height, or 0 when the bitmap is hidden. For
	 * example, a 64-pixel-wide bitmap gives -64, so an item is removed only once it is fully past
	 * the leading edge.
	 */
	private float getNegativeExtent(int i, int flag) {
		return this.showBitmaps.get(showElements[this.showItems.get(i).getIndex()]) == null?0.0F:(flag == 1?-this.showBitmaps.get(showElements[this.showItems.get(i).getIndex()]).getWidth():-this.showBitmaps.get(showElements[this.showItems.get(i).getIndex()]).getHeight());
	}

	//绕中心旋转图片
	private Bitmap rotateBitmap(Bitmap bitmap) {
		// postRotate concatenates onto the shared matrix, which is never reset. The angle
		// therefore grows by Config.rotateDegrees on every call, across items and frames.
		this.rotateMatrix.postRotate(Config.rotateDegrees, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2));
		// A new bitmap is allocated on every call.
		Bitmap returnBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), this.rotateMatrix, true);
		return returnBmp;
	}

	//画云彩元素
	private void drawClouds(Canvas canvas) {
		for(int item=0;item<this.cloudItems.size();item++) {
			if(this.cloudBitmaps.get(this.cloudItems.get(item).getIndex()) != null) {
				Bitmap curCloudBmp = this.cloudBitmaps.get(this.cloudItems.get(item).getIndex());
				// Adding pageOffset * width cancels the canvas translation in drawFrame, so clouds
				// keep their screen position while the background scrolls.
				canvas.drawBitmap(curCloudBmp, SurfaceSize.width * Config.pageOffset + this.cloudItems.get(item).getX(), this.cloudItems.get(item).getY(), null);
			}
		}
	}

	private void clearCanvas(Canvas canvas) {
		Paint paint = new Paint();
		// CLEAR wipes the surface to transparent, so no pixels from the previous frame remain.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	//show元素绘制
	private void drawShowElements(Canvas canvas) {
		// Sway decays first. Once it is used up, activeIndex resets so no item keeps moving.
		if(this.swayAmount > 0.0F) {
			this.swayAmount -= 0.8F;
		} else {
			this.activeIndex = 0;
		}

		for(int item=0;item<this.showItems.size();item++) {
			selectItem(item);

			if(this.showBitmaps.get(showElements[this.showItems.get(item).getIndex()]) != null) {
				// Any resource value other than "true" (case-insensitive) draws the element
				// unrotated.
				boolean doAnimation = Boolean.parseBoolean(this.context.getResources().getString(R.string.element_roate));
				if(doAnimation) {
					Bitmap rotateBmp = this.rotateBitmap(this.showBitmaps.get(showElements[this.showItems.get(item).getIndex()]));
					canvas.drawBitmap(rotateBmp, this.showItems.get(item).getX(), this.showItems.get(item).getY(), null);
				} else {
					canvas.drawBitmap(this.showBitmaps.get(showElements[this.showItems.get(item).getIndex()]), this.showItems.get(item).getX(), this.showItems.get(item).getY(), null);
				}
			}
		}
		// The tap is cleared after one pass, so a touch hit-tests on only one frame.
		this.touchX = this.touchY = 0.0F;
	}

	private void initSounds() {
		this.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
		this.soundIds = new HashMap();
		// Sound key 1 maps to the id SoundPool returned for the loaded sound; selectItem plays it.
		this.soundIds.put(Integer.valueOf(1), this.soundPool.load(this.context, R.raw.doubleheart, 5));
	}

	private void loadElements() {
		this.background = BackgroundManager.getInstance().getBitmap(this.context, 0);
		// Element.getIndex values index into this array of asset names.
		this.showElements = AssetLoader.list(this.context,"element/show");

		for(int i=0;i<this.showElements.length;i++) {
			// Bitmaps loaded here are unscaled. Scaling happens later in run or refreshElements.
			this.showBitmaps.put(this.showElements[i],AssetLoader.loadBitmap(this.context,this.showElements[i],"element/show"));
		}

		this.cloudElements = AssetLoader.list(this.context,"element/cloud");
		for(int j=0;j<this.cloudElements.length;j++) {
			this.cloudBitmaps.add(AssetLoader.loadBitmap(this.context,this.cloudElements[j],"element/cloud"));
		}

		this.initClouds();
	}

	private void refreshElements() {
		for(String key : showElements) {
			// Each asset name is its own preference key, defaulting to shown. Enabling one loads
			// it at the current scale, and disabling it drops the bitmap.
			if(this.prefs.getBoolean(key, true)) {
				if(this.showBitmaps.get(key) == null) {
					this.showBitmaps.put(key,BitmapUtils.scale(AssetLoader.loadBitmap(this.context,key,"element/show"),this.scale));
				}
			} else if(this.showBitmaps.get(key) != null) {
				this.showBitmaps.remove(key);
			}
		}
	}

	//云彩运动
	private void moveClouds() {
		for(int item=0; item<this.cloudItems.size(); item++) {
			Cloud currentCloud = this.cloudItems.get(item);
			currentCloud.setX(currentCloud.getX() + currentCloud.getSpeed());

			// A cloud past the right edge is moved back to the left of its bitmap width, with a
			// new random Y and a speed of randomInt(5) + 1.
			if(currentCloud.getX() > SurfaceSize.width) {
				currentCloud.setX(SurfaceSize.width * Config.pageOffset - this.cloudBitmaps.get(currentCloud.getIndex()).getWidth());
				currentCloud.setY(ElementFactory.randomY());
				currentCloud.setSpeed(ElementFactory.randomInt(5) + 1);
			}
		}
	}

	//show移动
	private void moveItems() {
		float move_speedy;
		Element currentElement;
		// direction[2] picks the axis: 1 or 2 moves vertically, 3 or 4 horizontally, and any other
		// value moves nothing.
		switch (Config.direction[2]) {
		case 1:
		case 2:
			for(int item=0;item<this.showItems.size();item++) {
				move_speedy = Config.fallSpeed;
				float move_y = this.showItems.get(item).getY();
				currentElement = this.showItems.get(item);
				float mov_scale = Config.speedScale;
				float move_speedy_x = Config.direction[1];
				// For example, speedScale 1, fallSpeed 3 and direction[1] -1 move the item up 3 px
				// per frame.
				currentElement.setY(move_y + mov_scale * move_speedy * move_speedy_x);
				if(this.showItems.get(item).getY() > SurfaceSize.height || this.showItems.get(item).getY() < this.getNegativeExtent(item,1)) {
					if(this.activeIndex != 0) {
						// activeIndex drops by one for each removal, never below 0.
						this.activeIndex -= 1;
					}
					// item-- makes the loop revisit this index, which now holds the next item
					// after the shift.
					this.showItems.remove(item--);
				}
			}
			break;
		case 3:
		case 4:
			for(int i=0;i<this.showItems.size();i++) {
				float move_speedx = Config.driftSpeed;
				float move_x = this.showItems.get(i).getX();
				currentElement = this.showItems.get(i);
				float mov_scale = Config.speedScale;
				move_speedy = Config.direction[0];
				currentElement.setX(move_x + mov_scale * move_speedx * move_speedy);
				// The right bound includes the scrolled page width, (1 + pageOffset) surface
				// widths.
				if(this.showItems.get(i).getX() > SurfaceSize.width * (1.0F + Config.pageOffset) || this.showItems.get(i).getX() < this.getNegativeExtent(i,1)) {
					this.showItems.remove(i--);
				}
			}
		}
	}

	public void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// This registration must be paired with unregisterScreenReceiver, or the receiver stays
		// registered with the context.
		this.context.registerReceiver(this.screenOffReceiver, filter);
	}

	public void selectItem(int i) {
		if(this.hitTest(i)) {
			if(Config.soundEnabled) {
				this.soundPool.play(
						((Integer) this.soundIds.get(Integer.valueOf(1))).intValue(),
						5.0F, 5.0F, 0, 0, 1.0F);
			}

			if(Config.swayEnabled) {
				this.activeIndex = i;
				// Each hit picks independent random X and Y speeds from Config.swaySpeeds.
				this.speedX = Config.swaySpeeds[RandomUtils.nextInt(Config.swaySpeeds.length)];
				this.speedY = Config.swaySpeeds[RandomUtils.nextInt(Config.swaySpeeds.length)];
			}
		}

		// The bounds check guards against items removed since activeIndex was set. For example,
		// speedX 2 with swayAmount 10 shifts the item 20 px.
		if(this.activeIndex != 0 && this.activeIndex < this.showItems.size()) {
			this.showItems.get(this.activeIndex).setX(this.showItems.get(this.activeIndex).getX() + this.speedX * this.swayAmount);
			this.showItems.get(this.activeIndex).setY(this.showItems.get(this.activeIndex).getY() + this.speedY * this.swayAmount);
		}

	}

	public void onTouch(MotionEvent event, float offset) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// Adding the scroll offset converts screen X into the translated canvas coordinates
			// used for item positions.
			this.touchX = event.getX() + Config.pageOffset * SurfaceSize.width;
			this.touchY = event.getY() - offset;
		}

	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void unregisterScreenReceiver() {
		if(this.screenOffReceiver != null) {
			this.context.unregisterReceiver(this.screenOffReceiver);
		}

	}

	//碰撞检测
	public boolean hitTest(int i) {
		// A strict inside-the-rectangle test against the item's current bitmap size. On a hit it
		// also sets swayAmount as a side effect.
		if(this.showBitmaps.get(showElements[this.showItems.get(i).getIndex()]) != null &&
				(this.touchX < this.showItems.get(i).getX() + this.showBitmaps.get(showElements[this.showItems.get(i).getIndex()]).getWidth() &&
						this.touchX > this.showItems.get(i).getX()) &&
				(this.touchY < this.showItems.get(i).getY() + this.showBitmaps.get(showElements[this.showItems.get(i).getIndex()]).getHeight() &&
						this.touchY > this.showItems.get(i).getY())) {
			this.swayAmount = Config.swayStrength;
			return true;
		}

		return false;
	}

	//初始化云彩参数
	public void initClouds(){
		for(int item = 0;item< this.cloudElements.length;item++) {
			// One cloud is created per cloud asset, using that asset's bitmap width.
			this.cloudItems.add(ElementFactory.createCloud(this.cloudBitmaps.get(item).getWidth(),this.cloudElements.length,5));
		}
	}

	//画背景图
	public void drawFrame() {
		Canvas canvas = this.holder.lockCanvas();
		// Keeps pageOffset only if the background covers the scrolled view. For example, with a
		// 1080 px surface and a 1620 px background, 0.5 fits (1620), but 0.6 needs 1728, so the
		// last accepted offset is restored, or 0 if that also overflows.
		if(SurfaceSize.width * (1.0F + Config.pageOffset) <= (float)this.background.getWidth()) {
			this.offsetX = Config.pageOffset;
		} else {
			Config.pageOffset = this.offsetX;
			if(SurfaceSize.width * (1.0F + Config.pageOffset) > (float)this.background.getWidth()) {
				Config.pageOffset = 0.0F;
			}
		}

		// lockCanvas can return null when the surface is unavailable. The frame is then skipped,
		// but still rescheduled.
		if(canvas != null) {
			this.clearCanvas(canvas);
			canvas.translate(-Config.pageOffset * (float)SurfaceSize.width, 0.0F);
			if(this.wallpaperIndex != Config.wallpaperIndex) {
				this.wallpaperIndex = Config.wallpaperIndex;
				this.background = null;
				this.background = BackgroundManager.getInstance().getBitmap(this.context, this.wallpaperIndex);
			}

			canvas.drawBitmap(this.background, 0.0F, 0.0F, null);
			if(this.cloudItems.size() > 0) {
				drawClouds(canvas);
			}

			if(this.showItems.size() > 0) {
				drawShowElements(canvas);
			}

			this.holder.unlockCanvasAndPost(canvas);
		}

		// After setRunning(false), the current frame finishes and no further frame is posted.
		if(this.running) {
			this.handler.postDelayed(this, (long)Config.frameDelay);
		}
	}

	public void run() {
		++this.frameCounter;
		// Every spawnInterval frames this either clears all elements or adds one. Because the
		// counter resets after passing 160, an interval of 20 fires at 20, 40, up to 160.
		if(this.frameCounter % Config.spawnInterval == 0) {
			if(Config.clearElements) {
				this.showItems.clear();
			} else {
				this.showItems.add(ElementFactory.createElement(this.showElements.length));
			}
		}

		if(this.frameCounter > 160) {
			this.frameCounter = 0;
		}

		// Rescaling reloads every element from assets, including ones disabled in preferences.
		// refreshElements then removes those at the end of this run.
		if(this.prefs.getFloat("size",1.0F)!=this.scale) {
			this.scale = this.prefs.getFloat("size",1.0F);//用户设置元素的缩放比例
			for(int i = 0; i < this.showElements.length; ++i) {
				this.showBitmaps.put(this.showElements[i],BitmapUtils.scale(AssetLoader.loadBitmap(this.context,this.showElements[i],"element/show"),this.scale));
			}
		}

		// Drawing comes before movement, so position changes appear on the next frame.
		this.drawFrame();
		this.moveItems();
		this.moveClouds();
		this.refreshElements();
	}
}
