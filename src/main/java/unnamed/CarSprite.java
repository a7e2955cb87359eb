package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.branobex.pro.physicsapp.R;

/**
 * One car of the collision experiment. Its size follows the mass: the body is 4 px per kg wide
 * (half-width 2 px per kg, as CollisionView's contact test assumes) and 1 px per kg high, and it
 * stands on the track's top edge. The facing side carries a spring bumper (elastic) or a crumple
 * zone of 1 px per kg (inelastic), which is pushed in once the car has crashed.
 */
public class CarSprite {

    public final Context context;
    public final float trackTop;
    public final Paint bodyPaint = new Paint();
    public final Paint bumperPaint = new Paint();
    public final Paint wheelPaint = new Paint();
    public final Path springPath = new Path();
    public boolean rightSide;
    public boolean elastic;
    public boolean crashed;
    public int mass = 20;
    /** Centre x in px; NaN until the car is placed, so an unplaced car is not drawn. */
    public float x = Float.NaN;

    public CarSprite(Context context, float trackTop, boolean rightSide, boolean elastic) {
        this.context = context;
        this.trackTop = trackTop;
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setAntiAlias(true);
        bumperPaint.setStyle(Paint.Style.STROKE);
        bumperPaint.setStrokeWidth(4);
        bumperPaint.setAntiAlias(true);
        wheelPaint.setStyle(Paint.Style.FILL);
        wheelPaint.setAntiAlias(true);
        wheelPaint.setColor(context.getResources().getColor(R.color.colorText));
        bumperPaint.setColor(context.getResources().getColor(R.color.colorText));
        setAppearance(rightSide, elastic);
    }

    public void setCurrentXValue(float x) {
        this.x = x;
    }

    public void setMass(int mass) {
        this.mass = mass;
    }

    /** Colours the car like its label: elastic left/right Variety/AccentPrimary, inelastic Variety2/PrimaryDark. */
    public void setAppearance(boolean rightSide, boolean elastic) {
        this.rightSide = rightSide;
        this.elastic = elastic;
        int color;
        if (elastic) {
            color = rightSide ? R.color.colorExperimentAccentPrimary : R.color.colorExperimentVariety;
        } else {
            color = rightSide ? R.color.colorExperimentPrimaryDark : R.color.colorExperimentVariety2;
        }
        bodyPaint.setColor(context.getResources().getColor(color));
    }

    public void draw(Canvas canvas) {
        if (Float.isNaN(x)) {
            return;
        }
        float wheel = mass / 4f;
        float bottom = trackTop - wheel;
        float top = bottom - mass;
        // The facing side is +x for the left car and -x for the right one.
        float facing = rightSide ? -1 : 1;
        float back = x - facing * 2 * mass;
        float front = x + facing * 2 * mass;
        float bumper = x + facing * mass;

        canvas.drawRect(Math.min(back, bumper), top, Math.max(back, bumper), bottom, bodyPaint);
        if (elastic) {
            // Spring bumper in the outer quarter of the body.
            springPath.rewind();
            float y = (top + bottom) / 2;
            springPath.moveTo(bumper, y);
            for (int i = 1; i <= 6; i++) {
                springPath.lineTo(bumper + facing * mass * i / 6f, i == 6 ? y : (i % 2 == 0 ? y + mass / 4f : y - mass / 4f));
            }
            canvas.drawPath(springPath, bumperPaint);
            canvas.drawLine(front, top + mass / 4f, front, bottom - mass / 4f, bumperPaint);
        } else if (crashed) {
            // The crumple zone is pushed in: the car ends where the two cars touch.
            canvas.drawLine(bumper, top, bumper, bottom, bumperPaint);
        } else {
            canvas.drawRect(Math.min(front, bumper), top + mass / 4f, Math.max(front, bumper), bottom - mass / 4f, bumperPaint);
        }
        canvas.drawCircle(x - mass, trackTop - wheel, wheel, wheelPaint);
        canvas.drawCircle(x + mass, trackTop - wheel, wheel, wheelPaint);
    }
}
