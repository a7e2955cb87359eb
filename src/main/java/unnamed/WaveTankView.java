/*
 * Simulates a ripple tank and draws it. Two oscillating point sources drive a square grid with an
 * absorbing border, and only the middle third of the grid is shown. onSizeChanged must run before
 * drawing or touch handling, since it sizes the grid and allocates the bitmap, pixel array,
 * sources and palettes. Each onDraw runs two simulation steps, drives the sources, paints the
 * visible cells into the bitmap and invalidates itself, which keeps the animation running.
 * Dragging a source moves it by mapping screen pixels to grid cells.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branobex.pro.physicsapp.R;

import java.util.Arrays;
import java.util.StringTokenizer;

public class WaveTankView extends View {

    /**
     * Text paint set up in the constructor; applyPalette changes its colour.
     */
    public final Paint paint = new Paint();

    public Bitmap bitmap;
    public Vibrator vibrator;

    /**
     * onDraw sets the amplitudes of entries 0 and 1 directly, and onTouchEvent hit-tests only
     * these two.
     */
    public WaveSource[] sources;
    public int sourceCount = 2;
    public int colorLow, colorMid, colorHigh;
    /**
     * Four rows of high, low and mid colours, parsed in onSizeChanged.
     */
    public final int[][] palettes = new int[4][3];
    /**
     * -1 means the palette is chosen from the system night-mode setting.
     */
    public int paletteIndex = -1;
    public int pixelWidth;
    public int pixelHeight;
    /**
     * Visible cells per axis; onSizeChanged always sets both to the same value.
     */
    public int cellsX;
    public int cellsY;

    /**
     * The grid is flattened with index x + y * gridHeight. Using gridHeight as the row stride
     * works because the grid is square.
     */
    public float[] wave;
    public float[] velocity;
    public float[] damping;
    public int gridSize;

    /**
     * Width of the absorbing border on each side, set equal to cellsX.
     */
    public int offsetX;
    public int offsetY;
    public int gridWidth;
    public int gridHeight;

    public int[] pixels;

    /**
     * time grows by the step size on every simulation step, and the source phase comes from time -
     * startTime.
     */
    public double time;
    public double startTime;

    // alternate the scan direction of rows and columns between passes
    public boolean rowForward = true;
    /**
     * Reset from rowForward on each step and toggled on each row, so consecutive rows sweep in
     * opposite x directions.
     */
    public boolean colForward;

    // when the user touches the screen, keep track of which source is selected
    public int selectedSource = -1;

    /**
     * Scales how fast the source phase advances.
     */
    public int speed = 15;
    public Toast hintToast;

    public WaveTankView(Context context) {
        super(context);

        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(24 * density);
        paint.setColor(Color.LTGRAY);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

        boolean vibrationPreference = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vibration_switch", false);
        // The vibrator is fetched only when "vibration_switch" is false; otherwise vibrate() does
        // nothing.
        if(!vibrationPreference) vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        setKeepScreenOn(true);
        hintToast = Toast.makeText(getContext(), getResources().getString(R.string.exp_wellenwanne_hintMoveSource) , Toast.LENGTH_SHORT);
        hintToast.show();
    }

    /**
     * Needs gridSize, gridWidth, gridHeight and offsetX from onSizeChanged. It clears all motion
     * and restarts time at 0.
     */
    public final void resetWaves() {
        time = 0;
        wave = new float[gridSize];
        velocity = new float[gridSize];
        damping = new float[gridSize];

        // set to 1 by default (no damping)
        Arrays.fill(damping, 1.0f);

        // set damping at absorbing edges less than 1
        for (int off = 0; off != offsetX; ++off) {
            for (int i = 0; i != gridWidth; ++i) {
                double dist = 0.999 - (offsetX - off) * 0.002;
                damping[(gridHeight - 1 - off) * gridHeight + i] = (float) dist;
                damping[gridHeight * off + i] = (float) dist;
                damping[gridHeight * i + (gridWidth - 1 - off)] = (float) dist;
                damping[gridHeight * i + off] = (float) dist;
            }
        }
    }


    public final void vibrate() {
        if (vibrator != null) {
            // API 26 and later need a VibrationEffect; older versions use the plain millisecond
            // overload. Both vibrate for 100 ms.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // how quickly the waves spread
        final double delta = 15 * 0.05;

        // Loops skip index 0 and the last index on both axes, so the i ± 1 and i ± gridHeight
        // neighbour reads stay inside the arrays.
        final int width = gridWidth - 1;
        final int height = gridHeight - 1;

        // Two simulation steps are run per frame.
        for (int n = 0; n != 2; ++n) {
            // step alternate directions each iteration

            int start, end, step;
            // Toggled every step: forward steps sweep rows 1..height-1, and backward steps sweep
            // height-1..1.
            if (rowForward) {
                rowForward = false;
                start = 1;  // edges are not updated
                end = height;
                step = 1;
            } else {
                rowForward = true;
                start = height - 1;
                end = 0;
                step = -1;
            }
            colForward = rowForward;

            for (int a = start; a != end; a += step) {
                int x1, x2, xs;
                if (colForward) {
                    colForward = false;
                    x1 = 1;
                    x2 = width;
                    xs = 1;
                } else {
                    colForward = true;
                    x1 = width - 1;
                    x2 = 0;
                    xs = -1;
                }

                // The update is done in place, so cells already updated in this sweep feed their
                // neighbours. Alternating row and column directions keeps those early updates from
                // always coming from the same side.
                for (int i = x1 + a * gridHeight; i != x2 + a * gridHeight; i += xs) {
                    float plRes = wave[i - 1];
                    float prRes = wave[i + 1];
                    float puRes = wave[i - gridHeight];
                    float p0Res = wave[i + gridHeight];
                    //1. Average neighbors
                    float accel = (prRes + plRes + p0Res + puRes) * 0.25f;

                    //2. Rotation factors derived from the time step
                    float a1 = (float) Math.sin(delta / 2);
                    float a2 = (float) Math.sin(delta * 1.0);
                    float factor = (float) (1 - Math.sqrt(4.0f * a1 * a1 - a2 * a2));

                    //3. Damped offset from the neighbor average and damped velocity
                    float tempAmp0 = (wave[i] - accel) * damping[i];
                    float tempVel0 = velocity[i] * damping[i];

                    //4. Set the new data
                    wave[i] = tempAmp0 * factor + accel - tempVel0 * a2;
                    velocity[i] = tempAmp0 * a2 + tempVel0 * factor;
                }
            }

            // drive the sources
            time += delta;
            // With speed 15 the phase advances by 0.75 * 15 * 0.0233333 ≈ 0.2625 per step, about
            // 0.525 per frame.
            double phase = (time - startTime) * speed * 0.0233333;
            sources[0].amplitude = (float) Math.cos(phase);
            // second source with a phase offset
            sources[1].amplitude = (float) Math.cos(-0.10833078115826873 + phase);
            // Each source overwrites its cell and zeroes that cell's velocity every step, so it
            // forces the wave there instead of adding to it.
            for (int s = 0; s != sourceCount; ++s) {
                int b = sources[s].gridX + sources[s].gridY * gridHeight;
                wave[b] = sources[s].amplitude;
                velocity[b] = 0.0f;
            }
        }

        double fallOff = Math.exp(1.5f);

        // update bitmap
        for (int ay = 0; ay != cellsY; ++ay) {
            // Integer division tiles the view, with block sizes differing by at most one pixel.
            // With pixelHeight 1000 and 120 cells, cell 0 covers rows 0..7 and cell 1 covers rows
            // 8..15.
            int y1 = ay * pixelHeight / cellsY;
            // Skips offsetY border rows and offsetX border columns, starting at the first visible
            // cell of this row.
            int b = (ay + offsetY) * gridHeight + offsetX;
            int y2 = (ay + 1) * pixelHeight / cellsY;

            // pp is the top-left pixel of the current block. It advances one pixel per block
            // column, so after a cell it points at the next block.
            int pp = y1 * pixelWidth;
            for (int ax = 0; ax != cellsX; ++ax) {
                int x1 = ax * pixelWidth / cellsX;
                int x2 = (ax + 1) * pixelWidth / cellsX;
                double a = wave[b];
                double alpha = Helpers.product(a, a, a, a, fallOff);
                // alpha is clamped to [-1, 1]. A negative alpha blends toward colorLow and a
                // positive one toward colorHigh, and f weights colorMid by what is left.
                if (alpha < -1) alpha = -1.0f;
                if (alpha > 1) alpha = 1.0f;

                // blend the mid color with the low or the high color
                int r, g, bb;
                double f;
                if (alpha < 0) {
                    f = 1 - (-alpha);
                    r = (int) (Helpers.product(Color.red(colorLow), Color.red(colorLow), Color.red(colorLow), Color.red(colorLow), -alpha) + f * Color.red(colorMid));
                    g = (int) (Helpers.product(Color.green(colorLow), Color.green(colorLow), Color.green(colorLow), Color.green(colorLow), -alpha) + f * Color.green(colorMid));
                    bb = (int) (Helpers.product(Color.blue(colorLow), Color.blue(colorLow), Color.blue(colorLow), Color.blue(colorLow), -alpha) + f * Color.blue(colorMid));
                } else {
                    f = 1 - alpha;
                    r = (int) (Helpers.product(Color.red(colorHigh), Color.red(colorHigh), Color.red(colorHigh), Color.red(colorHigh), alpha) + f * Color.red(colorMid));
                    g = (int) (Helpers.product(Color.green(colorHigh), Color.green(colorHigh), Color.green(colorHigh), Color.green(colorHigh), alpha) + f * Color.green(colorMid));
                    bb = (int) (Helpers.product(Color.blue(colorHigh), Color.blue(colorHigh), Color.blue(colorHigh), Color.blue(colorHigh), alpha) + f * Color.blue(colorMid));
                }
                int color = Color.argb(0xff, r, g, bb);

                for (int xx = 0; xx != x2 - x1; ++xx) {
                    for (int yy = 0; yy != y2 - y1; ++yy) {
                        int p = pp + yy * pixelWidth;
                        // bounds check against the pixel array
                        if (p < pixelWidth * pixelHeight) {
                            pixels[p] = color;
                        }
                    }
                    ++pp;
                }
                ++b;
            }
        }

        // Invalidating from inside onDraw schedules the next frame, so the simulation runs
        // continuously while the view is shown.
        invalidate();

        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, pixelWidth, pixelHeight);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clamped to at least 1 so the divisions and the bitmap creation below never see zero.
        pixelHeight = Math.max(h, 1);
        pixelWidth = Math.max(w, 1);

        pixels = new int[pixelWidth * pixelHeight];
        bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);

        // Tablets get at least 300 cells; other devices get at least 120 or a third of densityDpi.
        // A 480-dpi phone gets max(120, 160) = 160.
        if (getResources().getBoolean(R.bool.isTablet)) {
            cellsX = cellsY = Math.max(300, getResources().getDisplayMetrics().densityDpi);
        } else {
            cellsX = cellsY = Math.max(120, getResources().getDisplayMetrics().densityDpi / 3);
        }

        // The border equals the visible size, so each grid side is three times cellsX: 160 visible
        // cells give a 480 by 480 grid.
        offsetX = offsetY = cellsX; /* cellsY is same as CellsX is always true here */

        // the simulation grid is larger than the visible bitmap
        gridWidth = offsetX + cellsX + offsetX;
        gridHeight = offsetY + cellsY + offsetY;

        gridSize = gridWidth * gridHeight;

        // initialise sources
        sources = new WaveSource[sourceCount];
        // The two sources start 16 cells apart, centred on the grid.
        sources[0] = new WaveSource(gridWidth / 2 - 8, gridHeight / 2);
        sources[1] = new WaveSource(gridWidth / 2 + 8, gridHeight / 2);


        // Runs only after the grid dimensions above are set, because it sizes the arrays from
        // them.
        resetWaves();

        String[] arrayPalette = new String[4];
        arrayPalette[0] = "#80aaff #00004d #0055ff";
        arrayPalette[1] = "#000099 #e68a00 #FFFFFF";
        arrayPalette[2] = "#000099 #e68a00 #000000";
        arrayPalette[3] = "#00ff00 #ff0000 #000000";

        //Read all palettes
        for (int p = 0; p != 4; ++p) {
            StringTokenizer strtok = new StringTokenizer(arrayPalette[p]);
            int i = 0;
            while (strtok.hasMoreTokens()) {
                for (int j = 0; j != 3; ++j) {
                    // Each string holds exactly three colours in high, low, mid order.
                    palettes[p][i++] = Color.parseColor(strtok.nextToken());
                }
            }
            // Runs after each row is parsed. The last pass, after all four rows exist, sets the
            // colours that remain.
            if (paletteIndex == -1) {
                int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
                    applyPalette(2);
                else
                    applyPalette(0);
            } else {
                applyPalette(paletteIndex);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                {
                    // check whether the touch hits one of the two sources
                    int rx0 = sources[0].screenX() - x;
                    int ry0 = sources[0].screenY() - y;
                    // A touch within 45 pixels of a source selects it. Source 0 is tested first,
                    // so it wins when both are in range.
                    if (45 * 45 > rx0 * rx0 + ry0 * ry0) {
                        selectedSource = 0;
                        vibrate();
                        break;
                    }
                }
                {
                    int rx1 = sources[1].screenX() - x;
                    int ry1 = sources[1].screenY() - y;
                    if (45 * 45 > rx1 * rx1 + ry1 * ry1) {
                        selectedSource = 1;
                        vibrate();
                        break;
                    }
                }

                // A miss clears the selection and re-shows the hint, cancelling any earlier hint
                // so toasts do not queue up.
                selectedSource = -1;
                if (hintToast != null) {
                    hintToast.cancel();
                }
                hintToast = Toast.makeText(getContext(), getResources().getString(R.string.exp_wellenwanne_hintMoveSource), Toast.LENGTH_SHORT);
                hintToast.show();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (selectedSource != -1) {
                    // Maps the touch to a visible cell. Example: x 540 on a 1080-pixel view with
                    // 160 cells gives cell 80.
                    int gx = x * cellsX / pixelWidth;
                    int gy = y * cellsY / pixelHeight;
                    // Touches outside the visible area are ignored, so a source can never be
                    // dragged into the absorbing border.
                    if (gx >= 0 && gy >= 0 &&
                            gx < cellsX && gy < cellsY) {
                        sources[selectedSource].gridX = gx + offsetX;
                        sources[selectedSource].gridY = gy + offsetY;
                    }
                }
                performClick();
                break;

            case MotionEvent.ACTION_UP:
                break;

        }
        // Returning true keeps the move and up events for this gesture coming to the view.
        return true;
    }

    public final void applyPalette(int index) {
        // The row order high, low, mid matches the order of the palette strings.
        colorHigh = palettes[index][0];
        colorLow = palettes[index][1];
        colorMid = palettes[index][2];
        // palette 1 uses the theme's text color
        if (index == 1)
            paint.setColor(getResources().getColor(R.color.colorText));
        else
            paint.setColor(Color.LTGRAY);
    }

    public class WaveSource {

        public float amplitude;
        public int gridX, gridY;

        public WaveSource(int x, int y) {
            gridX = x;
            gridY = y;
        }

        /**
         * Inverse of the touch mapping, giving about the middle of the cell's pixel block.
         * Example: 1080 pixels, 160 cells, visible cell 72 gives (77760 + 540) / 160 = 489, inside
         * its block 486..491.
         */
        public int screenX() {
            int p = gridX - offsetX;
            return (p * pixelWidth + pixelWidth / 2) / cellsX;
        }

        public int screenY() {
            int p = gridY - offsetY;
            return (p * pixelHeight + pixelHeight / 2) / cellsY;
        }
    }

}
