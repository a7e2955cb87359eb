/*
 * Animates a one-dimensional collision of two car sprites on a track, either elastic or perfectly
 * inelastic. Beneath the track it shows each car's mass, velocity and momentum. reset places and
 * styles the cars from the public mass, velocity and elastic fields. updateTask runs every 20 ms
 * on the view's Handler while running is true: it moves the cars, detects contact once, computes
 * velocities after impact and posts collisionEffect for sound and vibration. onSizeChanged creates
 * the sprites, text builders and layouts that onDraw and updateTask use, so a layout pass must
 * happen before either of them runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.DynamicLayout;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;

/**
 * Основное представление для упруогого и неупругого соударения
 */
public class CollisionView extends View {

    /**
     * Fills the track rectangle and is also the text paint of both info layouts, sized in
     * onSizeChanged.
     */
    public final TextPaint trackPaint = new TextPaint();
    public final TextPaint rightPaint = new TextPaint();
    public final TextPaint leftPaint = new TextPaint();
    public final Paint energyPaint = new Paint();
    public int height;
    public int width;
    /**
     * Horizontal band from half to six tenths of the view height, e.g. height 1000 gives top 500
     * and bottom 600.
     */
    public final RectF trackRect = new RectF();
    public CarSprite leftCar;
    public CarSprite rightCar;
    /**
     * Masses in kg also scale sprite extents in pixels: 2 px per kg for elastic contact, 1 px per
     * kg for inelastic contact, 3 px per kg for a stationary start inset.
     */
    public int rightMass, leftMass;
    /**
     * Velocities in m/s; positions advance 10 px per m/s per second.
     */
    public float rightVelocity, leftVelocity;
    public float leftMomentum, rightMomentum;
    public long startTime;
    public boolean running;
    public boolean collided;
    /**
     * Velocities after impact, rounded to two decimals; they are read only once collided is true.
     */
    public float newLeftVelocity, newRightVelocity;
    public boolean elastic;
    public SpannableStringBuilder leftText, rightText;
    public DynamicLayout leftLayout;
    public DynamicLayout rightLayout;
    public Handler handler;
    public SoundPool soundPool;
    public Vibrator vibrator;
    /**
     * Pixel x values kept here so that new sprites can be repositioned after a size change.
     */
    public float leftPosition;
    public float rightPosition;
    /**
     * Kinetic energy in joules lost in an inelastic impact; it stays zero in elastic mode.
     */
    public double internalEnergy;
    public int soundId;

