/*
 * onSizeChanged must run first: it picks a cell count, builds a square grid three times that size
 * with the visible area in its middle, places the two sources, calls resetGrid to lay out the slit
 * wall and the damped border, and loads the colour themes. Each onDraw advances the simulation by
 * two in-place sweeps, forces the cells on the source line to the current amplitude, paints the
 * visible cells into the pixel buffer and calls invalidate, so drawing repeats. onTouchEvent
 * clears wall cells under the finger near the wall column. All of them share the waves, velocities
 * and walls arrays, indexed as gridHeight*y + x.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branobex.pro.physicsapp.R;

import java.util.Arrays;
import java.util.StringTokenizer;

/*
 * Simulates waves on a 2D grid that pass through a wall with two slits.
 * The user can remove parts of the wall by touching it.
 */
public class DoubleSlitView extends View {


    public final Paint paint = new Paint();
    // Cells that are part of a wall
    public boolean[] walls;
    // Cells that are a wall or lie next to one
    public boolean[] nearWalls;
    // Number of simulated cells across the visible area
    public int cellsWide;
    /**
     * Always equal to cellsWide; onSizeChanged sets both together.
     */
    public int cellsTall;
    /**
     * Both grid sides are three times the cell count, so the visible square has a border as wide
     * as itself on every side. Every index uses gridHeight as the row stride, which only works
     * because the two sides are equal.
     */
    public int gridWidth;
    public int gridHeight;
    /**
     * Nine times the squared cell count: 120 cells give 129600.
     */
    public int gridSize;
    // Offset of the visible area inside the grid
    public int originX;
    public int originY;

    // Size of the view, in pixels
    public int pixelWidth;
    public int pixelHeight;

    // Timekeeping stuff
    public double startTime;

    /**
     * Advanced by 0.75 per pass and reset to 0 by resetGrid; the source phase is measured from
     * startTime.
     */
    public double elapsedTime;

    // Simulation stuff - displacement and velocity of each cell
    public float[] waves;
    public float[] velocities;
    // Damping factor of each cell
    public float[] damping;
    // Direction of the next sweep along a row
    public boolean rowForward = false;

    /**
     * A grid point whose amplitude onDraw sets every pass; its position is fixed at construction.
     */
    public class Source {
        public float amplitude;
        public final int gridX;
        public final int gridY;

        public Source(int x, int y) {
            gridX = x;
            gridY = y;
        }
    }

    /**
     * onDraw drives every cell on the line between these two points.
     */
    public Source[] sources;

    // Intermediate buffer to draw at once
    public int[] pixels;
    /**
     * Has the view's size; onDraw copies pixels into it, pixelWidth per row, and draws it at the
     * origin.
     */
    public Bitmap bitmap;

    // Colours for walls, positive, negative and zero displacement
    public int wallColor;
    public int positiveColor;
    public int negativeColor;
    public int zeroColor;

    /**
     * Four themes of four colours each, in the order wall, positive, negative, zero.
     */
    public final int[][] palette = new int[4][4];

    /**
     * -1 follows the system night mode; any other value is the theme row applied.
     */
    public int themeIndex = -1;

    // Direction of the next sweep over the rows
    public boolean sweepForward = true;

    /**
     * Scales how fast the source phase advances per pass.
     */
    public int frequency = 15;

    public Toast toast;

