/*
 * Draws an interactive photoelectric-effect experiment: a light source and plate, a coloured beam,
 * a circuit with an optional retarding voltage, and either a meter needle or a bulb. onSizeChanged
 * lays out every rect and path as fractions of the view size and rescales the bitmaps, so drawing
 * before the first size change uses zero-sized geometry. onDraw reads wavelength, voltage and
 * voltageOn, colours the beam, and asks isEmitting whether electrons leave the plate; isEmitting
 * also vibrates when that answer changes. setAnimating posts animationRunnable, which starts one
 * photon-then-electron cycle and reposts itself while animating stays true. The animators'
 * listeners write photonX and electronX and invalidate, and onDraw samples the alpha fades on each
 * frame.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.math.MathUtils;

import com.branobex.pro.physicsapp.R;

/**
 * All state is public and mutable; wavelength, voltage and voltageOn are read afresh on every
 * onDraw, so a change shows on the next redraw.
 */
public class PhotoelectricView extends View {

    /**
     * Both stay zero until onSizeChanged runs, and all geometry is derived from them.
     */
    public int viewHeight;
    public int viewWidth;

    // Paints and paths.
    public final Paint fillPaint = new Paint();
    public final Paint labelPaint = new Paint();
    public final Paint valuePaint = new Paint();
    public final Paint voltageTextPaint = new Paint();
    public final Paint lightAlphaPaint = new Paint();
    public final Paint ticksPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint wirePaint = new Paint();
    public final Paint electrodePaint = new Paint();
    public final Paint photonPaint = new Paint();
    public final Paint electronPaint = new Paint();
    public final RectF sourceRect = new RectF();
    public final RectF plateRect = new RectF();
    public final RectF leftCircleRect = new RectF();
    public final RectF meterRect = new RectF();
    public final RectF upperRightRect = new RectF();
    public final RectF lowerRightRect = new RectF();
    public final RectF rightCircleRect = new RectF();
    public final Path arcPath = new Path();
    public final Path wirePath = new Path();
    public final Path leftTickPath = new Path();
    public final Path zeroVoltagePath = new Path();
    public final Path tubeArcPath = new Path();
    public final Path arrowPath = new Path();
    /**
     * Filled in onDraw from the wavelength, then reused for both the translucent beam fill and the
     * photon's colour filter.
     */
    public final int[] rgbChannels = new int[3];

    // Values.
    public final double workFunction = 2.88 * Math.pow(10, -19);
    public final double elementaryCharge = 1.6 * Math.pow(10, -19);
    public final double planckConstant = 6.63 * Math.pow(10, -34);
    /**
     * Last emission state isEmitting acted on, so vibration fires only when the state flips, not
     * on every frame.
     */
    public boolean wasDetected = false;
    /**
     * Wavelength in nanometres; 300 lies below every colour band in onDraw, so the beam starts out
     * black.
     */
    public int wavelength = 300;
    /**
     * Retarding voltage in volts; it raises the energy needed to emit and also lengthens each
     * animation cycle.
     */
    public double voltage = 0;
    public boolean animating = false;
    public boolean paused = false;
    public boolean voltageOn = false;