    public CollisionView(Context context) {
        super(context);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setColor(getResources().getColor(R.color.colorText));
        energyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        energyPaint.setColor(getResources().getColor(R.color.colorText));
        energyPaint.setTextSize(36.0f);
        energyPaint.setTextAlign(Paint.Align.CENTER);
        energyPaint.setFakeBoldText(true);
        rightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        leftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        handler = new Handler();

        // Загрузить предпочтения и установить звуки и вибрацию при столкновении
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean muted = prefs.getBoolean("mute_switch", false);
        boolean vibration = prefs.getBoolean("vibration_switch", false);

        // A SoundPool exists only when mute_switch is off, so collisionEffect plays soundId only
        // in that case.
        if (!muted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
            // SoundPool.load works asynchronously, so a play call made before loading finishes can
            // be silent.
            soundId = soundPool.load(getContext(), R.raw.car_crash, 1);
        }

        // The vibrator is fetched only when vibration_switch is false; collisionEffect vibrates
        // only when it is non-null.
        if (!vibration) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        }
    }

    /**
     * Сброс значений эксперимента для нового
     */
    public final void reset() {
        setKeepScreenOn(false);
        internalEnergy = 0;
        collided = false;
        // Removing the pending updateTask and clearing running stops the animation loop before the
        // cars are repositioned.
        handler.removeCallbacks(updateTask);
        running = false;
        // Положение машин
        if (Math.abs(rightVelocity) + leftVelocity == 0) { // скорость у обоих равна нулю
            leftPosition = leftMass * 3;
            rightPosition = width - rightMass * 3;
        } else if (leftVelocity == 0) { // скорость левой спрайты равна нулю и она встанет на место
            leftPosition = leftMass * 3;
            rightPosition = width + rightMass * 2;
        } else if (rightVelocity == 0) { // скорость правой спрайты равна нулю и она встанет на место
            leftPosition = -1 * leftMass * 2;
            rightPosition = width - rightMass * 3;
        } else {
            leftPosition = -1 * leftMass * 2;
            rightPosition = width + rightMass * 2;
        }
        // The sprites are null until the first onSizeChanged, so only the position fields are set
        // before then; onSizeChanged restores them from the fields only while running.
        CarSprite left = leftCar, right = rightCar;
        if (left != null && right != null) {
            left.setCurrentXValue(leftPosition);
            right.setCurrentXValue(rightPosition);
            left.setMass(leftMass);
            right.setMass(rightMass);
            left.crashed = false;
            right.crashed = false;
        }

        // These colours are also written as the car-name colour in onDraw's text, so the labels
        // match the chosen mode.
        if (elastic) {
            rightPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
            leftPaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
            if (left != null && right != null) {
                left.setAppearance(false, true);
                right.setAppearance(true, true);
            }
        } else {
            rightPaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
            leftPaint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
            if (left != null && right != null) {
                left.setAppearance(false, false);
                right.setAppearance(true, false);
            }
        }

        // invalidate only schedules a redraw, so the momentum updated after it is already current
        // when onDraw runs.
        invalidate();
        updateMomentum();
    }

    // Важно помнить определение импульса силы для понимания следующего кода
    // P = m*v
    // F*t = дельта p = p2 - p1
    public final void updateMomentum() {
        // After impact the momentum uses the new velocities, rounded to two decimals, e.g. 1.5 m/s
        // times 3 kg gives 4.5; before impact it is the raw product.
        if (collided) {
            leftMomentum = roundTo(newLeftVelocity * leftMass, 2);
            rightMomentum = roundTo(newRightVelocity * rightMass, 2);
        } else {
            leftMomentum = leftVelocity * leftMass;
            rightMomentum = rightVelocity * rightMass;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This relies on onSizeChanged having created both sprites and both layouts.
        canvas.drawColor(getResources().getColor(R.color.background));
        canvas.drawRect(trackRect, trackPaint); // фон

        leftCar.draw(canvas);
        rightCar.draw(canvas);

        // Данные левой машинки
        leftText.clear();

        // Hex of the ARGB colour with the first two digits dropped, e.g. 0xFF336699 becomes
        // "336699" for the HTML font tag.
        String left = String.format("%X", leftPaint.getColor()).substring(2);
        // From API 24 fromHtml takes a mode flag; older releases only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // leftText backs leftLayout, a DynamicLayout, so editing it reflows the text drawn at
            // the end of this method.
            leftText.append(Html.fromHtml(String.format(("<font color=\"#%s\">") + getResources().getString(R.string.exp_left_car) + "</font><br>", left), Html.FROM_HTML_MODE_LEGACY));
        } else {
            leftText.append(Html.fromHtml(String.format(("<font color=\"#%s\">") + getResources().getString(R.string.exp_left_car) +"</font><br>", left)));
        }
        leftText.append(getResources().getString(R.string.exp_mass)+":  " + leftMass + " kg\n");
        if (collided) {
            leftText.append(getResources().getString(R.string.exp_new_velocity)+":  " + newLeftVelocity + "m/s\n");
        } else {
            leftText.append(getResources().getString(R.string.exp_velocity)+":  " + leftVelocity + " m/s\n");
        }
        leftText.append(getResources().getString(R.string.name_momentum)+":  " + leftMomentum + " N*s\n");

        // Данные правой машинки
        rightText.clear();

        String right = String.format("%X", rightPaint.getColor()).substring(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rightText.append(Html.fromHtml(String.format(("<font color=\"#%s\">") + getResources().getString(R.string.exp_right_car) +"</font><br>", right), Html.FROM_HTML_MODE_LEGACY));
        } else {
            rightText.append(Html.fromHtml(String.format(("<font color=\"#%s\">") + getResources().getString(R.string.exp_right_car) +"</font><br>", right)));
        }
        rightText.append(getResources().getString(R.string.exp_mass)+":  " + rightMass + " kg\n");
        if (collided) {
            rightText.append(getResources().getString(R.string.exp_new_velocity)+":  " + newRightVelocity + "m/s\n");
        } else {
            rightText.append(getResources().getString(R.string.exp_velocity)+":  " + rightVelocity + " m/s\n");
        }
        rightText.append(getResources().getString(R.string.name_momentum)+":  " + rightMomentum + " N*s\n");

        int infoHeight;

        // The baseline of the energy text sits at one twelfth of the height in landscape and one
        // fifteenth in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            infoHeight = height / 12;
        } else {
            infoHeight = height / 15;
        }

		/* Вывод текста на экран о внутреней энергии */
        if (!elastic) {
            // The energy is rounded half-up to two decimals from its decimal string, e.g. 6.666
            // shows as 6.67.
            canvas.drawText(getResources().getString(R.string.exp_internal_energy)+": " + new BigDecimal(Double.toString(internalEnergy)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "J", width / 2, infoHeight, energyPaint);
        }

        canvas.save();
        // The left block is drawn just below the track with an integer margin of width/200, e.g. 5
        // px at width 1080.
        canvas.translate(
                width / 200, trackRect.bottom + width / 200);
        leftLayout.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(
                -width / 200, trackRect.bottom + width / 200);
        rightLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

        trackRect.left = 10.0f;
        trackRect.top = (h - h * 15 / 30);
        trackRect.right = w - 10.0f;
        trackRect.bottom = (h - h * 12 / 30);

        // New sprites are made on every size change, so their state must be copied back from the
        // fields below.
        leftCar = new CarSprite(getContext(), trackRect.top, false, elastic);
        rightCar = new CarSprite(getContext(), trackRect.top, true, elastic);

        // Only while running do the new sprites get the stored masses, positions and, for an
        // inelastic impact that has already happened, the crashed state.
        if (running) {
            leftCar.setMass(leftMass);
            rightCar.setMass(rightMass);
            leftCar.setCurrentXValue(leftPosition);
            rightCar.setCurrentXValue(rightPosition);
            if (!elastic && collided) {
                leftCar.crashed = true;
                rightCar.crashed = true;
            }
        }

        // New text builders and full-width layouts replace the old ones because the width has
        // changed.
        leftText = new SpannableStringBuilder();
        rightText = new SpannableStringBuilder();
        leftLayout = new DynamicLayout(leftText, trackPaint, width, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, false);
        rightLayout = new DynamicLayout(rightText, trackPaint, width, Layout.Alignment.ALIGN_OPPOSITE,
                1.0f, 0.0f, false);

        // The text may use the space below the track and just under half the width on each side.
        float maxHeight = (float) height - (trackRect.bottom + width / 200);
        float maxWidth = width / 2 - width / 20;

        // Text is measured at a reference size of 48; the real size is scaled from it below.
        trackPaint.setTextSize(48.0f);
        StringBuilder newlines = new StringBuilder();

        // Three newlines give a four-line block, matching the name, mass, velocity and momentum
        // lines drawn in onDraw.
        for (int i = 0; i < 3; i++) {
            newlines.append("\n");
        }
        leftText.append(newlines);

        float actualHeight = leftLayout.getHeight();
        Rect bounds = new Rect();

        // The widest expected line, a new velocity of -99.99 m/s, is measured so that every line
        // fits.
        trackPaint.getTextBounds(getResources().getString(R.string.exp_new_velocity)+":  " + -99.99 + "m/s", 0,
                (getResources().getString(R.string.exp_new_velocity)+":  " + -99.99 + "m/s").length(), bounds);
        // measure the longest or tallest text, use same value for other text views

        float viewCoeffW = bounds.width() / 48.0f;
        // Width and height per unit of text size. The available space divided by them gives the
        // largest fitting size. Example: a 480 px measured line at size 48 makes viewCoeffW 10,
        // and maxWidth 500 gives 50. A layout height of 240 px makes viewCoeffH 5, and maxHeight
        // 300 gives 60. The smaller value, 50, is used.
        float viewCoeffH = actualHeight / 48.0f;

        float maxTextWidth = maxWidth / viewCoeffW;
        float textSize = Math.min(maxTextWidth, maxHeight / viewCoeffH);

        // trackPaint is shared by both layouts, so this size applies to both text blocks.
        for (int i = 0; i < 3; i++) {
            trackPaint.setTextSize(textSize);
        }
        energyPaint.setTextSize(textSize);
    }

    /**
     * Основной таймер, обновляющий интерфейс
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // interval is the time since the previous tick, because startTime is reset at the end
            // of each run; startTime must therefore be set just before the first post.
            if (running) {
                long currTime = System.currentTimeMillis();
                float interval = (currTime - startTime) / 1000f;
                // Определение столкновения
                if ((elastic && leftPosition + (leftMass * 2) >= rightPosition - (rightMass * 2)
                        && !collided)
                        || (!elastic && leftPosition + (leftMass * 1) >= rightPosition - (rightMass * 1)
                        && !collided)) {
                    collided = true;
                    if (elastic) {
                        // Расчет скоростей после столкновения
                        newLeftVelocity = roundTo(((leftMass * leftVelocity)
                                + (rightMass * (2f * rightVelocity - leftVelocity)))
                                / (leftMass + rightMass), 2);
                        newRightVelocity = roundTo(((rightMass * rightVelocity)
                                + (leftMass * (2f * leftVelocity - rightVelocity)))
                                / (leftMass + rightMass), 2);
                    } else {
                        // Неэластичное столкновение
                        newLeftVelocity = roundTo(((leftMass * leftVelocity) + (rightMass * rightVelocity))
                                / (leftMass + rightMass), 2);
                        newRightVelocity = newLeftVelocity;
                        leftCar.crashed = true;
                        rightCar.crashed = true;

                        //E = 1/2 * m * v^2
                        //M = (m1 * m2) / (m1 + m2)
                        //E = M * v^2 * 1/2
                        //dE = E2-E1
                        // Расчет внутренней энергии для неэластичного столкновения: dE=(M * v^2 * 1/2) (F=m*a, a=v/t)
                        double mu = (float) leftMass * rightMass / ((float) leftMass + rightMass);
                        double velocity = Math.pow((leftVelocity - rightVelocity), 2);
                        internalEnergy = (mu * velocity) * 0.5;
                    }
                    updateMomentum();
                    // Posting the effect queues sound and vibration behind this tick instead of
                    // running them inside it.
                    handler.post(collisionEffect);
                }

                // Движение 2 машин
                if (collided) {
                    leftPosition += newLeftVelocity * interval * 10f;
                    rightPosition += newRightVelocity * interval * 10f;
                    // The loop stops once both cars are past the screen edges by 4 px per kg. The
                    // rest of this tick still runs and posts once more, and that run ends on
                    // seeing running false.
                    if (!((leftPosition + (leftMass * 4) > 0) && (leftPosition - (leftMass * 4) < width)) &&
                            !((rightPosition + (rightMass * 4) > 0) && (rightPosition - (rightMass * 4) < width))) {
                        running = false;
                    }
                } else {
                    leftPosition += leftVelocity * interval * 10f;
                    rightPosition += rightVelocity * interval * 10f;
                }

                leftCar.setCurrentXValue(leftPosition);
                rightCar.setCurrentXValue(rightPosition);

                // Resetting startTime makes the next interval measure only one tick, so speed
                // depends on real time rather than on the 20 ms delay.
                startTime = currTime;

                invalidate();
                handler.postDelayed(updateTask, 20L); // ~ 50 FPS
            }
        }
    };

    /**
     * Звук и вибрация для создания эффекта столкновения
     */
    public final Runnable collisionEffect = new Runnable() {
        @Override
        public void run() {
            if (soundPool != null) {
                // Full volume on both channels, priority 1, no loop and normal rate.
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }

            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 the one-shot VibrationEffect is used; older releases take the
                    // duration directly. Both paths vibrate for 100 ms.
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }
            }
        }
    };

    /**
     * Вспомогательный метод для округления определенного числа цифр после запятой
     * @param value значение числа
     * @param places количество цифр после запятой
     * @return округленное число
     */
    public final float roundTo(float value, int places) {
        // Building from Float.toString rounds the printed decimal, e.g. 2.675f becomes 2.68, while
        // the binary value would round down. floatValue then returns the nearest float.
        BigDecimal bd = new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
