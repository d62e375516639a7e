// Host stand-in: a screen for SurfaceView under Robolectric, whose own holder hands out no Surface.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The holder hands out a valid Surface and a Canvas on a bitmap the size of the display, and
 * shows each frame it is handed back.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {

    private Screen screen;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (screen == null) {
            DisplayMetrics display = realView.getResources().getDisplayMetrics();
            screen = new Screen(display.widthPixels, display.heightPixels);
        }
        return screen;
    }

    public static class Screen extends FakeSurfaceHolder {

        /** The last frame posted; the next one is drawn on the other bitmap. */
        public volatile Bitmap frame;
        private Bitmap drawing;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        Screen(int width, int height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            Bitmap posted = drawing;
            drawing = frame;
            frame = posted;
        }
    }
}
