package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;

/** View that shows a coil of wire which can be moved through a magnetic field, together with the resulting
    induction voltage. */
public class MagneticInductionView extends View {
    /** Bitmap of a magnetic field. */
    public Bitmap magnetBitmap;

    /** x-position of the magnetic field (center). */
    public float magnetX;
    /** y-position of the magnetic field (center). */
    public float magnetY;

    /** Bitmap of a coil of wire. */
    public Bitmap loopBitmap;

    /** x-position of the coil (center). */
    public float loopX;
    /** y-position of the coil (center). */
    public float loopY;

    /** Magnetic flux density, it depends on the intensity of the magnetic field. */
    public float magneticFluxDensity;
    /** Area of the coil of wire which is affected by the magnetic field (in square centimetres). */
    public double fluxArea;
    /** Induction voltage (in millivolts). */
    public float inductionVoltage;

    /** Variable to save the previous value of {@link #magneticFluxDensity} for calculating the induction voltage. */
    public float prevFluxDensity;
    /** Variable to save the previous value of {@link #fluxArea} for calculating the induction voltage. */
    public double prevFluxArea;

    /** Scale factor applied to each covered fraction of the coil, so that the whole coil has an area of 100 cm². */
    public static final double SQRT_HUNDRED = Math.sqrt(100);

    /** X-position of the last handled touch event. */
    public float touchStartX;
    /** Y-position of the last handled touch event. */
    public float touchStartY;
    /** The time of the last handled touch event (in milliseconds). */
    public long lastTouchTime;
    /** Boolean to check if the user wants to move the coil (to avoid unnecessary calculations). */
    public boolean dragging;
    /** The view's width, used for the Runnable autoMoveTask. */
    public int viewWidth;
    /** The view's height, used for the Runnable autoMoveTask. */
    public int viewHeight;
    /** Time elapsed between two instances of the {@link #onTouchEvent(MotionEvent)}-method (in seconds). */
    public float elapsedSeconds;
    /** {@link DynamicLayout} to show values like area and induction voltage. */
    public DynamicLayout textLayout;
    /** {@link SpannableStringBuilder} to set the values which will be displayed on the {@link View}. */
    public SpannableStringBuilder textBuilder;
    /** The {@link TextPaint} used to draw the text. */
    public final TextPaint textPaint = new TextPaint();

    /** A {@link Toast} to show helpful message for students, e.g. if they missed the coil. */
    public Toast toast;
    /** A {@link Handler} to post Runnables. */
    public Handler handler;

    public MagneticInductionView(Context context) {
        super(context);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        handler = new Handler();
        setKeepScreenOn(true);
    }

    /** This method calculates the induction voltage, based on the intensity of the magnetic field, the area of the
     * coil of wire, the location and the time. */
    public final void updateInduction() {
        //calculate position of coil of wire as well as the magnetic field
        //so that we know how much of the coil of wire is affected by the magnetic field.
        double right = Math.min(loopX+((double) loopBitmap.getWidth() / 2), magnetX + ((double) magnetBitmap.getWidth() / 2));
        // Intersection of the coil and field rectangles; right-left and lowerY-upperY become
        // negative once the two no longer overlap.
        double left = Math.max(loopX-((double) loopBitmap.getWidth() / 2), magnetX - ((double) magnetBitmap.getWidth() / 2));
        double width = right-left;
        double lowerY = Math.min(loopY + ((double) loopBitmap.getHeight() / 2), magnetY + ((double) magnetBitmap.getHeight() / 2));
        double upperY = Math.max(loopY - ((double) loopBitmap.getHeight() / 2), magnetY - ((double) magnetBitmap.getHeight() / 2));
        double height = lowerY-upperY;

        // Zero width or height still gives area 0 in the other branch. Full cover gives
        // (1*10)*(1*10) = 100 cm²; half the width covered gives 5*10 = 50 cm².
        if(width < 0 || height < 0) {
            //no induction
            fluxArea = 0.0;
        }
        else {
            //some induction
            //covered fractions of the coil, scaled so that the result is in cm²
            fluxArea = (width/loopBitmap.getWidth()*SQRT_HUNDRED) * (height/loopBitmap.getHeight()*SQRT_HUNDRED);
        }

        // The delta must be taken before prev is overwritten; after this both watchers see no
        // change until the coil or field moves again.
        double deltaFluxArea = fluxArea - prevFluxArea;
        prevFluxArea = fluxArea;

        float deltaMagnetField = magneticFluxDensity - prevFluxDensity;
        prevFluxDensity = magneticFluxDensity;

        // With only B changed, the whole current area times dB is used. With B unchanged but area
        // changed, the current B times dA is used. With both unchanged, the result is 0.
        double fluxAreaCaption = deltaFluxArea;
        if(deltaMagnetField != 0) {
            fluxAreaCaption = deltaFluxArea == 0 ? fluxArea : fluxAreaCaption;
        }
        else {
            fluxAreaCaption = deltaFluxArea;
            // prevFluxDensity already equals the current magneticFluxDensity here.
            deltaMagnetField = deltaFluxArea != 0 ? prevFluxDensity : deltaMagnetField;
        }

        // 10^-4 turns cm² into m², giving volts. Example: dA = 10 cm², B = 0.5 T, 0.04 s gives
        // -1e-4*10*0.5/0.04 = -0.0125 V. A zero elapsedSeconds yields Infinity or NaN, which
        // roundToDecimals maps to 0.
        double result  = (-1*Math.pow(10, -4) * fluxAreaCaption*deltaMagnetField)/elapsedSeconds;
        // Volts times 1000 gives mV, so -0.0125 V is shown as -12.5 mV.
        inductionVoltage = roundToDecimals(result*Math.pow(10, 3), 2);
        invalidate();
    }

