/*
 * Robolectric tests with native graphics that render the wallpaper into a bitmap: the mocked
 * holder returns a new Canvas on it from each lockCanvas, so pixels can be read back. Time moves
 * on the main looper in frameDelay steps, so frames(n) covers about n renderer passes.
 */
package com.fendetra.element.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.media.SoundPool;
import android.view.*;
import android.widget.SeekBar;

import com.fendetra.element.dao.*;
import com.fendetra.xueronghua.R;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Color expected where only the default background shows.
     */
    private static final int BLUE = Color.rgb(20, 40, 110);
    private Bitmap screen;
    private ElementWallpaperService.ElementEngine engine;
    private WallpaperRenderer renderer;

    @Before
    public void reset() {
        // Config is static and tests change it, so it is reset before each test.
        Config.pageOffset = 0;
        Config.wallpaperIndex = 0;
    }

    private void start(int width, int height) {
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = mock(SurfaceHolder.class);
        when(holder.lockCanvas()).thenAnswer(invocation -> new Canvas(screen));
        engine = (ElementWallpaperService.ElementEngine) Robolectric.setupService(ElementWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        shadowOf(getMainLooper()).idle();
        renderer = engine.renderer;
    }

    private void frames(int count) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) Config.frameDelay * count));
    }

    //places the element, then draws one frame with it there
    private Element drawAt(Element element, float x, float y) {
        element.setX(x);
        element.setY(y);
        frames(1);
        return element;
    }

    private Element element() {
        Element element = new Element();
        renderer.showItems.add(element);
        return element;
    }

    @Test
    public void framesDrawSpawnFallAndStopWhenHidden() {
        start(320, 100);
        assertEquals(BLUE, screen.getPixel(1, 99));
        Cloud cloud = (Cloud) renderer.cloudItems.get(0);
        cloud.setX(0);
        // Starting partly above the top edge, at y -20, must not remove the element: it is still
        // the only item 37 frames later.
        Element partlyAbove = drawAt(element(), 10, -20);
        frames(37);
        assertTrue(cloud.getX() > 0);
        assertEquals(1, renderer.showItems.size());
        renderer.showItems.remove(partlyAbove);
        // One new element is expected after this frame, to survive 30 more and leave the
        // 100-pixel-tall screen within 5 after that.
        frames(1);
        assertEquals(1, renderer.showItems.size());
        frames(30);
        assertEquals(1, renderer.showItems.size());
        frames(5);
        assertTrue(renderer.showItems.isEmpty());

        engine.onVisibilityChanged(false);
        // Once hidden, frameCounter must not move however long the looper runs.
        int frame = renderer.frameCounter;
        frames(100);
        assertEquals(frame, renderer.frameCounter);
    }

    @Test
    public void touchPlaysSoundAndSwaysOnlyTheTouchedElement() {
        start(320, 470);
        // 79 frames are expected to spawn at least two elements.
        frames(79);
        Element second = (Element) renderer.showItems.get(1);
        float x = second.getX();
        SoundPool sounds = ReflectionHelpers.getField(renderer, "soundPool");

        // A touch far from the item must neither play the sound nor move it.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 450, 0));
        frames(1);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.doubleheart));
        assertEquals(x, second.getX(), 0);

        // Touching 16 pixels inside the item plays the sound and shifts its x.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 16, second.getY() + 16, 0));
        frames(1);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.doubleheart));
        assertNotEquals(x, second.getX(), 0);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertTrue(renderer.showItems.isEmpty());
    }

    @Test
    public void scrollShiftsThePageButNotPastTheBackground() {
        start(600, 470);
        // Half scroll on a 600-wide screen: the element at x 400 is expected near x 100, 300
        // pixels left, with background at 416.
        engine.onOffsetsChanged(0.5F, 0, 0.5F, 0, 0, 0);
        Element element = drawAt(element(), 400, 300);
        assertNotEquals(BLUE, screen.getPixel(116, 316));
        assertEquals(BLUE, screen.getPixel(416, 316));

        // At full scroll the shift stays the same, so the page offset is expected to stop where
        // the background ends.
        engine.onOffsetsChanged(1, 0, 0.5F, 0, 0, 0);
        drawAt(element, 400, 300);
        assertNotEquals(BLUE, screen.getPixel(116, 316));
        assertEquals(BLUE, screen.getPixel(599, 460));
    }

    @Test
    public void settingsChangeSizeElementsAndBackground() {
        start(320, 470);
        Element element = drawAt(element(), 100, 300);
        // At default size the element does not cover the point 40 pixels into it.
        assertEquals(BLUE, screen.getPixel(140, 340));

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Child 0 is the size slider; progress 15 saves size 2.0, so the element should then cover
        // that point.
        ViewGroup layout = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) layout.getChildAt(0)).setProgress(15);
        drawAt(element, 100, 300);
        assertNotEquals(BLUE, screen.getPixel(140, 340));

        // Child 1 is the first element check box; unticking it should leave background where the
        // element was drawn.
        layout.getChildAt(1).performClick();
        drawAt(element, 100, 300);
        drawAt(element, 100, 300);
        assertEquals(BLUE, screen.getPixel(116, 316));

        ((ViewGroup) layout.getChildAt(4)).getChildAt(1).performClick();
        // Child 4 is the background group, after the slider and three check boxes; its second
        // button switches the background and so the pixel's color.
        frames(1);
        assertEquals(Color.rgb(20, 100, 40), screen.getPixel(116, 316));
    }
}
