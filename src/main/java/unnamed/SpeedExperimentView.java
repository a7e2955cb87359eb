/*
 * Simulates a car driving a 2000 m track, at a random constant speed when acceleration is zero and
 * otherwise with constant acceleration from rest. It leaves sample dots behind the car and shows
 * time, then distance or velocity, then acceleration. reset(true) starts updateTask, which every
 * 40 ms moves the sprite by stepping velocity and pixel position over the measured time, while the
 * shown distance comes from closed-form formulas. The run stops at 2000 m. onSizeChanged builds
 * the track, sprite, scale and text layout that onDraw and updateTask use.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Основное представление для эксперимента: Равномерное движение или равноускоренное движение
 */
public class SpeedExperimentView extends View {

    public final TextPaint pointPaint = new TextPaint();
    public final TextPaint labelPaint = new TextPaint();
    public int height;
    public int width;
    public final RectF trackRect = new RectF();
    /**
     * Pixels per metre: (car width + view width) / 2000, e.g. (200 + 1000) / 2000 gives 0.6.
     */
    public float pixelsPerMeter;
    public TrackCar trackCar;
    /**
     * Vertical position of the path dots, fixed at the first layout.
     */
    public float pathY;
    /**
     * Acceleration in m/s²; zero selects constant-speed mode.
     */
    public int acceleration;
    public final ArrayList<PointF> path = new ArrayList<>();
    public int pointRadius;
    /**
     * Counts ticks so that a path dot is added on every fifth tick.
     */
    public float sampleCounter;
    /**
     * Distance shown in metres, capped at 2000.
     */
    public double distance = 0.0;
    public long elapsedTime = 0L;
    public boolean running = false;
    public DynamicLayout timeLayout;
    public SpannableStringBuilder infoText;
    public float position;
    public Handler handler;
    public float velocity;
    public long startTime;