    // Bitmaps.
    public final Bitmap photonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
    /**
     * Rebuilt on every animating frame because its width follows the current wavelength.
     */
    public Bitmap scaledPhotonBitmap;
    public Bitmap electronBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.electron);
    public Bitmap lightOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_on);
    public Bitmap lightOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_off);
    public Bitmap arrowsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.three_arrows);

    // Animation.
    public int animationDuration;

    // Used for canvas animating.
    public final AlphaAnimation photonFadeIn = new AlphaAnimation(0.0f, 1.0f);
    public final AlphaAnimation electronFadeIn = new AlphaAnimation(0.0f, 1.0f);
    public final AlphaAnimation photonFadeOut = new AlphaAnimation(1.0f, 0.0f);
    public final AlphaAnimation electronFadeOut = new AlphaAnimation(1.0f, 0.0f);
    public AnimatorSet motionAnimator;
    public final Transformation photonInTransform = new Transformation();
    public final Transformation photonOutTransform = new Transformation();
    public final Transformation electronInTransform = new Transformation();
    public final Transformation electronOutTransform = new Transformation();
    /**
     * Horizontal centres of the two sprites, written by the ValueAnimator listeners and reset to
     * their start points in onSizeChanged.
     */
    public float photonX;
    public float electronX;

    // Scheduling and vibration.
    public Handler handler;
    /**
     * Stays null when the preference read below is true, and isEmitting then skips vibrating.
     */
    public Vibrator vibrator;

    public PhotoelectricView(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(2);
        labelPaint.setStrokeWidth(2);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(getResources().getColor(R.color.colorText));
        // Text sizes are multiplied by display density, so 12 and 21 act as density-independent
        // sizes.
        labelPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
        valuePaint.setStrokeWidth(2);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        valuePaint.setColor(getResources().getColor(R.color.colorText));
        valuePaint.setTextSize(getResources().getDisplayMetrics().density * 21);
        voltageTextPaint.setStrokeWidth(3);
        voltageTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        voltageTextPaint.setColor(Color.BLACK);
        voltageTextPaint.setTextSize(getResources().getDisplayMetrics().density * 21);
        ticksPaint.setStrokeWidth(6);
        ticksPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ticksPaint.setColor(Color.BLACK);
        electrodePaint.setStrokeWidth(6);
        electrodePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wirePaint.setStrokeWidth(12);
        wirePaint.setStyle(Paint.Style.STROKE);
        wirePaint.setColor(Color.BLACK);
        highlightPaint.setStrokeWidth(12);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(getResources().getColor(R.color.colorExperimentVariety3));
        // Both sprites start fully transparent and become visible only through the fade animations
        // sampled in onDraw.
        photonPaint.setAlpha(0);
        electronPaint.setAlpha(0);
        // Created on the constructing thread, so animationRunnable runs on that thread's looper.
        handler = new Handler();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean suppressVibration = sharedPreferences.getBoolean("vibration_switch", false);
        sharedPreferences.getBoolean("suppress_warning_animation", false);
        // The vibrator is fetched only when "vibration_switch" is false, which is its default.
        if (!suppressVibration)
            vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Keeps the display awake while this view is attached and visible.
        setKeepScreenOn(true);
    }

    // Checks if the photoelectric effect occurs.
    public final boolean isEmitting() {
        // Compares photon energy h·c/λ with the work function plus the retarding energy e·U; at
        // 300 nm and 0 V, 6.63e-19 J beats 2.88e-19 J, and emission stops above about 2.34 V.
        boolean emitting = 2.99792458E08 / (Math.pow(10, -9) * wavelength) * planckConstant > elementaryCharge * voltage + workFunction;
        // Called from onDraw on every frame, so this check limits the 100 ms buzz to moments when
        // emission turns on or off.
        if (wasDetected != emitting && vibrator != null) {
            if (Build.VERSION.SDK_INT >= 26)
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                vibrator.vibrate(100);
            // This update sits inside the vibrator branch, so with no vibrator the stored state
            // stays at its initial false.
            wasDetected = emitting;
        }
        return emitting;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Clears the whole canvas each frame because every element is redrawn from current state.
        canvas.drawColor(getResources().getColor(R.color.background));

        canvas.save();

        // Draw light.
        double red, green, blue;
        // Piecewise-linear map from wavelength to RGB; for example 470 nm gives red 0, green
        // (470−440)/50 = 0.6 and blue 1, while anything outside 380–780 nm stays black.
        if (wavelength >= 380 && wavelength < 440) {
            red = -(wavelength - 440) / (double) (440 - 380);
            green = 0.0;
            blue = 1.0;
        }
        else if (wavelength >= 440 && wavelength < 490) {
            red = 0.0;
            green = (wavelength - 440) / (double) (490 - 440);
            blue = 1.0;
        }
        else if (wavelength >= 490 && wavelength < 510) {
            red = 0.0;
            green = 1.0;
            blue = -(wavelength - 510) / (double) (510 - 490);
        }
        else if (wavelength >= 510 && wavelength < 580) {
            red = (wavelength - 510) / (double) (580 - 510);
            green = 1.0;
            blue = 0.0;
        }
        else if (wavelength >= 580 && wavelength < 645) {
            red = 1.0;
            green = -(wavelength - 645) / (double) (645 - 580);
            blue = 0.0;
        }
        else if (wavelength >= 645 && wavelength < 781) {
            red = 1.0;
            green = 0.0;
            blue = 0.0;
        }
        else {
            red = 0.0;
            green = 0.0;
            blue = 0.0;
        }
        double factor;
        // Intensity falls off toward both ends of the visible range, from 1.0 down to 0.3; for
        // example 400 nm gives 0.3 + 0.7·20/40 = 0.65.
        if (wavelength >= 380 && wavelength < 420)
            factor = 0.3 + 0.7 * (wavelength - 380) / (420 - 380);
        else if (wavelength >= 420 && wavelength < 701)
            factor = 1.0;
        else if (wavelength >= 701 && wavelength < 781)
            factor = 0.3 + 0.7 * (780 - wavelength) / (780 - 700);

        else
            factor = 0.0;
        // Applies a 0.8 exponent before scaling to 0–255; for example green 0.6 at factor 1 gives
        // round(255·0.6^0.8) = 169, and zero channels short-circuit to 0.
        rgbChannels[0] = red == 0 ? 0 : (int)Math.round(255 * Math.pow(red * factor, 0.8));
        rgbChannels[1] = green == 0 ? 0 : (int)Math.round(255 * Math.pow(green * factor, 0.8));
        rgbChannels[2] = blue == 0 ? 0 : (int)Math.round(255 * Math.pow(blue * factor, 0.8));
        // Alpha 50 keeps the beam triangle translucent over the circuit.
        fillPaint.setColor(Color.argb(50, rgbChannels[0], rgbChannels[1], rgbChannels[2]));

        canvas.drawPath(tubeArcPath, fillPaint);

        // The value line is anchored at one and a half times the plate's right edge, 30 px above
        // the bottom of the view.
        canvas.drawText(getResources().getString(R.string.exp_wavelength) + ":  " + wavelength + " nm" + "\t\t\t" +
                        getResources().getString(R.string.exp_work_function) + ":  " + workFunction + " J"
                , 3 * plateRect.right / 2, viewHeight - 30, valuePaint);

        electrodePaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        canvas.drawRect(plateRect, electrodePaint);

        electrodePaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        canvas.drawOval(sourceRect, electrodePaint);

        canvas.drawOval(rightCircleRect, electrodePaint);

        electrodePaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        canvas.drawOval(leftCircleRect, electrodePaint);

        canvas.drawOval(upperRightRect, wirePaint);

        canvas.drawOval(lowerRightRect, wirePaint);

        canvas.drawPath(wirePath, wirePaint);

        // Draw battery.
        if (voltageOn) {
            canvas.drawPath(leftTickPath, wirePaint);
            String text = "U = " + voltage + " V";
            canvas.drawText(text, rightCircleRect.right + viewWidth / 80, plateRect.bottom - viewHeight / 10 + (plateRect.bottom - plateRect.top) / 5, voltageTextPaint);
        }
        else {
            canvas.drawPath(zeroVoltagePath, wirePaint);
        }

        // Draw lamp.
        if (voltageOn) {
            // Draw ampermeter.
            canvas.drawText("0 V", meterRect.left + 2 * (meterRect.right - meterRect.left) / 20, meterRect.top - 17 * (meterRect.top - meterRect.bottom) / 20, labelPaint);
            canvas.drawText("3 V", meterRect.left + 15 * (meterRect.right - meterRect.left) / 20, meterRect.top - 17 * (meterRect.top - meterRect.bottom) / 20, labelPaint);
            canvas.drawPath(arrowPath, ticksPaint);
            canvas.drawRect(meterRect, wirePaint);
            // Moves the origin to the bottom centre of the meter, so the needle in arcPath pivots
            // there.
            canvas.translate((meterRect.left + meterRect.right) / 2, meterRect.bottom);

            double photoelectricEnergy = (2.99792458E08 / (Math.pow(10, -9) * wavelength) * planckConstant - workFunction);
            double rotationFactor = (photoelectricEnergy - voltage * elementaryCharge) / elementaryCharge;
            // Needle angle is 60 degrees per volt of energy the electrons have left after the
            // retarding voltage; at 300 nm, 0 V gives 2.34 V and about 140°, and 1 V gives about
            // 80°.
            double rotationAngle = 60 * rotationFactor;

            // Canvas rotation is clockwise, so the needle, which points left at 0°, swings up
            // through 90° toward the "3 V" label at 180°; negative angles are held at 0.
            canvas.rotate((float)(rotationAngle <= 0 ? 0 : rotationAngle));
            canvas.drawPath(arcPath, highlightPaint);
            // Undoes the translate and rotate so the arrows bitmap and sprites are drawn in
            // unrotated view coordinates.
            canvas.restore();
            // Arrow opacity grows with voltage, 102 per volt, so 1 V gives alpha 102 and 2.5 V or
            // more gives the full 255.
            lightAlphaPaint.setAlpha((int) Math.min(voltage * 102, 255));
            canvas.drawBitmap(arrowsBitmap, lowerRightRect.right + 10, rightCircleRect.top - 10, lightAlphaPaint);
        }
        else {
            // With voltage off, the meter box is replaced by a straight wire through it and a bulb
            // drawn at its centre that lights only while emission occurs.
            canvas.drawLine((meterRect.left + meterRect.right) / 2, meterRect.bottom, (meterRect.left + meterRect.right) / 2, meterRect.top, wirePaint);
            if (isEmitting()) {
                canvas.drawBitmap(lightOnBitmap, (meterRect.left + meterRect.right) / 2, (meterRect.top + meterRect.bottom) / 2 - lightOnBitmap.getHeight() / 2, null);
            }
            else {
                canvas.drawBitmap(lightOffBitmap, (meterRect.left + meterRect.right) / 2, (meterRect.top + meterRect.bottom) / 2 - lightOffBitmap.getHeight() / 2, null);
            }
        }

        // Pick photon colour.
        ColorFilter photonColor = new LightingColorFilter(Color.argb(255, rgbChannels[0], rgbChannels[1], rgbChannels[2]), 0);
        photonPaint.setColorFilter(photonColor);

        // Draw photon and electron.
        if (animating) {

            // Fade-in photon.
            if (photonFadeIn.hasStarted() && !photonFadeIn.hasEnded()) {
                // Samples the fade at wall-clock time and requests another frame for as long as
                // the fade runs.
                photonFadeIn.getTransformation(System.currentTimeMillis(), photonInTransform);
                photonPaint.setAlpha((int)(photonInTransform.getAlpha() * 255));
                invalidate();
            }

            // Fade-out photon.
            if (photonFadeOut.hasStarted() && photonFadeIn.hasEnded() && !photonFadeOut.hasEnded()) {
                photonFadeOut.getTransformation(System.currentTimeMillis(), photonOutTransform);
                photonPaint.setAlpha((int)(photonOutTransform.getAlpha() * 255));
                invalidate();
            }

            // Draw photon.
            scaledPhotonBitmap = Bitmap.createScaledBitmap(photonBitmap, wavelength / 4, photonBitmap.getHeight(), true);
            canvas.drawBitmap(scaledPhotonBitmap, photonX - scaledPhotonBitmap.getWidth() / 2, (rightCircleRect.top + rightCircleRect.bottom) / 2 - scaledPhotonBitmap.getHeight() / 2, photonPaint);

            // Fade-in and fade-out electron.
            if (isEmitting()) {
                // Electron fades are started by the photon fade-out's end listener, so they are
                // sampled only after that fade has ended.
                if (electronFadeIn.hasStarted() && photonFadeOut.hasEnded() && !electronFadeIn.hasEnded()) {
                    electronFadeIn.getTransformation(System.currentTimeMillis(), electronInTransform);
                    electronPaint.setAlpha((int)(electronInTransform.getAlpha() * 255));
                    invalidate();
                }
                if (electronFadeOut.hasStarted() && electronFadeIn.hasEnded() && !electronFadeOut.hasEnded()) {
                    electronFadeOut.getTransformation(System.currentTimeMillis(), electronOutTransform);
                    electronPaint.setAlpha((int)(electronOutTransform.getAlpha() * 255));
                    invalidate();
                }

                // Draw electron.
                canvas.drawBitmap(electronBitmap, electronX - electronBitmap.getWidth() / 2, (rightCircleRect.bottom + rightCircleRect.top) / 2 - electronBitmap.getHeight() / 2, electronPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {

        // Worked layout for a 1000 × 600 view: source 50–100 × 50–300, meter 700–900 × 240–360,
        // right circle 672–700 × 100–150, lower wire at y 480.
        super.onSizeChanged(xNew, yNew, xOld, yOld);

        viewHeight = yNew;
        viewWidth = xNew;

        // Paths keep appending across calls, so they are cleared before rebuilding; otherwise the
        // old layout would be drawn under the new one.
        arcPath.rewind();
        wirePath.rewind();
        leftTickPath.rewind();
        zeroVoltagePath.rewind();
        tubeArcPath.rewind();
        arrowPath.rewind();

        sourceRect.left = 50;
        sourceRect.top = 50;
        sourceRect.right = viewWidth / 10;
        sourceRect.bottom = viewHeight * 5 / 10;

        // The vertical bounds use the source's height alone, not its top offset; with the example
        // the small circle spans 80–95 × 100–150.
        leftCircleRect.left = 16 * sourceRect.right / 20;
        leftCircleRect.top = 2 * (sourceRect.bottom - sourceRect.top) / 5;
        leftCircleRect.right = 19 * sourceRect.right / 20;
        leftCircleRect.bottom = 3 * (sourceRect.bottom - sourceRect.top) / 5;

        // A plate one hundredth of the view wide, centred under the source and filling 50–90 % of
        // the height.
        plateRect.left = (sourceRect.left + sourceRect.right) / 2 - viewWidth / 200;
        plateRect.top = viewHeight * 5 / 10;
        plateRect.right = (sourceRect.left + sourceRect.right) / 2 + viewWidth / 200;
        plateRect.bottom = viewHeight * 9 / 10;

        meterRect.left = viewWidth * 7 / 10;
        meterRect.top = viewHeight *  4 / 10;
        meterRect.right = viewWidth * 9 / 10;
        meterRect.bottom = viewHeight * 6 / 10;

        // The needle is a line from the origin leftward by a fifth of the view height, for example
        // 120 px at height 600, and is drawn only after onDraw moves the origin to the meter.
        arcPath.lineTo(viewHeight * 4 / 10 - viewHeight * 6 / 10, 0);

        // Oval spanning 0.4–0.7 of the width, reaching a tenth of the height beyond the small
        // circle above and below.
        upperRightRect.left = meterRect.left - 3 * viewWidth / 10;
        upperRightRect.top = leftCircleRect.top - viewHeight / 10;
        upperRightRect.right = meterRect.left;
        upperRightRect.bottom = leftCircleRect.bottom + viewHeight / 10;

        // Narrow oval centred at 0.55 of the width, half-width viewWidth/80 in integer division,
        // for example 538–562 at width 1000.
        lowerRightRect.left = (upperRightRect.left + meterRect.left) / 2 - viewWidth / 80;
        lowerRightRect.top = 6 * upperRightRect.bottom / 20;
        lowerRightRect.right = (upperRightRect.left + meterRect.left) / 2 + viewWidth / 80;
        lowerRightRect.bottom = 17 * upperRightRect.bottom / 20;

        // Thin ellipse covering 0.672–0.7 of the width, at the same height as the small left
        // circle.
        rightCircleRect.left = 48 * upperRightRect.right / 50;
        rightCircleRect.top = leftCircleRect.top;
        rightCircleRect.right = 50 * upperRightRect.right / 50;
        rightCircleRect.bottom = leftCircleRect.bottom;

        // The circuit as separate strokes: down from the lower oval to the wire line, across to
        // the battery gap, on to the meter, up from the meter top to the upper oval's middle.
        wirePath.moveTo((lowerRightRect.left + lowerRightRect.right) / 2, lowerRightRect.bottom);
        wirePath.lineTo((lowerRightRect.left + lowerRightRect.right) / 2, plateRect.bottom - viewHeight / 10);
        wirePath.lineTo(rightCircleRect.left, plateRect.bottom - viewHeight / 10);
        wirePath.moveTo(rightCircleRect.right, plateRect.bottom - viewHeight / 10);
        wirePath.lineTo((meterRect.left + meterRect.right) / 2, plateRect.bottom - viewHeight / 10);
        wirePath.lineTo((meterRect.left + meterRect.right) / 2, meterRect.bottom);
        wirePath.moveTo((meterRect.left + meterRect.right) / 2, meterRect.top);
        wirePath.lineTo((meterRect.left + meterRect.right) / 2, (upperRightRect.top + upperRightRect.bottom) / 2);
        wirePath.lineTo(upperRightRect.right, (upperRightRect.top + upperRightRect.bottom) / 2);
        // Battery plates: the short one at the gap's left spans ±1/8 of the plate height, the long
        // one at its right ±1/4, for example ±30 and ±60 px.
        leftTickPath.moveTo(rightCircleRect.left, plateRect.bottom - viewHeight / 10 - (plateRect.bottom - plateRect.top) / 8);
        leftTickPath.lineTo(rightCircleRect.left, plateRect.bottom - viewHeight / 10 + (plateRect.bottom - plateRect.top) / 8);
        leftTickPath.moveTo(rightCircleRect.right, plateRect.bottom - viewHeight / 10 - (plateRect.bottom - plateRect.top) / 4);
        leftTickPath.lineTo(rightCircleRect.right, plateRect.bottom - viewHeight / 10 + (plateRect.bottom - plateRect.top) / 4);
        zeroVoltagePath.moveTo(rightCircleRect.left, plateRect.bottom - viewHeight / 10);
        zeroVoltagePath.lineTo(rightCircleRect.right, plateRect.bottom - viewHeight / 10);

        // Closed triangle from the small circle's right edge to the right circle's centre line,
        // forming the beam that onDraw fills with the wavelength colour.
        tubeArcPath.moveTo(leftCircleRect.right, (leftCircleRect.top + leftCircleRect.bottom) / 2);
        tubeArcPath.lineTo((rightCircleRect.left + rightCircleRect.right) / 2, leftCircleRect.top);
        tubeArcPath.lineTo((rightCircleRect.left + rightCircleRect.right) / 2, leftCircleRect.bottom);
        tubeArcPath.close();

        // Three tick marks on the meter face: a slanted one near the "0 V" label, a vertical one
        // at the centre and a slanted one near "3 V".
        arrowPath.moveTo(meterRect.left +  2 * (meterRect.right - meterRect.left) / 20, meterRect.top - 1 * (meterRect.top - meterRect.bottom) / 5);
        arrowPath.lineTo(meterRect.left +  5 * (meterRect.right - meterRect.left) / 20, meterRect.top - 1 * (meterRect.top - meterRect.bottom) / 2);
        arrowPath.moveTo((meterRect.left + meterRect.right) / 2, meterRect.top - 2 * (meterRect.top - meterRect.bottom) / 20);
        arrowPath.lineTo((meterRect.left + meterRect.right) / 2, meterRect.top - 9 * (meterRect.top - meterRect.bottom) / 20);
        arrowPath.moveTo(meterRect.left + 18 * (meterRect.right - meterRect.left) / 20, meterRect.top - 1 * (meterRect.top - meterRect.bottom) / 5);
        arrowPath.lineTo(meterRect.left + 15 * (meterRect.right - meterRect.left) / 20, meterRect.top - 1 * (meterRect.top - meterRect.bottom) / 2);
        // Rescales the bitmap currently held in the field and replaces it, to a tenth of the view
        // in each direction.
        arrowsBitmap = Bitmap.createScaledBitmap(arrowsBitmap, viewWidth / 10, viewHeight / 10, true);

        // The photon starts 50 px, the source's left offset, to the right of the small circle, the
        // same start animationRunnable uses.
        photonX = leftCircleRect.right + sourceRect.left;
        electronX = rightCircleRect.left;

        // The bulb is drawn shorter in portrait, a twelfth of the height against a seventh in
        // landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lightOffBitmap = Bitmap.createScaledBitmap(lightOffBitmap, viewWidth / 7, viewHeight / 12, true);
            lightOnBitmap = Bitmap.createScaledBitmap(lightOnBitmap, viewWidth / 7, viewHeight / 12, true);
        }
        else {
            lightOffBitmap = Bitmap.createScaledBitmap(lightOffBitmap, viewWidth / 7, viewHeight / 7, true);
            lightOnBitmap = Bitmap.createScaledBitmap(lightOnBitmap, viewWidth / 7, viewHeight / 7, true);
        }

        // The electron is square, a 35th of the view width on each side.
        electronBitmap = Bitmap.createScaledBitmap(electronBitmap, viewWidth / 35, viewWidth / 35, true);
    }

    /**
     * One animation cycle: the photon crosses in 2000 ms, then the electron travels for
     * animationDuration, then the runnable reposts itself.
     */
    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {

            if (animating) {

                // Calculate photon and electron properties.
                animationDuration = (int)(1000 * MathUtils.clamp(voltage, 1, 9999));
                photonFadeIn.setDuration(500);
                photonFadeOut.setDuration(500);
                // Each electron fade takes a third of the travel time, and the fade-out begins at
                // two thirds, so both end together with the motion; at 1000 ms the fade-out runs
                // from 667 to 1000 ms.
                electronFadeIn.setDuration(animationDuration / 3);
                electronFadeOut.setDuration(animationDuration / 3);
                photonFadeIn.setStartOffset(0);
                photonFadeOut.setStartOffset(1500);
                electronFadeIn.setStartOffset(0);
                electronFadeOut.setStartOffset(animationDuration - animationDuration / 3);

                // The photon moves from its start point to the right circle's left edge.
                ValueAnimator XValueAnimator = ValueAnimator.ofFloat(leftCircleRect.right + sourceRect.left, rightCircleRect.left);
                XValueAnimator.setDuration(2000);
                XValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        photonX = (float)animation.getAnimatedValue();
                        invalidate();
                    }
                });

                // The electron moves left from the right circle toward the lower oval, for example
                // from 672 to 562 px at width 1000.
                ValueAnimator ItemValueAnimator = ValueAnimator.ofFloat(rightCircleRect.left, lowerRightRect.right);
                ItemValueAnimator.setDuration(animationDuration);
                ItemValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        electronX = (float)animation.getAnimatedValue();
                        invalidate();
                    }
                });

                // A fresh set each cycle: the set keeps every animator it was given, so reusing it
                // would run all earlier cycles' animators along with this one's.
                motionAnimator = new AnimatorSet();
                // Sequential play makes the electron begin moving only after the photon's 2000 ms
                // crossing.
                motionAnimator.playSequentially(XValueAnimator, ItemValueAnimator);
                motionAnimator.start();
                photonFadeIn.start();
                photonFadeOut.start();
                // Animation.start only marks the fade to begin on its next getTransformation call,
                // so sampling now fixes the start time at this cycle's start and the offsets count
                // from here.
                photonFadeIn.getTransformation(System.currentTimeMillis(), photonInTransform);
                photonFadeOut.getTransformation(System.currentTimeMillis(), photonOutTransform);
                // The fade-out's end marks the photon's arrival, so the electron fades are started
                // and their clocks set from that moment.
                photonFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        electronFadeIn.start();
                        electronFadeIn.getTransformation(System.currentTimeMillis(), electronInTransform);
                        electronFadeOut.start();
                        electronFadeOut.getTransformation(System.currentTimeMillis(), electronOutTransform);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                // The next cycle starts after the electron travel plus 4000 ms; at 1000 ms the
                // motion takes 3000 ms, leaving 2000 ms before the next photon.
                handler.postDelayed(animationRunnable, animationDuration + 2000 + 2000);
            }
        }
    };

    // Starts or stops the animations and drawings.
    public void setAnimating(boolean setAnimating) {
        // Starting posts one cycle at once and clearing removes any pending repost;
        // removeCallbacks does not touch the current AnimatorSet, which can finish its cycle.
        animating = setAnimating;
        if (animating)
            handler.post(animationRunnable);
        else
            handler.removeCallbacks(animationRunnable);
    }
}
