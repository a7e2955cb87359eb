/*
 * Draws a transformer demonstration circuit: an AC source, two ammeters, two voltmeters, a hollow
 * iron core with primary and secondary windings, a load resistor, and six text labels.
 * onSizeChanged derives all geometry from the view size, scales the meter icons, rebuilds the wire
 * path and builds the labels. onDraw paints from that state, so it relies on onSizeChanged having
 * run. recomputeSecondary derives the secondary values from the primary ones and the turn counts,
 * then rebuilds the labels and requests a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;

public class CircuitMeterView extends View {
    public final Paint wirePaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Paint coilPaint = new Paint();
    public final Paint ironPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    /**
     * Holds every wire segment and both source terminal circles; it is rebuilt only in
     * onSizeChanged, so onDraw just strokes it.
     */
    public final Path wirePath = new Path();
    public Bitmap ammeterIcon;
    public Bitmap voltmeterIcon;
    /**
     * Pixel geometry is set by onSizeChanged; the two turn counts feed both the ratio math and
     * drawWindings.
     */
    public int width, height, marginX, verticalPadding, inset, primaryTurns, secondaryTurns;
    public float primaryVoltage, secondaryVoltage, primaryCurrent, secondaryCurrent;
    public LinearLayout primaryCurrentLabel, secondaryCurrentLabel, primaryVoltageLabel, secondaryVoltageLabel, primaryTurnsLabel, secondaryTurnsLabel;
    public Rect textBounds = new Rect();

    public CircuitMeterView(Context context) {
        super(context);
        wirePaint.setStyle(Paint.Style.STROKE);
        wirePaint.setStrokeWidth(3);
        wirePaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        coilPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        coilPaint.setStrokeWidth(5);
        // The 5 px coil stroke keeps single turns visible; the iron and background paints fill the
        // core frame and its hollow centre.
        coilPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        ironPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ironPaint.setColor(getResources().getColor(R.color.colorExperimentEisenkern));
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(getResources().getColor(R.color.background));
        setKeepScreenOn(true);
    }

    public final void recomputeSecondary(){
        // Ideal transformer ratios: voltage scales by nS/nP and current by nP/nS. For example,
        // nP=100, nS=50, UP=230 and IP=0.5 give US=115 and IS=1.0. A zero turn count yields
        // Infinity or NaN here, which roundToScale shows as 0.
        secondaryVoltage = ((float) secondaryTurns * primaryVoltage) / (float) primaryTurns;
        secondaryCurrent = ((float) primaryTurns * primaryCurrent) / (float) secondaryTurns;
        buildLabels();
    }

    public final void buildLabels(){
        // Each pass builds a fresh TextView sized to the whole view, and the switch decides which
        // of the six label fields it replaces.
        for(int i=0;i<6;i++){
            TextView labelPrimaryCurrent = new TextView(getContext());
            labelPrimaryCurrent.setTextColor(getResources().getColor(R.color.colorText));
            labelPrimaryCurrent.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
            labelPrimaryCurrent.setHeight(height);
            labelPrimaryCurrent.setWidth(width);
            switch (i){
                case 0:
                    labelPrimaryCurrent.setText(Html.fromHtml(Helpers.newBuilder("I<sub>P</sub> = ").append(primaryCurrent).append("A").toString()));
                    primaryCurrentLabel = new LinearLayout(getContext());
                    primaryCurrentLabel.addView(labelPrimaryCurrent);
                    // Measuring and laying out at the origin lets onDraw paint the detached layout
                    // onto its own canvas, positioned only by the canvas translation there.
                    primaryCurrentLabel.measure(width, height);
                    primaryCurrentLabel.layout(0,0, width, height);
                    break;
                case 1:
                    // Secondary values are rounded to two places; primary values are appended as
                    // given.
                    labelPrimaryCurrent.setText(Html.fromHtml(Helpers.newBuilder("I<sub>S</sub> = ").append(roundToScale(secondaryCurrent,2)).append("A").toString()));
                    secondaryCurrentLabel = new LinearLayout(getContext());
                    secondaryCurrentLabel.addView(labelPrimaryCurrent);
                    secondaryCurrentLabel.measure(width, height);
                    secondaryCurrentLabel.layout(0,0, width, height);
                    break;
                case 2:
                    labelPrimaryCurrent.setText(Html.fromHtml(Helpers.newBuilder("U<sub>P</sub> = ").append(primaryVoltage).append("V").toString()));
                    primaryVoltageLabel = new LinearLayout(getContext());
                    primaryVoltageLabel.addView(labelPrimaryCurrent);
                    primaryVoltageLabel.measure(width, height);
                    primaryVoltageLabel.layout(0,0, width, height);
                    break;
                case 3:
                    labelPrimaryCurrent.setText(Html.fromHtml(Helpers.newBuilder("U<sub>S</sub> = ").append(roundToScale(secondaryVoltage,2)).append("V").toString()));
                    secondaryVoltageLabel = new LinearLayout(getContext());
                    secondaryVoltageLabel.addView(labelPrimaryCurrent);
                    secondaryVoltageLabel.measure(width, height);
                    secondaryVoltageLabel.layout(0,0, width, height);
                    break;
                case 4:
                    labelPrimaryCurrent.setText(Html.fromHtml(Helpers.newBuilder("n<sub>P</sub> = ").append(primaryTurns).toString()));
                    primaryTurnsLabel = new LinearLayout(getContext());
                    // Only the two turn-count labels switch to white text in night mode.
                    if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
                        labelPrimaryCurrent.setTextColor(Color.WHITE);
                    }
                    primaryTurnsLabel.addView(labelPrimaryCurrent);
                    primaryTurnsLabel.measure(width, height);
                    primaryTurnsLabel.layout(0,0, width, height);
                    break;
                case 5:
                    labelPrimaryCurrent.setText(Html.fromHtml(Helpers.newBuilder("n<sub>S</sub> = ").append(secondaryTurns).toString()));
                    secondaryTurnsLabel = new LinearLayout(getContext());
                    if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
                        labelPrimaryCurrent.setTextColor(Color.WHITE);
                    }
                    secondaryTurnsLabel.addView(labelPrimaryCurrent);
                    secondaryTurnsLabel.measure(width, height);
                    secondaryTurnsLabel.layout(0,0, width, height);
                    break;
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The icon positions below repeat the expressions onSizeChanged uses for the wire gaps, so
        // each meter sits in its gap. At 1200x600, A1 centres at x 231 (midway between the source
        // wire at 42 and marginX 420) on the top wire y 120. V1 centres at (102, 300). A2 and V2
        // mirror them as width minus x.
        canvas.drawColor(getResources().getColor(R.color.background));
        // A1
        canvas.drawBitmap(ammeterIcon,
                ((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2 + marginX) / 2
                        - ammeterIcon.getWidth() / 2,
                verticalPadding + inset - ammeterIcon.getHeight() / 2
                , null);
        // V1
        canvas.drawBitmap(voltmeterIcon,
                0 + width / 40 + width / 50 + width / 150 + width / 30 - voltmeterIcon.getWidth() / 2,
                (height - verticalPadding + verticalPadding) / 2 - voltmeterIcon.getHeight() / 2
                , null);
        // A2
        canvas.drawBitmap(ammeterIcon,
                width - ((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2 + marginX) / 2
                        - ammeterIcon.getWidth() / 2,
                verticalPadding + inset - ammeterIcon.getHeight() / 2
                , null);
        // V2
        canvas.drawBitmap(voltmeterIcon,
                (width - (0 + width / 40 + width / 50 + width / 150 + width / 30)) - voltmeterIcon.getWidth() / 2,
                (height - verticalPadding + verticalPadding) / 2 - voltmeterIcon.getHeight() / 2
                , null);
        // Transfo Iron
        canvas.drawRect(marginX, verticalPadding, width - marginX, height - verticalPadding, ironPaint);
        // Painting the background-coloured inner rectangle after the iron one hollows the core
        // into a frame inset px thick. At 1200x600, the core spans 420..780 by 40..560 and the
        // hole spans 500..700 by 120..480.
        canvas.drawRect(marginX + inset, verticalPadding + inset, width - marginX - inset, height - verticalPadding - inset, backgroundPaint);
        // Lines
        canvas.drawPath(wirePath, wirePaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline centres the glyph's bounding box on height/2, between the two terminal
        // circles.
        textPaint.getTextBounds("~",0,1,textBounds);
        canvas.drawText("~", (0 + width / 40 + width / 40 + width / 50) / 2, ((height - verticalPadding + verticalPadding) / 2) + (textBounds.height()/2f) - (textBounds.bottom), textPaint);
        // The primary coil fills the left core leg and the secondary fills the right leg; each is
        // one leg wide.
        drawWindings(canvas, marginX, primaryTurns);
        drawWindings(canvas, width - marginX - inset, secondaryTurns);
        // Labels
        canvas.save();
        // Each label is drawn inside save/translate/restore, so offsets never accumulate. At
        // 1200x600, the current and voltage labels sit at y 450 with x 240, 786, 12 and 990.
        canvas.translate(width/5, height - (height/4));
        primaryCurrentLabel.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(width + (width/200) - marginX, height - (height/4));
        secondaryCurrentLabel.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(width/100, height - (height/4));
        primaryVoltageLabel.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(width - ((width*21f)/120f), height - (height/4));
        secondaryVoltageLabel.draw(canvas);
        canvas.restore();
        canvas.save();
        // The turn labels start at each winding leg's left edge, at y (height - height/15)/2,
        // which is 280 at height 600.
        canvas.translate(marginX, ((height - verticalPadding + (verticalPadding-(height/15))) / 2));
        primaryTurnsLabel.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(width - marginX - inset, ((height - verticalPadding + (verticalPadding-(height/15))) / 2));
        secondaryTurnsLabel.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Icons become width/18 squares (66 px at width 1200); the path below reads their size to
        // cut gaps, so they are scaled first.
        ammeterIcon = BitmapFactory.decodeResource(getResources(), R.drawable.amperemeter);
        ammeterIcon = Bitmap.createScaledBitmap(ammeterIcon, width / 18, width / 18, true);
        voltmeterIcon = BitmapFactory.decodeResource(getResources(), R.drawable.voltmeter);
        voltmeterIcon = Bitmap.createScaledBitmap(voltmeterIcon, width / 18, width / 18, true);
        // marginX, 35% of the width, is the core's outer left edge; inset is the frame thickness
        // and is taken from the width, yet it is also used vertically.
        marginX = 7 * width / 20;
        verticalPadding = height / 15;
        inset = width / 15;
        textPaint.setTextSize(height/15);
        // Clearing first stops segments from an earlier size piling up.
        wirePath.rewind();
        // Upper source terminal
        wirePath.addCircle((0 + width / 40 + width / 40 + width / 50) / 2,
                (height - verticalPadding + verticalPadding) / 2 - 2 * height / 60,
                height / 60,
                Path.Direction.CCW);
        // At height 600, the upper terminal has centre y 280 and radius 10, so the wire starts at
        // its top (y 270) and rises to the top wire.
        wirePath.moveTo((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2,
                (height - verticalPadding + verticalPadding) / 2 - height / 20);
        wirePath.lineTo((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2, verticalPadding + inset);

        // connect P
        wirePath.lineTo(((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2 + marginX) / 2 - ammeterIcon.getWidth() / 2, verticalPadding + inset);
        // Ending at the icon's left edge and resuming at its right edge leaves a gap one icon wide
        // for A1, after which the wire runs to the core edge.
        wirePath.moveTo(((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2 + marginX) / 2 + ammeterIcon.getWidth() / 2, verticalPadding + inset);
        wirePath.lineTo(marginX, verticalPadding + inset);

        // Lower source terminal
        wirePath.addCircle((0 + width / 40 + width / 40 + width / 50) / 2,
                (height - verticalPadding + verticalPadding) / 2 + 2 * height / 60,
                height / 60,
                Path.Direction.CCW);
        // The lower circle's bottom (330 at height 600) starts the return wire, which runs down
        // and across to the core.
        wirePath.moveTo((0 + width / 40 + width / 40 + width / 50) / 2,
                (height - verticalPadding + verticalPadding) / 2 + height / 20);
        wirePath.lineTo((0 + width / 40 + width / 40 + width / 50) / 2,height - verticalPadding - inset);
        // connect V1
        wirePath.lineTo(marginX, height - verticalPadding - inset);
        // V1 bridges both supply wires at x 102 (width 1200), with a break around height/2 for its
        // icon.
        wirePath.moveTo(0 + width / 40 + width / 50 + width / 150 + width / 30, verticalPadding + inset);
        wirePath.lineTo(0 + width / 40 + width / 50 + width / 150 + width / 30, (height - verticalPadding + verticalPadding) / 2 - voltmeterIcon.getHeight() / 2);
        wirePath.moveTo(0 + width / 40 + width / 50 + width / 150 + width / 30, (height - verticalPadding + verticalPadding) / 2 + voltmeterIcon.getHeight() / 2);
        wirePath.lineTo(0 + width / 40 + width / 50 + width / 150 + width / 30, height - verticalPadding - inset);
        // connect R_Load
        wirePath.moveTo(width - width / 20, verticalPadding + inset + height / 10);
        wirePath.lineTo(width - width / 20 + width / 70 + width / 70, verticalPadding + inset + height / 10);
        wirePath.lineTo(width - width / 20 + width / 70 + width / 70, height - verticalPadding - inset - (height/10));
        wirePath.lineTo(width - width / 20, height - verticalPadding - inset - (height/10));
        wirePath.lineTo(width - width / 20, verticalPadding + inset + height / 10);
        // The source x mirrored (1158) lies inside the load rectangle, tying its top and bottom to
        // the secondary wires.
        wirePath.moveTo(width - (0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2, verticalPadding + inset + height / 10);
        wirePath.lineTo(width - (0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2, verticalPadding + inset);
        // connect A2
        wirePath.lineTo(width - (((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2 + marginX) / 2 - ammeterIcon.getWidth() / 2), verticalPadding + inset);
        wirePath.moveTo(width - (((0 + width / 40 - width / 150 + width / 40 + width / 50 + width / 150) / 2 + marginX) / 2 + ammeterIcon.getWidth() / 2), verticalPadding + inset);
        wirePath.lineTo(width - marginX, verticalPadding + inset);
        // connect S
        wirePath.moveTo(width - (0 + width / 40 + width / 40 + width / 50) / 2, height - verticalPadding - inset - (height/10));
        wirePath.lineTo(width - (0 + width / 40 + width / 40 + width / 50) / 2, height - verticalPadding - inset);
        wirePath.lineTo(width - marginX, height - verticalPadding - inset);
        // connect V2
        wirePath.moveTo(width - (0 + width / 40 + width / 50 + width / 150 + width / 30), verticalPadding + inset);
        // V2 mirrors V1 at width minus its x, with the same icon gap.
        wirePath.lineTo(width - (0 + width / 40 + width / 50 + width / 150 + width / 30), (height - verticalPadding + verticalPadding) / 2 - voltmeterIcon.getHeight() / 2);
        wirePath.moveTo(width - (0 + width / 40 + width / 50 + width / 150 + width / 30), (height - verticalPadding + verticalPadding) / 2 + voltmeterIcon.getHeight() / 2);
        wirePath.lineTo(width - (0 + width / 40 + width / 50 + width / 150 + width / 30), height - verticalPadding - inset);
        // Labels are sized from width and height, so they are built after those values are stored.
        buildLabels();
    }
    /**
     * Above 45 turns, the coil is drawn as a solid block. Otherwise, integer division splits the
     * inner span into turns + 1 steps, and one line is drawn per turn. With a span of 360, 5 turns
     * give a step of 60 and lines at 180..420, while 10 turns give a step of 32 and leave a 40 px
     * bottom gap. Zero turns draw nothing.
     */
    public final void drawWindings(Canvas canvas, int x, int turns) {
        if (turns > 45) {
            canvas.drawRect(x, verticalPadding + inset, x + inset, height - (verticalPadding + inset), coilPaint);
        } else {
            final int segments = turns + 1;
            float step = ((height - verticalPadding - inset) - (verticalPadding + inset)) / segments;
            for (int i = 1; i < segments; i++) {
                float y = step * i;
                canvas.drawLine(x, y + (verticalPadding + inset), x + inset, y + (verticalPadding + inset), coilPaint);
            }
        }
    }

    /**
     * NaN and infinities map to 0, since the BigDecimal constructor rejects them. The double is
     * converted exactly, so 1.005 (stored slightly below that value) rounds to 1.0.
     */
    public final float roundToScale(final double val, final int scale) {
        return (Double.isNaN(val) || Double.isInfinite(val)) ? 0f : new BigDecimal(val).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