    public SpeedExperimentView(Context context) {
        super(context);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setColor(getResources().getColor(R.color.colorText));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setColor(getResources().getColor(R.color.controlFragmentGrey));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        handler = new Handler();
        Toast.makeText(getContext(), getResources().getString(R.string.exp_hint_constant_motion), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Основной обработчик обновления
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // interval is measured from the end of the previous tick, in milliseconds.
                long interval = System.currentTimeMillis() - startTime;
                float seconds = interval / 1000f;

                elapsedTime += interval;

                // Velocity is updated before position in each step, so the sprite's pixel path is
                // a stepwise sum, while distance uses the exact formulas below.
                velocity += acceleration * seconds;
                position += velocity * seconds * pixelsPerMeter;

                if (acceleration != 0) {

                    // s = a·t²/2, e.g. a = 4 and t = 10 s give 200 m.
                    distance = (acceleration * 0.5f) * Math.pow(elapsedTime / 1000f, 2);

                } else {

                    // s = v·t at the constant speed.
                    distance = (elapsedTime / 1000f) * velocity;

                }
                // At the cap, time is recomputed exactly: sqrt(2·2000/a), e.g. 20 s for a = 10, or
                // 2000/v, e.g. 50 s for v = 40. The position itself is not capped.
                if (distance >= 2000) {
                    distance = 2000;
                    if (acceleration != 0) {
                        elapsedTime = (long) (Math.sqrt((4000.0 / (double) acceleration)) * 1000.0);
                    } else {
                        elapsedTime = (long) (2000D / (double) velocity * 1000D);
                    }
                    running = false;
                    setKeepScreenOn(false);
                }

                trackCar.setCurrentXValue(position);

                // The counter climbs 0 to 4 and the dot is added on reaching 4, so one dot is
                // added every five ticks.
                if (sampleCounter == 4.0f) {
                    path.add(new PointF(position, pathY));
                    sampleCounter = 0;
                } else {
                    sampleCounter += 1.0f;
                }

                invalidate();

                // The next interval is measured from here, so time spent earlier in this tick is
                // not counted.
                startTime = System.currentTimeMillis();
                handler.postDelayed(updateTask, 40L); // 25 Hz
            }
        }
    };

    /**
     * Сброс экспериментальных данных для нового эксперимента
     * @param start начать ли эксперимент сразу
     */
    public void reset(boolean start) {
        running = false;
        // Removing the pending update first stops an earlier run from continuing alongside the new
        // one.
        handler.removeCallbacks(updateTask);
        path.clear();
        distance = 0L;
        elapsedTime = 0L;
        velocity = 0L;
        // trackCar is null before the first layout, so the start position is set only once the
        // sprite exists.
        if (trackCar != null) {
            position = trackCar.getCarStartPosition();
            trackCar.setCurrentXValue(position);
        }
        if (start) {
            running = true;
            startTime = System.currentTimeMillis();
            // The posted task runs later, so the random velocity below is already set when it
            // first runs.
            handler.post(updateTask);
            if (acceleration == 0) {
                // A whole-number speed from 15 to 120 m/s; draws below 15 are raised to 15. In
                // accelerated mode the car starts from rest.
                velocity = Math.round(Math.max(15.0, Math.random() * 120.0));
                Toast.makeText(getContext(), getResources().getString(R.string.exp_hint_constant_motion), Toast.LENGTH_LONG)
                        .show();
            }
            setKeepScreenOn(true);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        canvas.drawRect(trackRect, pointPaint);
        // The label is right-aligned at the end of the track, with its baseline on the track
        // bottom and its size equal to the track height.
        canvas.drawText("2000 m", trackRect.right, trackRect.bottom, labelPaint);
        for (int i = 0; i < path.size(); i++) {
            // Отображение путевых точек
            canvas.drawCircle(Math.round(path.get(i).x), Math.round(path.get(i).y), pointRadius, pointPaint);
        }
        trackCar.draw(canvas);

        infoText.clear();
        // Time in seconds with three decimals.
        infoText.append(
                getResources().getString(R.string.exp_time) + ": " + formatNumber((float) elapsedTime / 1000f, 3) + " s\n");
        if (acceleration != 0) {
            // While running, distance shows two decimals; the final value shows none.
            if (running) {
                infoText.append(getResources().getString(R.string.exp_way)
                        + ": " + formatNumber(distance, 2) + " m\n");
            } else {
                infoText.append(getResources().getString(R.string.exp_way)
                        + ": " + formatNumber(distance, 0) + " m\n");
            }
        } else {
            infoText.append(getResources().getString(R.string.exp_velocity) + ": "
                    + formatNumber(velocity, 0) + " m/s " + getResources().getString(R.string.exp_hint_constant_motion_mode) +"\n");
        }

        infoText.append(getResources().getString(R.string.exp_acceleration)
                + ": " + acceleration + " m/s\u00B2");
        canvas.save();
        // The info block is drawn just below the track, indented by width/40.
        canvas.translate(
                width / 40, trackRect.bottom + width / 200);
        timeLayout.draw(canvas);

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

        // The dot counter restarts after a resize.
        sampleCounter = 0.0f;

        trackRect.left = 10.0f;
        // Track band at 60% to two thirds of the height, e.g. height 900 gives top 540 and bottom
        // 600.
        trackRect.top = (h - h * 12 / 30);
        trackRect.right = w - 10.0f;
        trackRect.bottom = (h - h / 3);
        labelPaint.setTextSize(trackRect.bottom - trackRect.top);

        trackCar = new TrackCar(getContext(), trackRect.top);
        pixelsPerMeter = (trackCar.getCarWidth() + (float) width) / 2000.0f;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pointRadius = width / 150;
        } else {
            pointRadius = height / 150;
        }
        // pathY is set only on the first layout, so later resizes keep the same dot row.
        if (pathY == 0 && oldh == 0) {
            pathY = trackCar.getMiddleHeight();
        }

        infoText = new SpannableStringBuilder();
        timeLayout = new DynamicLayout(infoText, pointPaint, width, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, false);

        float maxHeight = (float) height - (trackRect.bottom + width / 200);
        float maxWidth = width - width / 40;

        pointPaint.setTextSize(48.0f);
        StringBuilder newlines = new StringBuilder();
        // Two newlines give a three-line block: time, distance or velocity, and acceleration.
        for (int i = 0; i < 2; i++) {
            newlines.append("\n");
        }
        infoText.append(newlines);
        // Вычисление размера текста для корректного отображения на экране
        float actualHeight = timeLayout.getHeight();
        Rect bounds = new Rect();
        // The widest line, a velocity of 999 m/s with the mode hint, is measured at size 48.
        pointPaint.getTextBounds(getResources().getString(R.string.exp_velocity)+ ": 999 m/s " +
                getResources().getString(R.string.exp_hint_constant_motion_mode), 0,
                (getResources().getString(R.string.exp_velocity)+ ": 999 m/s " +
                getResources().getString(R.string.exp_hint_constant_motion_mode)).length(), bounds);
        float viewCoeffW = bounds.width() / 48.0f;
        float viewCoeffH = actualHeight / 48.0f;
        float maxTextWidth = maxWidth / viewCoeffW;
        // Dividing the space by the size per unit gives the largest size that fits both width and
        // height; the smaller of the two is used.
        pointPaint.setTextSize(Math.min(maxTextWidth, maxHeight / viewCoeffH));
    }

    /**
     * Форматирует число с заданным количеством знаков после запятой.
     * @param value значение числа
     * @param precision количество знаков после запятой: больше 2 — три знака,
     *                  0 — без дробной части, иначе два знака
     * @return строка с нужным представлением дробного числа
     */
    public final String formatNumber(double value, int precision) {
        DecimalFormat formatter;

        // precision above 2 gives three decimals, 0 gives an integer, and anything else gives two
        // decimals with at least two integer digits, e.g. 5.678 becomes "05.68".
        if (precision > 2) {
            formatter = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.US));
        } else if (precision == 0) {
            formatter = new DecimalFormat("###0", new DecimalFormatSymbols(Locale.US));
        } else {
            formatter = new DecimalFormat("##00.00", new DecimalFormatSymbols(Locale.US));
        }

        formatter.setRoundingMode(RoundingMode.HALF_UP);
        // Rounding half-up at the decimal string first, e.g. 12.3456 at precision 3 becomes
        // 12.346, before converting to float for the formatter.
        BigDecimal bd = new BigDecimal(Double.toString(value)).setScale(precision, BigDecimal.ROUND_HALF_UP);

        return formatter.format(bd.floatValue());
    }
}