    /** This Runnable moves the coil of wire into the magnetic field. */
    public final Runnable autoMoveTask = new Runnable() {
        @Override
        public void run() {
            // Stops once the coil's left edge reaches the right border, i.e. the coil has left the
            // view completely.
            if (loopX < viewWidth + (loopBitmap.getWidth() / 2)) {
                float deltaX;
                // Strict bounds: the coil must lie fully inside the field on both sides.
                if (loopX - (loopBitmap.getWidth() / 2) > magnetX - (magnetBitmap.getWidth() / 2) &&
                        loopX + (loopBitmap.getWidth() / 2) < magnetX + (magnetBitmap.getWidth() / 2)) {
                    //movement is faster while the coil of wire is completely inside the magnetic field
                    deltaX = loopX + 4 * getResources().getDisplayMetrics().density;
                } else {
                    deltaX = loopX + 1 * getResources().getDisplayMetrics().density;
                }
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                float x = deltaX;
                float y = loopY;
                int metaState = 0;
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_MOVE,
                        x,
                        y,
                        metaState
                );
                // Routed through onTouchEvent so the drag path computes elapsed time and induction
                // exactly as for a finger.
                dispatchTouchEvent(motionEvent);
                // Repeats every 40 ms until the coil has left the view.
                handler.postDelayed(this, 40);
            } else {
                // Recenters the coil in the field (same formula as magnetY), then ends the drag;
                // ACTION_UP also drops all pending callbacks.
                loopX = viewWidth / 2;
                loopY = magnetBitmap.getHeight() / 2 + viewHeight / 12;
                updateInduction();
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        loopX,
                        loopY,
                        0
                );
                dispatchTouchEvent(motionEvent);
            }
        }
    };

    /** x-position of the coil of wire from the previous run of {@link #positionWatcher}. This variable is used to
     * determine if the coil of wire was moved. */
    public float lastLoopX;
    /** y-position of the coil of wire from the previous run of {@link #positionWatcher}. This variable is used to
     * determine if the coil of wire was moved. */
    public float lastLoopY;

    /** This Runnable is used to watch and handle the movement of the coil of wire. If the position does not change
     * anymore, the induction will be calculated. */
    public final Runnable positionWatcher = new Runnable() {
        @Override
        public void run() {
            // Unchanged over one 40 ms tick means the coil rests, so the voltage is recalculated
            // and falls to 0 as the area delta is 0.
            if (loopX == lastLoopX && loopY == lastLoopY) {
                updateInduction();
                // Resetting to 0 makes the next tick record the position again, so a resting coil
                // is recalculated every second tick, unless it sits at (0,0).
                lastLoopX = lastLoopY = 0;
            }
            else {
                lastLoopX = loopX;
                lastLoopY = loopY;
            }
            handler.postDelayed(this, 40);
        }
    };

    /** Magnetic flux density from the previous run of {@link #fluxWatcher}. This variable is used to determine if
     * the magnetic flux density was changed. */
    public float sampledFluxDensity;

    /** This Runnable is used to watch and handle changes of the magnetic flux density. If the magnetic flux density
     * does not change anymore, the induction will be calculated. */
    public final Runnable fluxWatcher = new Runnable() {
        @Override
        public void run() {
            // Resetting to 0 makes the next tick sample again; a density of 0 matches on every
            // tick.
            if (magneticFluxDensity == sampledFluxDensity) {
                updateInduction();
                sampledFluxDensity = 0;
            }
            else {
                sampledFluxDensity = magneticFluxDensity;
            }
            handler.postDelayed(this, 40);
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        //fill canvas with a background color
        canvas.drawColor(getResources().getColor(R.color.background));

        //draw coil of wire
        canvas.drawBitmap(
                loopBitmap,
                loopX - (loopBitmap.getWidth() / 2),
                loopY - (loopBitmap.getHeight() / 2),
                null
        );

        //draw magnetic field
        canvas.drawBitmap(
                magnetBitmap,
                magnetX - (magnetBitmap.getWidth() / 2),
                magnetY - (magnetBitmap.getHeight() / 2),
                null
        );

        // textBuilder is rebuilt on every frame; DynamicLayout reflows on each edit. Requires
        // onSizeChanged to have created it.
        textBuilder.clear();
        textBuilder.append(
                        getResources().getString(R.string.exp_magnetic_flux_density) + ": " + magneticFluxDensity + " T\n")
                .append(getResources().getString(R.string.exp_area) + ": " + roundToDecimals(fluxArea, 2) + " cm\u00b2\n")
                .append(getResources().getString(R.string.exp_induction_voltage) + ": " + roundToDecimals(inductionVoltage, 1) + " mV");

        canvas.save();
        // Text starts just below the field's bottom edge, inset by 1/40 of the width.
        canvas.translate(viewWidth / 40, magnetY + (magnetBitmap.getHeight() / 2));
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        // Stops any auto move and all watchers; the false branch touches no bitmap, so it works
        // before they exist.
        setAutoMode(false);

        //setting magnetic field
        magnetBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.magnetic_field),
                viewWidth - (viewWidth / 3), viewHeight - ((viewHeight * 5) / 12), true);
        magnetX = viewWidth / 2;
        // Top margin of 1/12 of the height; for 1200x1200, magnetY = 350+100 = 450 and the bottom
        // edge is at 800.
        magnetY = magnetBitmap.getHeight() / 2 + viewHeight / 12;

        //setting coil of wire
        //rotating the bitmap so that the coil of wire is standing "upright"
        Matrix matrix = new Matrix();
        // Turns the coil bitmap 90 degrees.
        matrix.setRotate(90);
        Bitmap toBeRotated = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leiterschleife),
                0, 0, BitmapFactory.decodeResource(getResources(), R.drawable.leiterschleife).getWidth(),
                BitmapFactory.decodeResource(getResources(), R.drawable.leiterschleife).getHeight(),
                matrix, true);

        // The coil starts centered in the field, i.e. fully covered.
        loopX = magnetX;
        loopY = magnetY;

        // Coil width is the width left beside the field, height half the field; 1200x1200 gives
        // 400x350.
        loopBitmap = Bitmap.createScaledBitmap(
                toBeRotated,
                viewWidth - magnetBitmap.getWidth(), magnetBitmap.getHeight() / 2, true);

        //setting up the DynamicLayout
        textBuilder = new SpannableStringBuilder();
        //noinspection deprecation
        textLayout = new DynamicLayout(
                textBuilder,
                textPaint,
                viewWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
        );

        //scale the text so that it fits into the space below the magnetic field
        //before actually scaling the text, it is important that the text size is set to something large (e.g. 48)
        textPaint.setTextSize(48f);
        // Text is measured at 48 and scaled linearly to fit the remaining height and width.
        float spaceBelowMagneticField = viewHeight - (magnetY + magnetBitmap.getHeight() / 2);
        float width = viewWidth - (viewWidth / 40);
        float maxWidth = 0;
        float maxHeight = 0;
        StringBuilder tmpString = new StringBuilder();
        //get height of textLayout by adding line-breaks
        //the idea is to "simulate" the maximum size of textLayout
        for(int i = 0; i < 2; i++) {
            tmpString.append("\n");
        }
        textBuilder.append(tmpString);
        maxHeight = textLayout.getHeight();
        //get width of textLayout by simulating the longest String
        Rect rec = new Rect();
        // Samples of the three lines that onDraw writes, at size 48; the widest one counts.
        for (String line : new String[]{
                getResources().getString(R.string.exp_magnetic_flux_density) + ": " + 24.75f + " T",
                getResources().getString(R.string.exp_area) + ": " + 100.0 + " cm2",
                getResources().getString(R.string.exp_induction_voltage) + ": " + -100.0f + " mV"}) {
            textPaint.getTextBounds(line, 0, line.length(), rec);
            maxWidth = Math.max(maxWidth, rec.width());
        }

        // Example: 1170/585*48 = 96 and 400/200*48 = 96; the smaller factor wins so both
        // dimensions fit.
        textPaint.setTextSize(Math.min((width / maxWidth) * 48f, (spaceBelowMagneticField / maxHeight) * 48f));

        //set induction voltage
        updateInduction();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();

                //cancel auto mode
                setAutoMode(false);

                FluxDensityFragment.cancelPendingSteps();

                // Strict bounds: a touch exactly on the coil's edge does not start dragging.
                if (touchStartX > loopX - (loopBitmap.getWidth() / 2) && touchStartX < loopX + (loopBitmap.getWidth() / 2) &&
                        touchStartY > loopY - (loopBitmap.getHeight() / 2) && touchStartY < loopY + (loopBitmap.getHeight() / 2)) {
                    dragging = true;
                } else {
                    // Cancels the previous hint so repeated misses do not queue toasts.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(
                            getContext(),
                            getResources().getString(R.string.exp_hint_touch_object),
                            Toast.LENGTH_SHORT
                    );
                    toast.show();
                }
                lastTouchTime = System.currentTimeMillis();
                // The watcher starts even on a miss and runs until ACTION_UP, ACTION_CANCEL or
                // setAutoMode.
                handler.post(positionWatcher);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Rounded to 0.01 s: moves under 5 ms apart give 0, hence voltage 0.
                    elapsedSeconds = roundToDecimals((System.currentTimeMillis() - lastTouchTime) / ((double) 1000), 2);

                    // Relative movement keeps the offset between finger and coil center.
                    float deltaX = event.getX() - touchStartX;
                    float deltaY = event.getY() - touchStartY;
                    loopX += deltaX;
                    loopY += deltaY;

                    touchStartX = event.getX();
                    touchStartY = event.getY();

                    lastTouchTime = System.currentTimeMillis();

                    updateInduction();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                }
                // Removes every callback on this handler: auto move and both watchers.
                handler.removeCallbacksAndMessages(null);
                updateInduction();
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming.
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The auto move and both watchers repost themselves every 40 ms; a detached view drops
        // them.
        handler.removeCallbacksAndMessages(null);
    }

    /** This method rounds the given double {@param d} to the given number of decimal places {@param rounding}
     * and turns it into a float.
     * This method is used by {@link #updateInduction()} to round the value of the induction voltage. */
    public final float roundToDecimals(double d, int rounding) {
        // BigDecimal rejects NaN and Infinity, so they become 0.
        if(Double.isNaN(d) || Double.isInfinite(d)) {
            return 0.0f;
        }
        // The decimal string keeps what Double.toString prints: 1.005 rounds to 1.01. new
        // BigDecimal(1.005) would give 1.00.
        return new BigDecimal(d+"").setScale(rounding, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** This method enables or disables the automatic move-function.
     * It is used to move the coil of wire automatically into the magnetic field.
     * @param auto: {@code true} for automatic movement or {@code false} to switch it off */
    public void setAutoMode(boolean auto) {
        if(auto) {
            // Center at -w/3 puts the right edge at w/6, so only a sixth of the coil is visible.
            loopX = -loopBitmap.getWidth()/3;
            loopY = magnetBitmap.getHeight() / 2 + viewHeight / 12;

            updateInduction();

            MotionEvent motionEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100,
                    MotionEvent.ACTION_DOWN,
                    loopX,
                    loopY,
                    0
            );

            // The DOWN hits the coil center, so dragging becomes true; it also posts
            // positionWatcher.
            dispatchTouchEvent(motionEvent);

            // Must follow the dispatch: it discards the positionWatcher just posted, so only
            // autoMoveTask runs.
            handler.removeCallbacksAndMessages(null);

            lastTouchTime = System.currentTimeMillis();
            handler.post(autoMoveTask);
        }
        else {
            handler.removeCallbacksAndMessages(null);
            dragging = false;
        }
    }
}
