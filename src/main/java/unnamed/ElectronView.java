/*
 * Draws an electron beam bent into a circle by a magnetic field inside a ring of coils, with the
 * beam radius computed from the public voltage and current fields. onSizeChanged must run before
 * onDraw, because it sets the gun position, the ring radius, the scaled bitmaps, the text builder
 * and layout, and the text size. Each draw computes the orbit radius in metres and pixels and
 * intersects the orbit with the ring. That intersection decides between a full circle and a
 * clipped arc, and the electron is then placed at the public angle along that path. Callers set
 * voltage, current, angle, showVectors and showMarks, and the next draw reads them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;

public class ElectronView extends View {
    public final TextPaint textPaint = new TextPaint();
    public DynamicLayout textLayout;
    public SpannableStringBuilder infoText;
    public int width, height;

    /**
     * centerX and centerY are the gun point where every orbit starts; angle is in degrees and is
     * turned into radians before use.
     */
    public int centerX, centerY, voltage, angle;
    /**
     * Inner radius of the coil ring in pixels; it also bounds the grid of field marks.
     */
    public float radius;
    public Bitmap electronBitmap, centerBitmap;
    public LightingColorFilter tintFilter, blackFilter;

    /**
     * arrowX and arrowY hold the electron's pixel position, orbitRadiusPx is orbitRadiusM times
     * 5000, and arcAngle is the visible sweep in degrees, or NaN when the orbit does not cross the
     * ring.
     */
    public double arrowX, arrowY, current, angleRad, orbitRadiusPx, orbitRadiusM, arcAngle;
    public boolean showVectors, showMarks;

    public RectF arcRect = new RectF();
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint ringPaint = new Paint();
    public final Paint linePaint = new Paint();
    public final Paint arcPaint = new Paint();
    public final Paint bitmapPaint = new Paint();
    public final RectF boxRect = new RectF();

    public final Bitmap wireBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wire);
    /**
     * SI values: permeability in H/m, charge in C, mass in kg.
     */
    public final double vacuumPermeability = 12.56637061436 * Math.pow(10, -7);
    public final double elementaryCharge = 1.6021766208 * Math.pow(10, -19);
    public final double electronMass = 9.10938356 * Math.pow(10, -31);

    public ElectronView(Context context) {
        super(context);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3.0f);
        ringPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.controlFragmentGrey));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setColor(getResources().getColor(R.color.colorText));

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10);
        arcPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(7f);
        linePaint.setColor(getResources().getColor(R.color.subtitlesListViewMainScreen));

        setKeepScreenOn(true);
    }

    /**
     * Fits the bitmap inside a maxSize square and keeps its aspect ratio; for example, 400x100
     * with maxSize 80 gives ratio 0.2 and a size of 80x20.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, float maxSize, boolean filter) {
        float ratio = Math.min(
                maxSize / bitmap.getWidth(),
                maxSize / bitmap.getHeight());
        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());

        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        double cathodeRay;

        boolean ort = getResources().getBoolean(R.bool.isTablet);

        canvas.drawColor(getResources().getColor(R.color.background));

        if (current != 0) {
            // Computes r = √2·√V / (k·√(e/m)·I), where k is 8/√125 times the permeability times
            // 866.67; this matches r = √(2V)/(B·√(e/m)) with a field of k·I. Zero current is kept
            // out because it is the divisor.
            cathodeRay = Math.sqrt(2);
            cathodeRay /= (8 / Math.sqrt(Math.pow(5, 3))
                    * (Math.sqrt(elementaryCharge / electronMass) * vacuumPermeability)
                    * 866.6666666666667);
            cathodeRay *= Math.sqrt(voltage) / current;
            orbitRadiusPx = cathodeRay;
            orbitRadiusM = orbitRadiusPx;
            // 5000 pixels per metre, so 0.1 m is drawn as 500 px.
            orbitRadiusPx *= 5000;
        } else orbitRadiusPx = 0;

        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // The orbit centre lies one radius right of the gun, so the orbit's leftmost point is the
        // gun.
        float orbitCenterX = Math.round(orbitRadiusPx) + (long) centerX;
        float offsetX = orbitCenterX - halfWidth;
        double distance = Math.abs(offsetX);
        double radiusSquared = radius * radius;

        // Окружности пересекаются
        double chordOffset = (distance * distance + (radiusSquared - orbitRadiusPx * orbitRadiusPx)) / (2.0 * distance);
        // chordOffset is the distance from the ring centre to the chord through both crossing
        // points. With ring centre 525, R 490 and gun at 200, an orbit of r 400 gives d 75 and
        // chordOffset 571.5 > R, so halfChord is NaN and the full circle is used. An orbit of r
        // 500 gives d 175, chordOffset 59.2 and halfChord 486.4.
        double halfChord = Math.sqrt(radiusSquared - chordOffset * chordOffset);
        float intersectX = Math.round(offsetX * chordOffset / distance + halfWidth);
        // centerY and halfHeight are both height/2, so this is zero and the test below compares
        // intersectX with the orbit centre.
        double offsetY = centerY - halfHeight;

        // Угол дуги
        if (Math.round(offsetY * halfChord / distance + intersectX) >= orbitCenterX) {
            arcAngle = Math.toDegrees(Math.acos(halfChord / orbitRadiusPx)) + 90;
        } else
            arcAngle = Math.toDegrees(Math.asin(halfChord / orbitRadiusPx));
        // Stops the electron at the end of the arc; when arcAngle is NaN the test is false and
        // angle is used unchanged.
        if (angle > arcAngle)
            angleRad = Math.toRadians(arcAngle);
        else angleRad = Math.toRadians(angle);

        // Point on the orbit measured from its left end and going upward; for example, centerX
        // 200, r 100 and angle 90 give x 300 and y centerY−100.
        arrowX = ((centerX - (orbitRadiusPx + centerX)) * Math.cos(angleRad)) + (orbitRadiusPx + centerX);
        arrowY = ((centerX - (orbitRadiusPx + centerX)) *
                Math.sin(angleRad)) + centerY;

        // Eight concentric rings, closer together on phones (width/400) than on tablets
        // (width/200); both use integer division.
        for (int i = 0; i < 8; i++)
            if (ort)
                canvas.drawCircle(width / 2, height / 2, radius + width / 200 * i, ringPaint);
            else
                canvas.drawCircle(width / 2, height / 2, radius + width / 400 * i, ringPaint);

        canvas.drawRect(boxRect, fillPaint);
        canvas.drawRect(boxRect, strokePaint);
        // Green rises with voltage, so 200 V multiplies by (255, 150, 0); zero or lower voltage
        // darkens the wire bitmap to black.
        if (voltage > 0) {
            tintFilter = new LightingColorFilter(Color.argb(255, 255, (int) Math.round((double) voltage * 0.75), 0), 0);
            bitmapPaint.setColorFilter(tintFilter);
        } else {
            bitmapPaint.setColorFilter(blackFilter);
        }

        canvas.drawBitmap(centerBitmap, (boxRect.left + boxRect.right) / 2 - (centerBitmap.getWidth()) / 2, boxRect.bottom - (height / 25) - (centerBitmap.getHeight()) / 2, bitmapPaint);

        // The text is rebuilt on every draw, and the DynamicLayout reflows as infoText changes.
        infoText.clear();

        if (Double.isNaN(arcAngle)) {
            if (current > 0 && voltage > 0) {

                // A full orbit fits inside the ring, so the circle is drawn and its radius is
                // shown rounded to two decimals.
                canvas.drawCircle(centerX + Math.round(orbitRadiusPx), centerY, Math.round(orbitRadiusPx), linePaint);
                infoText.append(getResources().getString(R.string.exp_radius)
                        + ":  " + new BigDecimal(orbitRadiusM).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()
                        + " m\n");
            } else if (voltage > 0) {
                // With no current the beam is drawn straight up, 0.6 of the ring radius long.
                canvas.drawLine(centerX, centerY, centerX,
                        Math.round((centerY - (radius * 0.6))), linePaint);
                infoText.append(getResources().getString(R.string.exp_radius) + ": -" + " m\n");
            } else {
                infoText.append(getResources().getString(R.string.exp_radius) + ": -" + " m\n");
            }
        } else {
            // The bounding box of the orbit circle; the 180° start is the gun point, and Android's
            // positive sweep runs clockwise, so the arc rises as arrowY does.
            arcRect.left = centerX;
            arcRect.top = Math.round(centerY - orbitRadiusPx);
            arcRect.right = Math.round(centerX + orbitRadiusPx + orbitRadiusPx);
            arcRect.bottom = Math.round(centerY + orbitRadiusPx);
            canvas.drawArc(arcRect, 180, Math.round(arcAngle), false, linePaint);
            infoText.append(getResources().getString(R.string.exp_radius)
                    + ": -"
                    + " m\n");
        }

        if (showVectors) {
            boolean backwards;

            if (voltage != 0 && current != 0) {

                // On a clipped arc, the arrow rotations below are capped at the rounded arcAngle
                // instead of 360.
                if (!Double.isNaN(arcAngle))
                    backwards = true;
                else backwards = false;

                Bitmap bitmap1, bitmap2;
                Paint paint1 = new Paint();
                LightingColorFilter lightingColorFilter1 = new LightingColorFilter(getResources().getColor(R.color.colorPrimaryDark), 0xFF000000);
                LightingColorFilter lightingColorFilter2 = new LightingColorFilter(getResources().getColor(R.color.colorExperimentVariety), 0xFF000000);
                // Current arrow length, for example 4 A → 120 px; below about 2.67 A the floor of
                // 80 px applies.
                float maxSize1 = Math.max(Math.round(current * 30), 80L);
                float maxSize2;

                // Voltage arrow length, for example 300 V → 175 px; it is capped at the current
                // arrow's length only for a full orbit.
                if (Double.isNaN(arcAngle))
                    maxSize2 = Math.min(Math.max((voltage / 1.7142857f), 80), maxSize1);
                else
                    maxSize2 = Math.max((voltage / 1.7142857f), 80);


                bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);
                bitmap1 = scaleBitmap(bitmap1, maxSize1, true);
                bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);
                bitmap2 = scaleBitmap(bitmap2, maxSize2, true);
                Matrix matrix = new Matrix();

                // Centres the arrow on its own axis, rotates it about that origin, and then moves
                // it to the electron.
                matrix.postTranslate(0, -(bitmap1.getHeight() / 2));
                matrix.postRotate(Math.min(angle, backwards ? (float) Math.round(arcAngle) : 360f));

                matrix.postTranslate(Math.round(arrowX), Math.round(arrowY));

                canvas.drawBitmap(electronBitmap, (float) (Math.round(arrowX - (electronBitmap.getWidth() / 2))),
                        (float) (Math.round(arrowY - (electronBitmap.getHeight() / 2))), null);
                paint1.setColorFilter(lightingColorFilter1);
                canvas.drawBitmap(bitmap1, matrix, paint1);
                matrix.reset();

                matrix.postTranslate(0, -(bitmap2.getHeight() / 2));
                // The second arrow is rotated 90° less, so it stands perpendicular to the first.
                matrix.postRotate(Math.min(angle - 90, (backwards ? (float) Math.round(arcAngle) : 360f) - 90f));

                matrix.postTranslate(Math.round(arrowX), Math.round(arrowY));
                paint1.setColorFilter(lightingColorFilter2);
                canvas.drawBitmap(bitmap2, matrix, paint1);
            } else {
                // Without both voltage and current, only the electron is drawn.
                canvas.drawBitmap(electronBitmap, (float) (Math.round(arrowX - (electronBitmap.getWidth() / 2))),
                        (float) (Math.round(arrowY - (electronBitmap.getHeight() / 2))), null);
            }
        }

        // Opacity follows current: 2 A gives alpha 180, and 0 A hides the indicator.
        arcPaint.setAlpha((int) Math.round(current * 90));
        // The indicator is width/8 wide, centred horizontally, and placed just below the top of
        // the ring.
        float startArcX = (width / 8);
        float startArcY = (startArcX / 10);
        startArcX = ((width / 2 - startArcX / 2f));
        startArcY += (height / 2 - radius);
        float endArcX = startArcX + (width / 8);
        Path path = new Path();
        RectF rectF = new RectF();
        rectF.set(startArcX, startArcY - 60, endArcX, startArcY + 60);
        // Upper half arc from −170° with a 170° sweep, then two short strokes from its right end
        // form the arrowhead.
        path.addArc(rectF, -170, 170);
        path.moveTo(endArcX, startArcY);
        path.lineTo(endArcX - 63, startArcY - 28);
        path.moveTo(endArcX, startArcY);
        path.lineTo(endArcX + 35, startArcY - 35);

        canvas.drawPath(path, arcPaint);

        if (current > 0 && showMarks) {
            Bitmap x = BitmapFactory.decodeResource(getResources(), R.drawable.x);
            x = Bitmap.createScaledBitmap(x, electronBitmap.getWidth(), electronBitmap.getHeight(), true);

            // Mark spacing shrinks as current grows; width 1400 and 2 A give 100 px.
            float k = Math.round((width / 7) / current); // Шаг перемещения крестиков
            startArcX = ((width / 2) - (x.getWidth()) / 2);
            startArcY = ((height / 2) - (x.getHeight()) / 2);
            float xs = startArcX - k;
            // Columns step right from the centre while inside 0.95 of the ring radius.
            while ((xs += k) < radius * 0.95f + startArcX) {
                canvas.drawBitmap(x, xs, startArcY, null);
                // Half height of the ring at this column, from the circle equation.
                float columnHalf = Math.round(Math.sqrt(radius * radius - (startArcX - xs) * (startArcX - xs)));
                float ys = startArcY;
                // Walks up to the top bound and then back down to the bottom bound, drawing a mark
                // at each step.
                while (ys - k > startArcY - columnHalf * 0.95f) {
                    ys -= k;
                    canvas.drawBitmap(x, xs, ys, null);
                }
                while ((ys += k) < startArcY + columnHalf * 0.95f) {
                    canvas.drawBitmap(x, xs, ys, null);
                }
            }

            xs = startArcX + k;
            // Same column fill, stepping left from the centre.
            while ((xs -= k) > startArcX - radius * 0.95f) {
                canvas.drawBitmap(x, xs, startArcY, null);
                float columnHalf = Math.round(Math.sqrt(radius * radius - (startArcX - xs) * (startArcX - xs)));
                float ys = startArcY;
                while (ys - k > startArcY - columnHalf * 0.95f) {
                    ys -= k;
                    canvas.drawBitmap(x, xs, ys, null);
                }
                while ((ys += k) < startArcY + columnHalf * 0.95f) {
                    canvas.drawBitmap(x, xs, ys, null);
                }
            }
        }

        infoText.append( getResources().getString(R.string.exp_acceleration_voltage)
                + ":  " +  voltage  + " V\n");
        infoText.append(getResources().getString(R.string.exp_current)
                + ":  " + new BigDecimal(current).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()
                + " A\n");

        canvas.save();
        // The text block starts two thirds of the way down the view.
        canvas.translate(width / 40, (height - (height / 3)));
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        height = h;
        width = w;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The gun sits inside the ring's left edge; in portrait, width 1050 gives centerX 200
            // with the ring edge at 35.
            centerX = (width / 2) - ((height / 2) - (height / 20)) + (width / 100) * 5;
            centerY = height / 2;
        } else {
            centerX = (width / 2) - ((width / 2) - (width / 7)) + (width / 100) * 5;
            centerY = height / 2;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radius = (height / 2) - (height / 30);
        } else {
            radius = (width / 2) - (width / 30);
        }

        // The gun body is a narrow box hanging below the gun point, height/5 tall.
        boxRect.left = centerX - width / 70;
        boxRect.top = centerY;
        boxRect.right = centerX + width / 70;
        boxRect.bottom = centerY + height / 5;

        electronBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.electron);
        // The electron is a square width/35 on each side, and the wire bitmap is scaled to match
        // it.
        electronBitmap = Bitmap.createScaledBitmap(electronBitmap, width / 35, width / 35, true);

        centerBitmap = Bitmap.createScaledBitmap(wireBitmap, electronBitmap.getWidth(), electronBitmap.getHeight(), true);

        blackFilter = new LightingColorFilter(Color.argb(255, 0, 0, 0), 0); // Затемнение

        // Only a starting tint; onDraw replaces it from the current voltage.
        tintFilter = new LightingColorFilter(Color.argb(255, 255, (int) Math.round((double) voltage * 0.75), 0), 0); // Окрашивание

        infoText = new SpannableStringBuilder();
        textLayout = new DynamicLayout(infoText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Sizes the text so that three lines fill a third of the view height: two newlines are
        // measured at 48 px and then scaled.
        float targetWidth = height / 3;
        float expectedTextHeight = targetWidth;
        String text = "";

        for (int i = 0; i < 2; ++i) text += "\n";

        textPaint.setTextSize(48.0f);
        infoText.append(text);

        targetWidth = textLayout.getHeight();

        // For example, height 1800 gives a target of 600, and a measured layout of 180 px gives a
        // size of 160.
        float textSize = (expectedTextHeight / targetWidth) * 48.0f;
        textPaint.setTextSize(textSize);
    }
}
