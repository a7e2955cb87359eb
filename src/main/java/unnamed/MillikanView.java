/*
 * Simulates and draws a Millikan oil-drop experiment: two capacitor plates with a measuring grid
 * between them, a droplet, field arrows whose spacing and opacity follow the voltage, a stopwatch,
 * and a text panel of constants and results. onSizeChanged must run first, because it resets the
 * simulation, works out all geometry and creates the text buffer and layout that onDraw fills.
 * While running is true, tickRunnable advances speed, position and the stopwatch about every 40 ms
 * from real elapsed time, then calls invalidate so onDraw shows the new state. Nothing in this
 * class sets running to true or posts the first tick.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MillikanView extends View{
    public final TextPaint textPaint = new TextPaint();
    public SpannableStringBuilder text;
    public DynamicLayout layout;
    public final Paint borderPaint = new Paint();
    public final Paint linePaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint dropPaint = new Paint();
    public final Paint labelPaint = new Paint();
    public final Paint bitmapPaint = new Paint();
    public Vibrator vibrator;
    /**
     * Shown in the constants panel; the tick divides charge by the same 0.0006 m literal, so both
     * must change together.
     */
    public final String plateDistanceText = String.format(Locale.US, "%.4f", 0.0006);
    /**
     * Air viscosity in kg/(m*s) used by the drag term; the panel prints 18.1 from its own literal.
     */
    public final double airViscosity = 1.81*Math.pow(10, -5);
    public final double elementaryCharge = 1.6021766208*Math.pow(10, -19);
    public double charge;
    public int width;
    public int height;
    public float left;
    public float right;
    public float top;
    public float bottom;
    /**
     * Starts off-screen so the bounds check in onDraw hides the droplet until it is placed.
     */
    public float dropY = -20f;
    public float dropX = -20f;
    public float lineStartX;
    public float lineEndX;
    public float gridSpacing;
    public double radius;
    public float voltage;
    public int voltageStep;
    public int dropRadius;
    public final Bitmap arrowBitmap;
    public double speed;
    /**
     * Vertical displacement in metres, since speed is in m/s and delta in seconds; the tick maps
     * it to pixels.
     */
    public double position;
    /**
     * Remembers the last sign of speed, where positive means down the screen, so the tick vibrates
     * once for each reversal.
     */
    public boolean movingDown = true;
    /**
     * Stopwatch milliseconds, kept in 0 to 999 by the tick carrying whole seconds into seconds.
     */
    public int tenths;
    public int seconds;
    public boolean timerRunning;
    public String etaSymbol;
    public String muSymbol;
    public boolean running;
    public long startTime;
    /**
     * Chooses the results panel: measured speed, radius and charge when true, otherwise the
     * stopwatch.
     */
    public boolean byObservation;
    
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running){
                long now = System.currentTimeMillis();
                // Milliseconds since the previous tick, or since startTime was set for the first
                // one.
                float count = now-startTime;
                // Seconds rounded to two decimals: 43 ms gives 0.043 and then 0.04, while a 4 ms
                // gap gives 0.00 and the droplet does not move on that tick.
                float delta = new BigDecimal(count/1000).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                //count is in Milliseconds -> Seconds //Used for time calculations
                //Prior Calculations
                // 3661.04... = 4/3 * PI * oil density, so this is the mass of the droplet
                double mass = Math.pow(radius, 3)*3661.044526885594;
                // Charge divided by the 0.0006 m plate distance.
                double ed = charge/0.0006;
                double voltageGain = Helpers.product(voltageStep, voltageStep, voltageStep, ed, voltageStep);
                double term1 = 9.81 * mass;
                double term2 = voltageGain * voltage;
                // Stokes drag: -6 * PI * viscosity * radius * speed
                double term3 = airViscosity*-18.849555921540002*radius*speed;
                // Gravity, electric and drag terms summed and divided by mass; positive values
                // push the droplet down, because dropY grows with position.
                double acceleration = (term3+(term2+term1))/mass;
                
                // Adds the raw millisecond gap rather than delta, so the stopwatch keeps wall time
                // even when delta rounds down; 980 ms plus 43 leaves 23 ms and one more second.
                if (timerRunning){
                    tenths += count;
                    if (tenths >= 1000){
                        tenths -=1000;
                        seconds++;
                    }
                    // Freezes the display at 99.99s and stops counting.
                    if (seconds >= 99){
                        tenths = 999;
                        seconds = 99;
                        timerRunning = false;
                    }
                }
                speed += (acceleration*0.00001*delta);
                // Speed crossing zero against the stored direction means the droplet reversed, so
                // the flag flips and the phone buzzes for 100 ms, with VibrationEffect from API 26
                // and the older call below that.
                if ((speed < 0 && movingDown) || (speed > 0 && !movingDown)) {
                    movingDown = !movingDown;
                    if (vibrator != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                        else {
                            vibrator.vibrate(100);
                        }
                    }
                }
                position+=(speed*delta);
                // Converts metres to pixels at one pixel per micrometre, counted down from bottom
                // + dropRadius; a position of 0.00005 m puts the centre 50 px below that point.
                dropY = (bottom+dropRadius+Math.round(position*Math.pow(10,6)));
                // Resetting startTime makes the next tick measure only its own gap.
                startTime = now;
                MillikanView.this.invalidate();
                // Reposts itself; the chain ends when running is false or reset removes the
                // pending post.
                MillikanView.this.handler.postDelayed(tickRunnable, 40);
            }
        }
    };
    public Handler handler;
    
    public MillikanView (Context context){
        super (context);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setColor(getResources().getColor(R.color.colorText));
        labelPaint.setTextSize(32*getResources().getDisplayMetrics().density);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Orbitron-Bold.ttf"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(10);
        borderPaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(7);
        gridPaint.setColor(getResources().getColor(R.color.controlFragmentGrey));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(7);
        linePaint.setColor(getResources().getColor(R.color.colorText));
        dropPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dropPaint.setStrokeWidth(7);
        dropPaint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
        dropPaint.setAntiAlias(true);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);
        // Built from code points so the panel labels in onDraw and onSizeChanged can include these
        // symbols.
        etaSymbol = new String(Character.toChars(951));
        muSymbol = new String(Character.toChars(181));
        handler = new Handler();
        //noinspection ConstantConditions
        if (!(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("vibration_switch", false))){
            Object service = getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator = (Vibrator) service;
        }
        radius = 0;
    }
    
    /**
     * Three significant digits with half-up rounding, and US symbols so the decimal point is never
     * a comma; 1.6021766208E-19 gives 1.60E-19.
     */
    public final String formatScientific(double value){
        DecimalFormat formatter = new DecimalFormat("0.00E0", new DecimalFormatSymbols(Locale.US));
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(value);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        
        //Draw borders
        canvas.drawRect(left, top, right, bottom, linePaint);
        // The lower plate mirrors the upper one about the vertical centre.
        canvas.drawRect(left, height-bottom, right, height-top, linePaint);
        // Leads run from the vertical middle of each plate to the right edge.
        canvas.drawLine(right, (top+bottom)/2, width, (top+bottom)/2, linePaint);
        canvas.drawLine(right, (height-top+height-bottom)/2, width, (height-top+height-bottom)/2, linePaint);
        
        //Draw Grid
        for (int i = 1; i < 7; i++) {
            float y = bottom+gridSpacing*i;
            float prev = y-gridSpacing;
            if (i < 6){
                canvas.drawLine(lineStartX, y, lineEndX, y, borderPaint);
            }
            for (int j = 1; j < 4; j++) {
                float thicker = prev + gridSpacing / 4 * j;
                canvas.drawLine(lineStartX, thicker, lineEndX, thicker, gridPaint);
            }
        }
        
        // Draw Droplet
        if (dropY < height - bottom - dropRadius && dropY > bottom+dropRadius) {
            canvas.drawCircle(dropX, dropY, dropRadius, dropPaint);
        }
        
        // Draw electric field (arrows) between capacitor plates
        if (voltage != 0 && voltageStep != 0) {
            Matrix m = new Matrix();
            // Rotating by +90 or -90 degrees makes the arrows point according to the sign of the
            // voltage.
            m.postRotate(90*Math.signum(voltage));
            int heightStandard = Math.round(height-bottom-bottom);
            // Fits the source arrow, keeping its aspect ratio, inside a square as tall as the gap
            // between the plates, before it is rotated.
            float scale = Math.min((float)heightStandard/ arrowBitmap.getWidth(), (float)heightStandard/ arrowBitmap.getHeight());
            Bitmap bitmap = Bitmap.createScaledBitmap(arrowBitmap,
                    Math.round(arrowBitmap.getWidth()*scale), Math.round(arrowBitmap.getHeight()*scale), true);
            
            // Just copy&paste it from the source bitmap, specifying the custom transform.
            Bitmap standard = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            
            float voltDistance = (right-left);
            // A higher voltage packs the arrows closer: with width 1000 and 50 V, dispersion is 2
            // and the divisor is 10, so spacing is a tenth of the plate length.
            float dispersion = Math.abs(voltage)/25f;
            float spacing = voltDistance/(width/200f*dispersion);
            int numberOfArrows = Math.round((right-left)/(standard.getWidth()+spacing));
            
            // Arrows fan out from the centre, with x stepping right and x2 stepping left; the i =
            // 0 arrow is drawn twice in the same spot, and the loop stops at the first arrow that
            // would cross a plate edge.
            int leftStart = Math.round((left+right)/2-standard.getWidth()/2);
            // The bottom terms cancel, so this centres the arrow vertically on height / 2.
            int y = Math.round((height+bottom-bottom)/2-standard.getHeight()/2);
            // Opacity grows linearly and is full at 45 V; 22.5 V gives 128.
            bitmapPaint.setAlpha(Math.round(Math.abs(voltage)/45f*255f));
            // Multiplies the RGB of the arrow by the theme colour, tinting it; the add term has
            // zero RGB, so it adds no colour.
            bitmapPaint.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.colorExperimentVariety), 0xFF000000));
            for (int i = 0; i < numberOfArrows; i++) {
                int x = Math.round(leftStart + i * spacing);
                int x2 = Math.round(leftStart - i * spacing);
                if (standard.getWidth() + x > right){
                    break;
                }
                canvas.drawBitmap(standard, x, y, bitmapPaint);
                if (x2 < left){
                    break;
                }
                canvas.drawBitmap(standard, x2, y, bitmapPaint);
            }
        }
        
        // Draw Text
        // Draw constants
        text.clear();
        // The buffer is rebuilt on every frame from the text created in onSizeChanged. fromHtml
        // with a flags argument exists from API 24, and older systems use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_constants)+"</u>"+"<br>", 0));
        }
        else {
            //noinspection deprecation
            this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_constants)+"</u>"+"<br>"));
        }
        // These constants are literals of their own, separate from the values the tick computes
        // with.
        this.text.append(getResources().getString(R.string.exp_concentration) + ":  " + 874.01 + " kg/m³" + "\n");
        this.text.append(getResources().getString(R.string.exp_gravity) + ":  " + 9.81 + " m/s²" + "\n");
        this.text.append(getResources().getString(R.string.exp_air_viscosity) + " " + etaSymbol + ":  " + 18.1 + " " + muSymbol + "kg/(m*s)\n");
        this.text.append(getResources().getString(R.string.exp_capacitor_plate_distance) + ":  " + plateDistanceText + " m" + "\n\n");
        // Draw variables
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_variables)+"</u>"+"<br>", 0));
        }
        else {
            //noinspection deprecation
            this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_variables)+"</u>"+"<br>"));
        }
        // With voltageStep 0 the panel shows 0 V whatever voltage holds.
        if (voltageStep == 0){
            this.text.append(getResources().getString(R.string.exp_acceleration_voltage) + ":  " + "0 V" + "\n\n");
        }
        else{
            this.text.append(getResources().getString(R.string.exp_acceleration_voltage) + ":  " + voltage + " V" + "\n\n");
        }
        // Draw results
        if (byObservation){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_calculated_by_observation)+"</u>"+"<br>", 0));
            }
            else {
                //noinspection deprecation
                this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_calculated_by_observation)+"</u>"+"<br>"));
            }
            // Seven significant digits because fall speeds are tiny; 0.0001234567 prints as
            // 1.234567E-4.
            DecimalFormat speedFormat = new DecimalFormat("0.000000E0", new DecimalFormatSymbols(Locale.US));
            speedFormat.setRoundingMode(RoundingMode.HALF_UP);
            String speed = getResources().getString(R.string.exp_speed_of_fall) + ":  " + speedFormat.format(this.speed) + " m/s";
            this.text.append(speed + "\n");
            this.text.append(getResources().getString(R.string.exp_radius) + ":  " + formatScientific(radius) + " m" + "\n");
            this.text.append(getResources().getString(R.string.exp_charge) + ":  " + formatScientific(charge) + " C" + "\n");
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_watch)+"</u>"+"<br>", 0));
            }
            else {
                //noinspection deprecation
                this.text.append(Html.fromHtml("<u>"+getResources().getString(R.string.exp_watch)+"</u>"+"<br>"));
            }
            String tenths;
            // Millisecond values under 10 are under one hundredth, so 7 shows as "00".
            if (this.tenths < 10) {
                tenths = "0"+this.tenths/10;
            }
            else {
                // Integer division has already truncated, so 457 ms becomes 45 and the formatter
                // only pads to two digits; with the padded seconds this reads like 07.45s.
                double tenthsValue = this.tenths / 10;
                DecimalFormat tenthsFormat = new DecimalFormat("00", new DecimalFormatSymbols(Locale.US));
                tenthsFormat.setRoundingMode(RoundingMode.HALF_UP);
                tenths = tenthsFormat.format(tenthsValue);
            }
            String seconds = this.seconds < 10 ? "0"+this.seconds : Integer.toString(this.seconds);
            String time = seconds+"."+tenths+"s";
            canvas.save();
            // Places the stopwatch just below the text block, using the height the layout reports.
            canvas.translate(width/40, layout.getHeight()+(labelPaint.getTextSize())/2);
            canvas.drawText(time, 0, 0, labelPaint);
            canvas.restore();
        }
        
        // Draw layout
        canvas.save();
        // Insets the text panel slightly from the top-left corner.
        canvas.translate(width/120, width/120);
        layout.draw(canvas);
        canvas.restore();
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs before the new sizes are stored, so the droplet is parked at minus the previous
        // dropRadius, which is still off-screen.
        this.reset();
        this.height = h;
        this.width = w;
        this.dropRadius = h/60;
        // The left third plus a margin is kept for the text panel; w = 1050 and h = 600 give left
        // 380, right 1020, top 30, bottom 50, gridSpacing about 83.3 and dropRadius 10.
        this.left = w/35+w/3;
        this.right = w-w/35;
        this.lineStartX = left+w/50;
        this.lineEndX = right-w/50;
        this.top = h/20;
        this.bottom = top+h/30;
        this.gridSpacing = (h-bottom-bottom)/6;
        
        // Calculate how big can the variables text be
        this.text = new SpannableStringBuilder();
        // The layout holds textPaint itself, so when onDraw later clears and appends text it
        // reflows at the size fitted below.
        this.layout = new DynamicLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1F, 0.0F, false);
        TextPaint tp = textPaint;
        float maxHeight = height;
        float maxWidth = left-width/40;
        SpannableStringBuilder text = this.text;
        float textSize = 48f;
        tp.setTextSize(textSize);
        StringBuilder sb = new StringBuilder();
        // Twelve newlines give thirteen empty lines, whose height at 48 px is then measured; they
        // stay in the buffer until the first onDraw clears it.
        for (int i = 0; i < 12; i++) {
            sb.append("\n");
        }
        text.append(sb);
        float heightFactor = layout.getHeight();
        Rect bounds = new Rect();
        // The width is measured on the air-viscosity line.
        String maxText = getResources().getString(R.string.exp_air_viscosity) + " " + etaSymbol + ":  " + 18.1 + " " + muSymbol + "kg/(m*s)";
        tp.getTextBounds(maxText, 0, maxText.length(), bounds);
        float widthFactor = bounds.width();
        // Text size is taken as scaling linearly, so 48 is scaled by the tighter of the width and
        // height ratios; a 600 px line in 360 px of room gives 28.8 if the height allows it.
        float fittingSize = Math.min(maxWidth / widthFactor * textSize, maxHeight / heightFactor * textSize);
        tp.setTextSize(fittingSize);
    }
    
    /**
     * Parks the droplet off-screen, stops the simulation and lets the screen sleep; with running
     * false any later tick does nothing, and removeCallbacks drops the one already queued.
     */
    public void reset(){
        this.dropY = dropX = -dropRadius;
        this.running = false;
        this.handler.removeCallbacks(tickRunnable);
        this.invalidate();
        this.setKeepScreenOn(false);
    }
}