    public DoubleSlitView(Context context) {
        super(context);
        paint.setTextSize(getResources().getDisplayMetrics().density * 22f);
        paint.setColor(Color.LTGRAY);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        setKeepScreenOn(true);

        // Intro
        toast = Toast.makeText(getContext(),
                getResources().getString(R.string.exp_doubleslit_hintRemoveWalls),
                Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Reallocates every per-cell array, zeroing all waves and velocities, so it needs gridSize,
     * gridWidth, gridHeight and originX set first.
     */
    public final void resetGrid() {
        elapsedTime = 0;

        waves = new float[gridSize];
        velocities = new float[gridSize];
        damping = new float[gridSize];
        walls = new boolean[gridSize];
        nearWalls = new boolean[gridSize];

        int cx;
        int cy;

        // walls:
        cx = originX + 5;
        // The wall column stands 5 cells right of the visible left edge and spans the full grid
        // height.
        cy = gridHeight / 2;
        {
            // Large wall on the left
            for (int py = 0; py != gridHeight; py++) {
                setWall(cx, py, true);
            }
            // gaps
            for (int i = 0; i != 5; i++) {
                // Clearing rows cy-5-i and cy+5+i leaves two slits of 5 cells: with gridHeight
                // 360, cy is 180 and the slits are rows 171 to 175 and 185 to 189.
                setWall(cx, cy - 5 - i, false);
                setWall(cx, cy + 5 + i, false);
            }
        }

        Arrays.fill(damping, 1);
        // Damp the waves in the border around the visible area,
        // more strongly towards the outer edge
        for (int px = 0; px != originX; px++) {
            for (int py = 0; py != gridWidth; py++) {
                // coef falls from 0.997 at the inner edge to 0.999 - 0.002*originX at the outer
                // edge, 0.759 for originX 120. The four writes fill the bottom, top, right and
                // left strips; where strips cross, the later write wins.
                float coef = (float) (0.999 - (originX - px) * 0.002);
                damping[(gridHeight - 1 - px) * gridHeight + py] = coef;
                damping[gridHeight * px + py] = coef;
                damping[gridHeight * py + (gridWidth - 1 - px)] = coef;
                damping[py * gridHeight + px] = coef;
            }
        }

        // Set up near walls
        for (int px = 1; px < gridWidth - 1; px++) {
            // Built only here, so setWall calls after a reset change walls but not nearWalls.
            // Interior cells only, so every neighbour read stays inside the array.
            for (int py = 1; py < gridHeight - 1; py++) {
                int i = gridHeight * py + px;
                nearWalls[i] = walls[i - 1] || walls[i + 1] ||
                        walls[i - gridHeight] || walls[gridHeight + i] || walls[i];
            }
        }
    }

    /**
     * Indexes as gridHeight*cy + cx, without a range check.
     */
    public final void setWall(int cx, int cy, boolean b) {
        walls[gridHeight * cy + cx] = b;
    }

    /**
     * newIndex must be 0 to 3; theme 1 gets a black text paint, every other theme light grey.
     */
    public final void applyPalette(int newIndex) {
        wallColor = palette[newIndex][0];
        positiveColor = palette[newIndex][1];
        negativeColor = palette[newIndex][2];
        zeroColor = palette[newIndex][3];
        if (newIndex == 1)
            paint.setColor(Color.BLACK);
        else
            paint.setColor(Color.LTGRAY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Time step per pass, feeding both the rotation angle and elapsedTime.
        double realDt = 15 * 0.05;

        int lastX = gridWidth - 1;
        int lastY = gridHeight - 1;

        // Cells are updated in place, so each reads neighbours already moved on one side. The
        // vertical direction flips every pass and, through rowForward, the horizontal one flips
        // every row, so that side keeps changing.
        for (int swaps = 0; swaps != 2; swaps++) {
            int startY;
            int endY;
            int delY;
            // Alternate the sweep direction between passes
            if (sweepForward) {
                sweepForward = false;
                // Border rows and columns are never updated, so the four-neighbour reads stay
                // inside the array.
                startY = 1;
                endY = lastY;
                delY = 1;
            } else {
                startY = lastY - 1;
                sweepForward = true;
                endY = 0;
                delY = -1;
            }
            rowForward = sweepForward;

            // depth and realLoss keep their values across the pass; until the first near-wall cell
            // sets them they are 0, which makes a cell take its neighbours' average with zero
            // velocity.
            float realLoss = 0;
            float depth = 0;

            for (int py = startY; py != endY; py += delY) {
                int startX;
                int endX;
                int delX;
                if (rowForward) {
                    rowForward = false;
                    startX = 1;
                    endX = lastX;
                    delX = 1;
                } else {
                    rowForward = true;
                    delX = -1;
                    startX = lastX - 1;
                    endX = 0;
                }
                int rowStart = gridHeight * py;
                int rowEnd = rowStart + endX;
                for (int i = startX + rowStart; i != rowEnd; i += delX) {
                    float left = waves[i - 1];
                    float right = waves[i + 1];
                    float up = waves[i - gridHeight];
                    float down = waves[gridHeight + i];
                    float average = (right + left + down + up) * 0.25F;
                    if (nearWalls[i]) {
                        // Since 4sin²(θ/2) - sin²θ = (1 - cosθ)², depth is cos(phaseStep) and
                        // realLoss is sin(phaseStep): θ near 0.748 gives depth 0.733 and realLoss
                        // 0.680.
                        double phaseStep = 0.9973821989528796 * realDt;
                        float realBounce = (float) Math.sin(phaseStep / 2.0);
                        realLoss = (float) (Math.sin(phaseStep) * 1.0);
                        depth = (float) (1.0 - Math.sqrt(4.0F * realBounce * realBounce - realLoss * realLoss));
                        // Wall cells are skipped and keep their values.
                        if (walls[i])
                            continue;
                        // Walls do not pass on any displacement
                        if (walls[i - 1])
                            left = 0;
                        if (walls[i + 1])
                            right = 0;
                        if (walls[i - gridHeight])
                            up = 0;
                        average = (right + left + (walls[gridHeight + i] ? 0.0F : down) + up) * 0.25F;
                    }
                    // Rotate displacement and velocity around the neighbours' average
                    float offset = (waves[i] - average) * damping[i];
                    float velocity = velocities[i] * damping[i];
                    // With depth 0.733, realLoss 0.680, damping 1, offset 1 and velocity 0, the
                    // displacement becomes average + 0.733 and the velocity 0.680.
                    waves[i] = offset * depth + average - velocity * realLoss;
                    velocities[i] = offset * realLoss + velocity * depth;
                }
            }

            // Actual simulation time period
            elapsedTime += realDt;

            // The phase grows by 0.75 × 15 × 0.0233333, about 0.2625 rad per pass, so one cycle
            // takes about 24 passes or 12 frames; the second source lags by a fixed offset.
            double phase = (elapsedTime - startTime) * frequency * 0.0233333;
            sources[0].amplitude = (float) Math.cos(phase);
            sources[1].amplitude = (float) Math.cos(-0.10833078115826873 + phase);

            final Source first = sources[0];
            final Source second = sources[1];
            int ax = first.gridX;
            int ay = first.gridY;
            int bx = second.gridX;
            int by = second.gridY;
            float ai = first.amplitude;
            int i;
            int px;
            int py;
            // Stretch a source line lying on the visible edge across the whole grid
            if (ay == by)
            {
                if(ax == originX)
                    ax = 0;
                if(bx == originX)
                    bx = 0;
                if(ax == originX + pixelWidth - 1)
                    ax = gridWidth - 1;
                if(bx == originX + pixelWidth - 1)
                    bx = gridWidth - 1;
            }
            // As built in onSizeChanged, both sources sit in column originX, the first at originY
            // and the second at originY + pixelHeight - 1, so this block stretches the line from
            // row 0 to row gridHeight-1.
            if (ax == bx)
            {
                if(ay == originY)
                    ay = 0;
                if(by == originY)
                    by = 0;
                if(ay == originY + pixelHeight - 1)
                    ay = gridHeight - 1;
                if(by == originY + pixelHeight - 1)
                    by = gridHeight - 1;
            }
            // Each cell on the line gets the first source's amplitude and zero velocity; the loop
            // steps one cell at a time along the longer axis, endpoint included, and derives the
            // other coordinate by integer division.
            if (!(ax == bx && ay == by))
            {
                if (Math.abs(by-ay) > Math.abs(bx-ax))
                {
                    for (py = ay; py != by + Integer.compare(by - ay,0); py += Integer.compare(by - ay,0))
                        {
                            px = (py - ay) * (bx - ax) / (by - ay) + ax;
                            i = gridHeight * py + px;

                            waves[i] = ai;
                            velocities[i] = 0;
                        }
                }
                else
                    for (px = ax; px != bx + Integer.compare(bx - ax,0); px += Integer.compare(bx - ax,0))
                        {
                            py = (px - ax) * (by - ay) / (bx - ax) + ay;
                            i = gridHeight * py + px;

                            waves[i] = ai;
                            velocities[i] = 0;
                        }
            }
            else
            {
                // Both endpoints equal: only that one cell is driven.
                i = gridHeight * ay + ax;

                waves[i] = ai;
                velocities[i] = 0;
            }
        }

        // exp(1.5), about 4.48, goes to Helpers.product with the displacement; the result is
        // clamped to [-1, 1] below.
        double e = Math.exp(3.0/2);

        // A visible cell covers pixel rows py*pixelHeight/cellsTall up to
        // (py+1)*pixelHeight/cellsTall and the matching columns: 1080 pixels over 120 cells give 9
        // per cell, and integer division spreads any remainder.
        for (int py = 0; py != cellsTall; )
        {
            int pyp = py * pixelHeight / cellsTall;
            int index = (originY + py) * gridHeight + originX;
            py++;
            int pyp2 = pixelHeight * py / cellsTall;
            // Starts at the first pixel of the cell row and moves right one column per written
            // column, so it marks the top pixel of the current column.
            int pixel = pixelWidth * pyp;
            for (int px = 0; px != cellsWide; )
            {
                int pixwchk = px * pixelWidth / cellsWide;
                px++;
                int pixw = pixelWidth * px / cellsWide;
                double s0x = waves[index];
                double value = Helpers.product(s0x, s0x, s0x, s0x, e);
                if (value < -1.0)
                    value = -1.0;
                if (value > 1.0)
                    value = 1.0;
                int r, g1, b;
                if (walls[index])
                {
                    r = Color.red(wallColor);
                    g1 = Color.green(wallColor);
                    b = Color.blue(wallColor);
                }
                else
                {
                    // Blend between the zero colour and the colour of the sign
                    double weight;
                    int toneColor;
                    // The zero colour's share is 1 - |value|, so a cell at 0 gets exactly the zero
                    // colour.
                    if (value < 0.0)
                    {
                        weight = -value;
                        toneColor = negativeColor;
                    }
                    else
                    {
                        weight = value;
                        toneColor = positiveColor;
                    }
                    double blend = (1.0 - weight) * 1.0;
                    double factor = weight * 1.0;
                    double toneRed = Color.red(toneColor);
                    r = (int) (Color.red(zeroColor) * blend + Helpers.product(toneRed, toneRed, toneRed, toneRed, factor));
                    double toneGreen = Color.green(toneColor);
                    g1 = (int) (Color.green(zeroColor) * blend + Helpers.product(toneGreen, toneGreen, toneGreen, toneGreen, factor));
                    double toneBlue = Color.blue(toneColor);
                    b = (int) (Color.blue(zeroColor) * blend + Helpers.product(toneBlue, toneBlue, toneBlue, toneBlue, factor));
                }
                int out = Color.argb(255, r, g1, b);
                // Fills the cell's block column by column; the bound check skips writes past the
                // buffer's end.
                for (int w = 0; w != pixw - pixwchk; w++)
                {
                    for (int h = 0; h != pyp2 - pyp; h++)
                    {
                        int index2 = h * pixelWidth + pixel;
                        if (index2 < pixelHeight * pixelWidth)
                            pixels[index2] = out;
                    }
                    pixel++;
                }
                index += 1;
            }
        }
        // Scheduling another draw from inside onDraw keeps the simulation advancing.
        invalidate();

        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, pixelWidth, pixelHeight);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int originalWidth, int originalHeight) {
        super.onSizeChanged(w, h, originalWidth, originalHeight);

        // Create a buffer to draw all the pixels onto at once
        pixelHeight = h > 0 ? h : 1;
        // Sizes are held at 1 or more, so the buffer and bitmap are never empty.
        pixelWidth = w > 0 ? w : 1;
        pixels = new int[pixelWidth * pixelHeight];
        bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);

        // Tablets use the greater of 300 and the densityDpi, phones the greater of 120 and a third
        // of it: a phone at 480 dpi gets 160 cells, a 480 by 480 grid.
        if (getResources().getBoolean(R.bool.isTablet)) {
            cellsWide = cellsTall = Math.max(300, getResources().getDisplayMetrics().densityDpi);
        } else {
            cellsWide = cellsTall = Math.max(120, getResources().getDisplayMetrics().densityDpi / 3);
        }
        // Offset of the visible area inside the grid
        originY = cellsWide;
        originX = cellsWide;
        gridHeight = cellsTall + cellsWide + cellsWide;
        gridWidth = cellsWide + cellsWide + cellsWide;
        gridSize = gridHeight * gridWidth;

        sources = new Source[2];
        sources[0] = new Source(cellsWide, cellsWide);
        sources[1] = new Source(originX, pixelHeight + cellsWide - 1);
        // resetGrid runs only after the sizes are set, as it allocates from gridSize.
        resetGrid();

        // Wall colour, +v colour, -v colour, .0v colour
        String[] themes = new String[] {
                "#737373 #80aaff #00004d #0055ff",
                "#800000 #000099 #e68a00 #FFFFFF",
                "#800000 #000099 #e68a00 #000000",
                "#800000 #00ff00 #ff0000 #000000"
        };

        for (int i = 0; i != 4; i++)
        {
            // Each string is read four tokens at a time; a string with fewer than four makes
            // nextToken throw NoSuchElementException.
            for (StringTokenizer t1 = new StringTokenizer(themes[i]); t1.hasMoreTokens();) {
                for (int j = 0; j != 4; j++) {
                    palette[i][j] = Color.parseColor(t1.nextToken());
                }
            }

            // The theme choice runs inside the loop, so early passes may apply a row not yet
            // parsed; the last pass applies it again once all four rows are read.
            if (themeIndex == -1)
            {
                if ((getContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    applyPalette(2);
                } else {
                    applyPalette(0);
                }
            } else {
                applyPalette(themeIndex);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remove the walls under the finger
        {
            // Touch pixels map to grid cells: x 540 on a 1080-pixel view with 120 cells gives cell
            // originX + 60.
            int px = Math.round(event.getX() * cellsWide / pixelWidth + originX);
            int py = Math.round(event.getY() * cellsTall / pixelHeight + originY);

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_MOVE) {
                int pyc = py;
                // Touches more than 20 cells into the visible area, 15 right of the wall column,
                // only show the hint again, cancelling any toast already shown.
                if (px > originX + 5 + 15) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getContext(),
                            getResources().getString(R.string.exp_doubleslit_hintRemoveWalls),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Otherwise a block 14 cells wide (px-7 to px+6) and 3 rows tall from the
                    // touched row is cleared.
                    int width = 7;
                    int height = 3;
                    for (int i = px - width; i < px + width; i++) {
                        for (int j = pyc; j < pyc + height; j++) {
                            setWall(i, j, false);
                        }
                    }
                }
            }
        }
        // Returning true for ACTION_DOWN is what lets the view receive the ACTION_MOVE events that
        // follow.
        return true;
    }
}
