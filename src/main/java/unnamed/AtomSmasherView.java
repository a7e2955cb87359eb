/*
 * Runs a round-based orbit game inside one custom View: the player's sprite circles a ring around
 * a central cannon, collects twelve evenly spaced points on the ring for score, and catches or
 * dodges particles fired outward from the cannon. A Handler re-posts frameUpdater every 40 ms
 * while running and not paused. Each frame advances the angle from elapsed time, marks a slot,
 * tests every ball for a circle overlap and respawns balls that leave the view, then invalidates
 * so onDraw repaints from the shared fields. onSizeChanged has to run before any drawing or frame,
 * because it sets the geometry, the scaled bitmaps, the handler and the cleared slots. Filling the
 * ring or catching a shield particle calls levelUp, which shrinks the ring and stops the loop;
 * hitting any other particle stops the loop, starts the game-over animation, notifies the host and
 * calls endRound, which saves totals, the highscore and achievements.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as its own touch listener and as the billing listener: the constructor passes itself
 * to setOnTouchListener, to the billing builder and to startConnection.
 */
public class AtomSmasherView extends View implements View.OnTouchListener, PurchaseListener, ProductListener {

    /**
     * The level-up flash drives the alpha of orbitPaint, electronPaint, bitmapPaint and
     * cannonPaint together; particle bitmaps are drawn with no paint, so they neither fade nor
     * take the player tint.
     */
    public final Paint orbitPaint = new Paint();
    public final Paint electronPaint = new Paint();
    public final Paint bitmapPaint = new Paint();
    public final Paint cannonPaint = new Paint();
    /**
     * Shared by every text draw in onDraw, and each draw sets size, alignment, colour and style
     * just before it, so the order of these setter calls matters.
     */
    public final TextPaint textPaint = new TextPaint();
    /**
     * Replaced on every onSizeChanged; frameUpdater posts itself on it, and levelUp and the crash
     * path remove pending frames from it.
     */
    public Handler handler;
    /**
     * Read only at the end of frameUpdater: while true, the loop stops re-posting itself.
     */
    public boolean paused;
    public AchievementsClient achievements;
    public LeaderboardsClient leaderboards;
    public SharedPreferences prefs;
    public Bitmap playerBitmap;
    public Bitmap protonBitmap;
    public Bitmap neutronBitmap;
    public Bitmap extraLifeBitmap;
    public Bitmap electronBitmap;
    /**
     * cannonBitmap is the full-size cannon built in onSizeChanged; cannonScaled is what onDraw and
     * onTouch use, and the bounce animator replaces it with a 75 to 100 percent copy on each
     * frame.
     */
    public Bitmap cannonBitmap;
    public Bitmap cannonScaled;
    public Bitmap gameOverBitmap; // Player bitmap used by the game over animation
    /**
     * Null when the mute_switch preference is true, which is why every play call checks it; the
     * sound ids below then stay 0.
     */
    public SoundPool soundPool;
    public int atomCrashSound;
    public int coinSound;
    public int levelUpSound;
    public int protonSound;
    public int extraLifeSound;
    public int newWeaponSound;
    public int height;
    public int width;
    public int points;
    public int highscore;
    public int level;
    public int centerX;
    public int centerY;
    /**
     * orbitRadius is the ring radius in pixels; playerRadius is read only by the collision test,
     * as the particle's radius; electronRadius sizes the slot dots.
     */
    public int orbitRadius;
    public int playerRadius;
    public int electronRadius;
    /**
     * The player's place on the ring in whole degrees, kept in 0..359 by frameUpdater; 0 is
     * directly right of center and 90 directly below it, since canvas y grows downward.
     */
    public int angleDegrees;
    /**
     * levelUp animates this toward black or white and back; onDraw fills the canvas with it first.
     */
    public int backgroundColor;
    public int spawnRange = 125; // upper bound of the spawn speed
    public int minSpawn = 95; // lower bound of the spawn speed
    public int rotationSpeed; // rotation speed as an integer. Will be multiplied by speedScale
    public int ballCount;
    /**
     * Multiplies both the rotation step and particle speed: 1.0 standard, 1.25 fast, 0.75 slow,
     * chosen from the velocity preference.
     */
    public float speedScale;
    /**
     * How far, in slot units, the angle may be past a slot and still count as touching it; 0.5
     * covers the first 15 degrees past each slot, and the 1.0 set from level 20 on covers every
     * angle.
     */
    public float tolerance;
    /**
     * Sprite center in pixels, set by updatePlayerPosition; onDraw skips the sprite while playerX
     * is still the default 0.
     */
    public double playerX;
    public double playerY;
    /**
     * Scratch value written both by onDraw's slot loop and by updatePlayerPosition; each
     * recomputes it right before use.
     */
    public double angleRadians;
    /**
     * Wall-clock milliseconds of the previous frame; movement is scaled by the time since then.
     */
    public long lastFrameTime;
    /**
     * Compared with lastFrameTime in the respawn step; when the two are under 1000 ms apart, new
     * particles get a random leftward aim.
     */
    public long lastHitTime;
    /**
     * Null when the vibration_switch preference is true; every vibrate and cancel call checks it.
     */
    public Vibrator vibrator;
    public ValueAnimator gameOverAnimator;
    /**
     * Rebuilt in each onSizeChanged and started on every particle respawn.
     */
    public ValueAnimator cannonBounceAnimator;
    /**
     * frameUpdater lowers angleDegrees each frame while clockwise is true and raises it otherwise.
     */
    public boolean running, clockwise; // Indicates if player is running and if they are going clockwise
    public boolean roundOver; // True if last round is over
    public boolean resetUsed; // True if user used reset
    public boolean fastBought; // True if the fast speed was bought
    public boolean slowBought; // True slow velocity was bought
    public boolean tapResetBought; // True if tap to reset was bought
    public boolean gameOver; // True to draw the game over text
    public boolean continued; // True if the round was continued
    public boolean roundEnded; // True once the round's results were saved
    /**
     * True between the start and end of levelUp's background flash.
     */
    public boolean animating;
    public boolean stopped; // True once stop() ran
    public int savedPoints; // Points of this game already added to totalPoints
    public String playerColour;
    /**
     * Particles in flight. The tap reset refills it with ballCount new RandomRoll objects, and
     * each frame moves, tests and respawns every entry.
     */
    public final ArrayList<RandomRoll> balls = new ArrayList<>();
    /**
     * One flag per ring point, index i at i*30 degrees. Its elements start as null and are unboxed
     * by onDraw and frameUpdater, so resetHitSlots (run from onSizeChanged) must fill them with
     * false first.
     */
    public final Boolean[] hitSlots = new Boolean[12];
    /**
     * Built only in the free build; stays null when isPaid is true.
     */
    public BillingClient billing;
    /**
     * Static, so it counts speed-boost catches across every instance and round for the life of the
     * process; nothing in this class resets it.
     */
    public static int hitCount = 0;

    /**
     * Sets gameplay defaults, then reads preferences to decide sound, vibration, highscore, cloud
     * sync, billing and tint. Geometry and bitmaps wait for onSizeChanged because the view has no
     * size yet.
     */
    public AtomSmasherView(Context context) {
        super(context);
        ballCount = 1;
        speedScale = 1.0f;
        rotationSpeed = 55;
        angleDegrees = 50;
        tolerance = 0.5f;
        level = 1;

        electronPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        electronPaint.setColor(getResources().getColor(R.color.colorCoins));
        orbitPaint.setStyle(Paint.Style.STROKE);
        orbitPaint.setStrokeWidth(7);
        orbitPaint.setColor(getResources().getColor(R.color.colorCircle));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(9);

        prefs = PreferenceManager.getDefaultSharedPreferences(context); // Get reference to default shared prefs
        // SoundPool.Builder exists from API 21; older devices use the deprecated constructor.
        // Twelve streams let effects overlap.
        if (!prefs.getBoolean("mute_switch", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(12).build();
            } else {
                //noinspection deprecation
                soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
            }
            // load returns an id at once and decodes in the background, so a play issued before
            // loading finishes can be silent.
            atomCrashSound = soundPool.load(context, R.raw.atom_crash, 1);
            coinSound = soundPool.load(context, R.raw.coin_collect, 1);
            levelUpSound = soundPool.load(context, R.raw.level_up, 1);
            protonSound = soundPool.load(context, R.raw.proton_collect, 1);
            extraLifeSound = soundPool.load(context, R.raw.new_extra_life, 1);
            newWeaponSound = soundPool.load(context, R.raw.new_weapon, 1);
        }
        if (!prefs.getBoolean("vibration_switch", false)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // onDraw shows this value; nothing in this class changes it after construction, since
        // endRound writes new records only to preferences.
        highscore = prefs.getInt("localHighscore", 0);
        invalidate();
        backgroundColor = getResources().getColor(R.color.colorGameBackground);
        setKeepScreenOn(true); // Makes the screen not dim or turn off
        setOnTouchListener(this);
        // Play Games clients are made only when an account is signed in; otherwise both stay null
        // and endRound sets needToSyncWithCloud instead of calling them.
        if (GoogleSignIn.getLastSignedInAccount(getContext()) != null) {
            achievements = Games.getAchievementsClient(getContext(),
                    GoogleSignIn.getLastSignedInAccount(getContext()));
            leaderboards = Games.getLeaderboardsClient(getContext(),
                    GoogleSignIn.getLastSignedInAccount(getContext()));
            // Replays progress made without a client: endRound sets each earned achievement's
            // preference flag and needToSyncWithCloud, and this block unlocks each flagged
            // achievement, submits the stored highscore and clears the sync flag.
            if (prefs.getBoolean("needToSyncWithCloud", false)) {
                Toast.makeText(getContext(),
                        getResources().getString(R.string.google_play_games_services_updating_values),
                        Toast.LENGTH_LONG).show();
                if (prefs.getBoolean(getResources().getString(R.string.achievement_100_points_one_round), false)) {
                    achievements.unlock(getResources().getString(R.string.achievement_100_points_one_round));
                }
                if (prefs.getBoolean(getResources().getString(R.string.achievement_200_points_one_round), false)) {
                    achievements.unlock(getResources().getString(R.string.achievement_200_points_one_round));
                }
                if (prefs.getBoolean(getResources().getString(R.string.achievement_250_points_one_round), false)) {
                    achievements.unlock(getResources().getString(R.string.achievement_250_points_one_round));
                }
                if (prefs.getBoolean(getResources().getString(R.string.achievement_1000_points_on_total), false)) {
                    achievements.unlock(getResources().getString(R.string.achievement_1000_points_on_total));
                }
                if (prefs.getBoolean(getResources().getString(R.string.achievement_2500_points_on_total), false)) {
                    achievements.unlock(getResources().getString(R.string.achievement_2500_points_on_total));
                }
                int highscore = prefs.getInt("localHighscore", 0);
                leaderboards.submitScore(getResources().getString(R.string.leaderboard_id), highscore);
                Helpers.putBoolean(prefs, "needToSyncWithCloud", false);
            }
            GamesClient gamesClient = Games.getGamesClient(getContext(),
                    GoogleSignIn.getLastSignedInAccount(getContext()));
            // Play Games popups, such as achievement unlocks, are shown attached to this view.
            gamesClient.setViewForPopups(this);
        } else {
            achievements = null;
            leaderboards = null;
        }

        // isPaid is a build resource. The free build connects billing and uses a fixed tint chosen
        // by night mode, leaving purchases to onPurchaseResult; the paid build grants tap-to-reset
        // and reads colour and velocity straight from preferences.
        boolean isPaid = getResources().getBoolean(R.bool.isPaid);
        int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (!isPaid) {
            BillingClient.Builder builder = BillingClient.newBuilder(context);
            builder.listener = this;
            billing = builder.build();
            billing.startConnection(this);
            // Free version: default player colour
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                playerColour = "#FFFFFF";
            } else {
                playerColour = "#1b5e20";
            }
        } else {
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                playerColour = prefs.getString("PlayersColour", "#FFFFFF");
            } else {
                playerColour = prefs.getString("PlayersColour", "#1b5e20");
            }
            tapResetBought = true;
            // A velocity value other than these three leaves the 1.0 set at the top of the
            // constructor.
            switch (prefs.getString("velocity", "standard")) {
                case "standard":
                    speedScale = 1.0f;
                    break;
                case "fast":
                    speedScale = 1.25f;
                    break;
                case "slow":
                    speedScale = 0.75f;
                    break;
            }
        }
        // LightingColorFilter multiplies each channel of the player bitmap by playerColour and
        // adds black, which adds nothing, so white areas take the chosen colour; Color.parseColor
        // throws IllegalArgumentException on a malformed stored string.
        bitmapPaint.setColorFilter(new LightingColorFilter(Color.parseColor(playerColour), Color.BLACK));
        invalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Paints back to front: background, particles (only while running), uncollected slot dots,
     * ring, player, cannon, the optional game-over banner, and the HUD text last so it stays on
     * top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (running) {
            for (int i = 0; i < balls.size(); i++) {
                // Each particle is drawn by its first true flag in this order; one with none of
                // the four flags set is not drawn, though frameUpdater still moves and tests it.
                if (balls.get(i).isNormal) {
                    canvas.drawBitmap(electronBitmap,
                            balls.get(i).targetX - electronBitmap.getWidth() / 2,
                            balls.get(i).targetY - electronBitmap.getHeight() / 2, null);
                } else if (balls.get(i).hasSpeedBoost) {
                    canvas.drawBitmap(protonBitmap,
                            balls.get(i).targetX - protonBitmap.getWidth() / 2,
                            balls.get(i).targetY - protonBitmap.getHeight() / 2, null);
                } else if (balls.get(i).hasShield) {
                    canvas.drawBitmap(neutronBitmap,
                            balls.get(i).targetX - neutronBitmap.getWidth() / 2,
                            balls.get(i).targetY - neutronBitmap.getHeight() / 2, null);
                } else if (balls.get(i).isStopped) {
                    canvas.drawBitmap(extraLifeBitmap,
                            balls.get(i).targetX - extraLifeBitmap.getWidth() / 2,
                            balls.get(i).targetY - extraLifeBitmap.getHeight() / 2, null);
                }
            }
        }
        // Only uncollected slots get a dot, so the ring empties as the player collects and refills
        // on resetHitSlots.
        for (int i = 0; i < hitSlots.length; i++) {
            if (!hitSlots[i]) {
                angleRadians = Math.toRadians(i * 30);
                PointF position = new PointF();
                // (orbitRadius + centerX - centerX) equals orbitRadius. For example, slot 3 sits
                // at 90 degrees, so with center (540, 960) and radius 514 its dot lands at (540,
                // 1474).
                position.x = Math.round(
                        Math.cos(angleRadians) * (orbitRadius + centerX - centerX) + centerX);
                position.y = Math.round(
                        Math.sin(angleRadians) * (orbitRadius + centerX - centerX) + centerY);
                canvas.drawCircle(position.x, position.y, electronRadius, electronPaint);
            }
        }
        canvas.drawCircle(centerX, centerY, orbitRadius, orbitPaint);
        // Skips the sprite while playerX is still 0, the default before updatePlayerPosition has
        // run.
        if (playerX != 0) {
            canvas.drawBitmap(playerBitmap, Math.round(playerX) - playerBitmap.getWidth() / 2, Math.round(playerY) - playerBitmap.getHeight() / 2, bitmapPaint);
        }
        // Centering on cannonScaled's own size keeps the cannon centered while the bounce animator
        // grows it.
        canvas.drawBitmap(cannonScaled, centerX - cannonScaled.getWidth() / 2, centerY - cannonScaled.getHeight() / 2, cannonPaint);
        if (gameOver) {
            // Fits the banner to the view width minus 100 px: measure at 48 px, then scale
            // linearly. For example, text 400 px wide at 48 on a 1080 px view gives (980 / 400) *
            // 48 = 117.6 px.
            int end = 100;
            textPaint.setTextSize(48);
            Rect bounds = new Rect();
            textPaint.getTextBounds(getResources().getString(R.string.exp_game_over), 0, getResources().getString(R.string.exp_game_over).length(), bounds);
            float textWidth = bounds.width();
            float targetWidth = this.width - end;
            textPaint.setTextSize((targetWidth / textWidth) * 48f);
            // Dims the whole scene with the game-over colour, then draws the text twice, a 10 px
            // stroke outline and then a fill over it.
            canvas.drawColor(getResources().getColor(R.color.gameOverBackground));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getResources().getColor(R.color.colorAccent));
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(10);
            canvas.drawText(getResources().getString(R.string.exp_game_over), width / 2, height - height / 3, textPaint);
            textPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(getResources().getString(R.string.exp_game_over), width / 2, height - height / 3, textPaint);
        }
        // Each HUD string is drawn twice, stroke in one colour and then fill in another, giving
        // outlined text; these setters also undo the banner's size and alignment. On a 1920 px
        // tall view the highscore baseline is at 112.9, the level at 96 and the points at 192.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.titleTextSize));
        textPaint.setStrokeMiter(5);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeWidth(9);
        textPaint.setColor(getResources().getColor(R.color.colorGame2));
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(getResources().getString(R.string.exp_your_highscore) + ":  " + highscore, width / 100, height / (float) 17, textPaint); // top left
        textPaint.setColor(getResources().getColor(R.color.colorGame4));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(getResources().getString(R.string.exp_your_highscore) + ":  " + highscore, width / 100, height / (float) 17, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Right edge less 1 percent of the width; with right alignment, level and points both end
        // at this x.
        float levelX = width - width / (float) 100; // x for text
        textPaint.setColor(getResources().getColor(R.color.colorGame3));
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(getResources().getString(R.string.level) + ":  " + level, levelX, height / 20, textPaint); // top right
        textPaint.setColor(getResources().getColor(R.color.colorGame4));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(getResources().getString(R.string.level) + ":  " + level, levelX, height / 20, textPaint);
        textPaint.setColor(getResources().getColor(R.color.colorGame1));
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(String.valueOf(points), levelX, height / 10, textPaint); // lower right
        textPaint.setColor(getResources().getColor(R.color.colorGame5));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(points), levelX, height / 10, textPaint);
    }

    /**
     * Every size derives from the short side: the width in portrait, the height in landscape.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a round ends, a size change that keeps the width, such as only the height
        // changing, leaves geometry, bitmaps, handler and player position as they are.
        if (roundOver) {
            if (w == oldw) {
                return;
            }
        }
        height = h;
        width = w;
        centerX = w / 2;
        centerY = h / 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A continued game keeps the ring and particle sizes that levelUp shrank, while player
            // and cannon are always rebuilt. With width 1080: orbit 360 + 154 = 514, playerRadius
            // 45, slot dot 21, particles 90 px, player 180 px, cannon 270 px.
            if (!continued) {
                orbitRadius = w / 3 + w / 7;
                playerRadius = w / 24;
                electronRadius = w / 50;
                electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 12, width / 12, true);
                neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 12, width / 12, true);
                protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 12, width / 12, true);
                extraLifeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.extra_life), width / 12, width / 12, true);
            }
            playerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.atom_smasher_player), width / 6, width / 6, true);
            cannonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cannon), width / 4, width / 4, true);
        } else {
            if (!continued) {
                orbitRadius = h / 3 + h / 7;
                playerRadius = h / 24;
                electronRadius = h / 50;
                electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 12, height / 12, true);
                neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 12, height / 12, true);
                protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 12, height / 12, true);
                extraLifeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.extra_life), height / 12, height / 12, true);
            }
            playerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.atom_smasher_player), height / 6, height / 6, true);
            cannonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cannon), height / 4, height / 4, true);
        }
        // Starts at full size; each animator frame below swaps in a scaled copy.
        cannonScaled = cannonBitmap;
        // Bounces the cannon from 75 to 100 percent of its size over 300 ms, building a new bitmap
        // on each update; a 270 px cannon at 75 becomes 202 px.
        cannonBounceAnimator = ValueAnimator.ofInt(75, 100);
        cannonBounceAnimator.setDuration(300);
        cannonBounceAnimator.setInterpolator(new BounceInterpolator());
        cannonBounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int dividedBy100 = (int) valueAnimator.getAnimatedValue();
                cannonScaled = Bitmap.createScaledBitmap(cannonBitmap,
                        cannonBitmap.getWidth() * dividedBy100 / 100,
                        cannonBitmap.getHeight() * dividedBy100 / 100, true);
            }
        });
        // Because every respawn starts this animator, the new-weapon sound plays once per
        // respawned particle.
        cannonBounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (soundPool != null) {
                    soundPool.play(newWeaponSound, 1, 1, 1, 0, 1);
                }
            }
        });
        // The no-argument Handler binds to the calling thread's looper, the UI thread here, so
        // frameUpdater runs there and may touch view state directly.
        handler = new Handler();
        // Puts the player at angle 0 on the new radius and reopens every slot.
        resetAngle();
        resetHitSlots();
    }

    /*
     * Advances to the next level: plays the level up sound, flashes the screen and shrinks
     * the orbit and the particles.
     */
    public final void levelUp() {
        if (soundPool != null) {
            soundPool.play(levelUpSound, 1, 1, 1, 0, 1);
        }
        // The flash goes toward black when the app's default night mode is MODE_NIGHT_YES, and
        // toward white otherwise.
        int colorTo;
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            colorTo = Color.BLACK;
        } else {
            colorTo = Color.WHITE;
        }
        // Alpha falls from 255 to 0 and back over 500 ms on all four paints, fading the ring, slot
        // dots, player and cannon.
        ValueAnimator electronAnimator = ValueAnimator.ofInt(255, 0, 255);
        electronAnimator.setDuration(500);
        electronAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int alpha = (int) valueAnimator.getAnimatedValue();
                electronPaint.setAlpha(alpha);
                bitmapPaint.setAlpha(alpha);
                orbitPaint.setAlpha(alpha);
                cannonPaint.setAlpha(alpha);
                invalidate();
            }
        });
        // Runs 200 ms toward colorTo and, with one reversed repeat, 200 ms back, so
        // backgroundColor ends where it began after 400 ms.
        ValueAnimator backgroundAnimator = ValueAnimator.ofInt((backgroundColor), colorTo);
        backgroundAnimator.setDuration(200);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.setRepeatCount(1);
        backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                backgroundColor = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnimator, electronAnimator);
        animatorSet.start();
        // level rises before the checks below, so they see the new value; the first call moves
        // from 1 to 2.
        level++;
        // Difficulty grows only up to level 19. spawnRange rises by 5 and minSpawn by 3, so their
        // gap grows from 30 by 2 each level and random.nextInt's bound in the respawn step stays
        // positive.
        if (level < 20) {
            rotationSpeed += 8;
            spawnRange += 5;
            minSpawn += 3;
            float size;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Orbit radius is side/3 + side/(level + 7): with width 1080, level 2 gives 360 +
                // 120 = 480 and level 19 gives 401, down from 514 at the start.
                size = (float) (width / 3) + width / (float) (level + 7);
                orbitRadius = (int) (size);
                // Particle sprites and the collision radius shrink as side/(level + 10) through
                // level 8, then stay at side/19; the extra-life bitmap keeps its starting size.
                // With width 1080 at level 5, sprites are 72 px and playerRadius is 36.
                switch (level) {
                    case 2:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 12, width / 12, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 12, width / 12, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 12, width / 12, true);
                        playerRadius = width / 2 / 12;
                        break;
                    case 3:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 13, width / 13, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 13, width / 13, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 13, width / 13, true);
                        playerRadius = width / 2 / 13;
                        break;
                    case 4:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 14, width / 14, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 14, width / 14, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 14, width / 14, true);
                        playerRadius = width / 2 / 14;
                        break;
                    case 5:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 15, width / 15, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 15, width / 15, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 15, width / 15, true);
                        playerRadius = width / 2 / 15;
                        break;
                    case 6:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 16, width / 16, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 16, width / 16, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 16, width / 16, true);
                        playerRadius = width / 2 / 16;
                        break;
                    case 7:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 17, width / 17, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 17, width / 17, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 17, width / 17, true);
                        playerRadius = width / 2 / 17;
                        break;
                    case 8:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 18, width / 18, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 18, width / 18, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 18, width / 18, true);
                        playerRadius = width / 2 / 18;
                        break;
                    default:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), width / 19, width / 19, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), width / 19, width / 19, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), width / 19, width / 19, true);
                        playerRadius = width / 2 / 19;
                }
            } else {
                size = (float) (height / 3) + height / (float) (level + 7);
                orbitRadius = (int) size;
                // Same steps as the portrait branch, measured from the height.
                switch (level) {
                    case 2:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 12, height / 12, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 12, height / 12, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 12, height / 12, true);
                        playerRadius = height / 2 / 12;
                        break;
                    case 3:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 13, height / 13, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 13, height / 13, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 13, height / 13, true);
                        playerRadius = height / 2 / 13;
                        break;
                    case 4:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 14, height / 14, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 14, height / 14, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 14, height / 14, true);
                        playerRadius = height / 2 / 14;
                        break;
                    case 5:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 15, height / 15, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 15, height / 15, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 15, height / 15, true);
                        playerRadius = height / 2 / 15;
                        break;
                    case 6:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 16, height / 16, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 16, height / 16, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 16, height / 16, true);
                        playerRadius = height / 2 / 16;
                        break;
                    case 7:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 17, height / 17, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 17, height / 17, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 17, height / 17, true);
                        playerRadius = height / 2 / 17;
                        break;
                    case 8:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 18, height / 18, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 18, height / 18, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 18, height / 18, true);
                        playerRadius = height / 2 / 18;
                        break;
                    default:
                        electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.electron), height / 19, height / 19, true);
                        neutronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.neutron), height / 19, height / 19, true);
                        protonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.proton), height / 19, height / 19, true);
                        playerRadius = height / 2 / 19;
                        break;
                }
            }
            // ballCount rises on reaching levels 2, 3, 10 and 17, from 1 up to 5; it takes effect
            // only when the tap reset rebuilds balls.
            if (level < 4 || level == 10 || level == 17) {
                ballCount++;
            }
        } else {
            // With tolerance 1.0 every angle falls inside some slot's window, so each slot is
            // collected as the player passes it.
            tolerance = 1.0f;
        }
        // The level ends with the loop stopped: running is cleared and pending frames are removed,
        // so play resumes only once running is set and frameUpdater is posted again.
        roundOver = false;
        running = false;
        handler.removeCallbacks(frameUpdater);
        resetAngle();
        resetHitSlots();
    }

    /*
     * Leaving the screen ends the sounds and vibration still playing; runs once.
     */
    public final void stop() {
        // autoPause pauses every active stream of the pool, and cancel ends any vibration in
        // progress.
        stopped = true;
        if (soundPool != null) {
            soundPool.autoPause();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /*
     * We set every Boolean in the Array to false
     */
    public final void resetHitSlots() {
        // Invalidate so every slot dot reappears on the next draw.
        for (int i = 0; i < hitSlots.length; i++) {
            hitSlots[i] = false;
        }
        invalidate();
    }

    /*
     * Moves the player back to angle 0.
     */
    public final void resetAngle() {
        // invalidate is needed because updatePlayerPosition only changes fields.
        angleDegrees = 0;
        updatePlayerPosition();
        invalidate();
    }

    /*
     * Updates the player's position by grabbing the cosine of the radian angle, then calculating
     * the position. The same for sin is done after
     */
    public final void updatePlayerPosition() {
        // Polar to screen coordinates around the center. For example, angle 180 with radius 514
        // and center (540, 960) gives (26, 960).
        angleRadians = Math.toRadians(angleDegrees);
        playerX = Math.cos(angleRadians) * (orbitRadius + centerX - centerX) + centerX;
        playerY = Math.sin(angleRadians) * (orbitRadius + centerX - centerX) + centerY;
    }

    /*
     * Called when the player collides with a particle. Adds the round's points to the total,
     * saves a new highscore and unlocks achievements.
     */
    public final void endRound() {
        roundEnded = true;
        // The round's points not yet counted (a continued game counted some at its last game
        // over) are added to the running total before any threshold is checked.
        int pointsOnTotal = prefs.getInt("totalPoints", 0) + points - savedPoints;
        // For example, with a stored total of 900, a first game over at 150 points adds 150 and
        // sets savedPoints to 150; if that game is continued and ends at 180, only 30 more are
        // added.
        savedPoints = points;
        prefs.edit().putInt("totalPoints", pointsOnTotal).apply();
        // Compared with the highscore read in the constructor; every new record also raises the
        // rate-dialog flag.
        if (points > highscore) {
            prefs.edit().putInt("localHighscore", points).apply();
            Helpers.putBoolean(prefs, "showRateDialog", true);
        }
        // Each achievement is granted at most once per device: its preference flag is set whether
        // or not a client exists, and when none exists needToSyncWithCloud makes the constructor
        // unlock the flagged achievements later.
        if (points >= 100 && !prefs.getBoolean(getResources().getString(R.string.achievement_100_points_one_round), false)) {
            if (achievements != null) {
                achievements.unlock(getResources().getString(R.string.achievement_100_points_one_round));
            } else {
                Helpers.putBoolean(prefs, "needToSyncWithCloud", true);
            }
            prefs.edit().putBoolean(getResources().getString(R.string.achievement_100_points_one_round), true).apply();
        }
        if (points >= 200 && !prefs.getBoolean(getResources().getString(R.string.achievement_200_points_one_round), false)) {
            if (achievements != null) {
                achievements.unlock(getResources().getString(R.string.achievement_200_points_one_round));
            } else {
                Helpers.putBoolean(prefs, "needToSyncWithCloud", true);
            }
            prefs.edit().putBoolean(getResources().getString(R.string.achievement_200_points_one_round), true).apply();
        }
        if (points >= 250 && !prefs.getBoolean(getResources().getString(R.string.achievement_250_points_one_round), false)) {
            if (achievements != null) {
                achievements.unlock(getResources().getString(R.string.achievement_250_points_one_round));
            } else {
                Helpers.putBoolean(prefs, "needToSyncWithCloud", true);
            }
            prefs.edit().putBoolean(getResources().getString(R.string.achievement_250_points_one_round), true).apply();
        }
        // One total-points achievement is checked per call: a total from 1000 to 2499 checks the
        // 1000 one, and 2500 or more checks only the 2500 one.
        if (pointsOnTotal >= 1000) {
            if (pointsOnTotal < 2500) {
                if (!prefs.getBoolean(getResources().getString(R.string.achievement_1000_points_on_total), false)) {
                    if (achievements != null) {
                        achievements.unlock(getResources().getString(R.string.achievement_1000_points_on_total));
                    } else {
                        Helpers.putBoolean(prefs, "needToSyncWithCloud", true);
                    }
                    prefs.edit().putBoolean(getResources().getString(R.string.achievement_1000_points_on_total), true).apply();
                }
            } else {
                if (!prefs.getBoolean(getResources().getString(R.string.achievement_2500_points_on_total), false)) {
                    if (achievements != null) {
                        achievements.unlock(getResources().getString(R.string.achievement_2500_points_on_total));
                    } else {
                        Helpers.putBoolean(prefs, "needToSyncWithCloud", true);
                    }
                    prefs.edit().putBoolean(getResources().getString(R.string.achievement_2500_points_on_total), true).apply();
                }
            }
        }
        // The leaderboard receives this round's points; when the sync path runs later, it submits
        // the stored localHighscore instead.
        if (leaderboards != null) {
            leaderboards.submitScore(getResources().getString(R.string.leaderboard_id), points);
        } else {
            Helpers.putBoolean(prefs, "needToSyncWithCloud", true);
        }
        Bundle params = new Bundle();
        params.putInt("points_in_this_round", points);
        params.putInt("points_on_total", pointsOnTotal);
        params.putInt("current_level", level);
        params.putBoolean("boolean_continued", continued);
        params.putBoolean("tap_to_reset_bought", tapResetBought);
        params.putBoolean("velocity_fast_bought", fastBought);
        params.putBoolean("velocity_slow_bought", slowBought);
        params.putFloat("game_velocity", speedScale);
        getContext();
    }

    @Override
    public void showPurchaseError() {
        // The toast appears only while the view's activated state is set.
        if (isActivated()) {
            Toast.makeText(getContext(), getResources().getString(R.string.error_game_fetching_purchases), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchaseResult(int responseCode) {
        // Only response code 0 is acted on; any other code changes nothing. billing is set only in
        // the free build, the one that registers this listener.
        if (responseCode == 0) {
            List<PurchaseItem> purchases = billing.querySkuDetails("inapp").purchases;
            if (purchases != null) {
                for (PurchaseItem purchase : purchases) {
                    // Each known SKU sets its flag and any other SKU is ignored; the colour SKU
                    // reloads the stored colour, with the light-theme default, and retints the
                    // player.
                    switch (purchase.getSku()) {
                        case "tap_to_reset":
                            tapResetBought = true;
                            break;
                        case "colour":
                            playerColour = prefs.getString("PlayersColour", "#1b5e20");
                            LightingColorFilter newFilter = new LightingColorFilter(Color.parseColor(playerColour), Color.BLACK);
                            bitmapPaint.setColorFilter(newFilter);
                            invalidate();
                            break;
                        case "velocity_fast":
                            fastBought = true;
                            break;
                        case "velocity_slow":
                            slowBought = true;
                            break;
                    }
                }
                // A velocity choice is applied only if it was bought; fast or slow without the
                // purchase leaves speedScale as it was.
                switch (prefs.getString("velocity", "standard")) {
                    case "standard":
                        speedScale = 1.0f;
                        break;
                    case "fast":
                        if (fastBought) {
                            speedScale = 1.25f;
                        }
                        break;
                    case "slow":
                        if (slowBought) {
                            speedScale = 0.75f;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onProductsLoaded(int responseCode, @Nullable List<PurchaseItem> productList) {

    }

    /**
     * One tick of the game: check for a full ring, advance the angle, collect a slot, then move,
     * test and respawn each ball, and re-post itself after 40 ms while running and not paused.
     */
    public final Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            // amount can reach 12 only on the last iteration, so levelUp runs at most once here
            // per frame; the rest of the frame still runs, on the reset slots and stopped loop.
            int amount = 0;
            for (int i = 0; i < hitSlots.length; i++) {
                if (hitSlots[i]) {
                    amount++;
                }
                if (amount == hitSlots.length) {
                    levelUp();
                } // if all hitSlots have been passed after increasing the int i
            }
            // Movement scales with wall-clock time since the previous frame, so speed holds when
            // frames arrive late.
            long now = System.currentTimeMillis();
            long delta = (now - lastFrameTime);
            int direction = 1;
            if (clockwise) {
                direction = -1;
            }
            // Converts the delta to seconds. For example, 40 ms at rotationSpeed 55 and speedScale
            // 1 gives round(2.2) = 2 degrees; a step under half a degree rounds to 0.
            float deltaRounded = (float) Math.round(delta) / 1000.0f;
            angleDegrees += Math.round(rotationSpeed * speedScale * deltaRounded) * direction;
            // Overshoot past 360 is dropped, so 361 becomes 0, and any negative value becomes 359,
            // keeping the angle in 0..359.
            if (angleDegrees >= 360) {
                angleDegrees = 0;
            } else {
                if (angleDegrees < 0) {
                    angleDegrees = 359;
                }
            }
            updatePlayerPosition();
            // f is the angle in slot units, rounded toward the slot just passed in the direction
            // of travel (down while the angle rises, up while clockwise lowers it) and accepted
            // within tolerance. Angle 44 gives f 1.467, slot 1; 46 gives 1.533, off by more than
            // 0.5, so hit stays 0; clockwise, 350 gives 11.667, rounded up to 12.
            int hit = 0;
            if (clockwise) {
                float f = (float) angleDegrees / 30.0f;
                BigDecimal number = new BigDecimal(Float.toString(f));
                BigDecimal big = number.setScale(0, BigDecimal.ROUND_UP);
                if (Math.abs(f - big.floatValue()) <= tolerance) {
                    hit = big.intValue();
                }
            } else {
                float f = (float) angleDegrees / 30.0f;
                BigDecimal number = new BigDecimal(Float.toString(f));
                BigDecimal big = number.setScale(0, BigDecimal.ROUND_DOWN);
                if (Math.abs(f - big.floatValue()) <= tolerance) {
                    hit = big.intValue();
                }
            }
            // Rounding up near 360 gives 12, the same ring point as slot 0.
            if (hit == 12) {
                hit = 0;
            }

            // Each slot counts once until resetHitSlots runs. Slot 0 is also the fallback whenever
            // no slot is in range, which is why it never scores.
            if (!hitSlots[hit]) { // If this slot wasn't collected yet
                hitSlots[hit] = true;
                if (hit != 0) { // If it's not 0, a normal electron has been hit
                    if (soundPool != null) {
                        soundPool.play(coinSound, 1, 1, 1, 0, 1);
                    }
                    points++;
                }
            }

            for (int i = 0; i < balls.size(); i++) {
                // The following section is for detecting collisions between the player and the
                // particle, which happens with a little geometry.
                float x1 = Math.round(playerX);
                float y1 = Math.round(playerY);
                float x2 = balls.get(i).targetX;
                float y2 = balls.get(i).targetY;
                // radius0 is half the player sprite and radius1 is playerRadius; h is NaN when the
                // circles do not meet, so !isNaN(h) is the hit test. With r0 90 and r1 45, d 100
                // gives a 80.4 and h about 40.5, a hit; d 150 gives a 95.25, whose square exceeds
                // 8100, so h is NaN.
                float radius0 = playerBitmap.getWidth() / 2f;
                float radius1 = playerRadius;
                double d = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
                double a = ((radius0 * radius0) - (radius1 * radius1) + (d * d)) / (2.0 * d);
                double h = Math.sqrt((radius0 * radius0) - (a * a));
                if (balls.get(i).hasSpeedBoost) {
                    if (!Double.isNaN(h)) {
                        // Never less than 5: levels 1 and 2 give 5, level 3 gives 6, level 10
                        // gives 20.
                        points = points + Math.max(level * 2, 5); // For each level, +2 points
                        hitCount++;
                        if (soundPool != null) {
                            soundPool.play(protonSound, 1, 1, 2, 0, 1);
                        }
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //noinspection deprecation
                                vibrator.vibrate(200);
                            }
                        }
                        // Moving past the right edge makes the respawn check below fire in this
                        // same iteration.
                        balls.get(i).targetX = width * 2; // Go off screen
                    }
                } else if (balls.get(i).hasShield) {
                    // Catching this particle adds 3 points and advances a level at once; levelUp
                    // stops the loop, so this frame is the last until it is restarted.
                    if (!Double.isNaN(h)) { // There was a hit
                        if (soundPool != null) {
                            soundPool.play(levelUpSound, 1, 1, 2, 0, 1);
                        }
                        points = points + 3;
                        levelUp();
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //noinspection deprecation
                                vibrator.vibrate(200);
                            }
                        }
                    }
                } else if (balls.get(i).isStopped) {
                    if (!Double.isNaN(h)) { // There was a hit
                        // Extra lives are a persistent preference counter, raised by one per
                        // catch; the vibration lasts 500 ms on API 26 and up and 200 ms before.
                        int hasExtraLife = prefs.getInt("extralife", 0);
                        prefs.edit().putInt("extralife", hasExtraLife + 1).apply();
                        if (soundPool != null) {
                            soundPool.play(extraLifeSound, 1, 1, 2, 0, 1);
                        }
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //noinspection deprecation
                                vibrator.vibrate(200);
                            }
                        }
                        balls.get(i).targetX = width * 2; // Go off screen
                    }
                } else {
                    // An ordinary particle ends the round. Stopping the handler first ensures no
                    // further frame runs. The context must implement
                    // AtomSmasherFragment.AtomSmasherListener, or the cast throws ClassCastException.
                    // break leaves the remaining balls unprocessed this frame.
                    if (!Double.isNaN(h)) { // There was a hit, the round is over
                        running = false;
                        roundOver = true;
                        handler.removeCallbacks(frameUpdater);
                        // The game-over animation works on gameOverBitmap, which refers to the
                        // current player bitmap, and counts from 100 down to 1 over 400 ms.
                        gameOverBitmap = playerBitmap;
                        gameOverAnimator = ValueAnimator.ofInt(100, 1);
                        gameOverAnimator.setDuration(400);
                        gameOverAnimator.addUpdateListener(new BitmapRotationListener(AtomSmasherView.this));
                        gameOverAnimator.addListener(new GameOverAnimatorListener(AtomSmasherView.this));
                        gameOverAnimator.start();
                        ((AtomSmasherFragment.AtomSmasherListener) getContext()).onStopRequested();
                        // roundOver stays true, so the end of this frame leaves the player where
                        // it crashed instead of moving it back to angle 0.
                        endRound();
                        break;
                    }
                }
                // A ball respawns once it leaves the view on any side, or when targetX + targetY
                // is 0, as for a ball at the origin.
                if (balls.get(i).targetX > width || balls.get(i).targetX < 0
                        || balls.get(i).targetY > height || balls.get(i).targetY < 0
                        || balls.get(i).targetX + balls.get(i).targetY == 0) {
                    Random random = new Random();
                    // Each speed component is drawn from minSpawn to spawnRange - 1, which is
                    // 95..124 at level 1; if exactly one lands on minSpawn it is zeroed, so the
                    // particle travels along a single axis.
                    int xRange = random.nextInt(spawnRange - minSpawn) + minSpawn;
                    int yRange = random.nextInt(spawnRange - minSpawn) + minSpawn;
                    if (xRange == minSpawn && yRange != minSpawn) {
                        xRange = 0;
                    } else {
                        if (yRange == minSpawn && xRange != minSpawn) {
                            yRange = 0;
                        }
                    }
                    // degree is 45 degrees ahead of the player in its direction of travel, and its
                    // quadrant sets the signs: below 90 both stay positive (down-right), 90..179
                    // makes x negative, 180..269 makes both negative, 270 and above makes only y
                    // negative (up-right).
                    int degree;
                    if (clockwise) {
                        degree = angleDegrees - 45;
                        if (degree < 0) { // Wrap negative angles
                            degree = 360 - degree;
                        }
                    } else { // Going counter clockwise
                        degree = angleDegrees + 45;
                        if (degree > 360) { // If the angleDegrees went over 360 degrees
                            degree = degree - 360;
                        }
                    }
                    // Aim the new particle towards the quadrant ahead of the player
                    if (degree >= 90) {
                        if (degree < 180) { // This is the lower left quadrant
                            xRange = xRange * -1;
                        } else {
                            if (degree < 270) { // This is the upper left quadrant
                                xRange = xRange * -1;
                            }
                            yRange = yRange * -1;
                        }
                    }
                    // When lastFrameTime is within 1000 ms of lastHitTime, the aim is replaced: x
                    // anywhere from -spawnRange to 0 and y from -spawnRange to spawnRange,
                    // ignoring the quadrant.
                    if (lastFrameTime - lastHitTime < 1000) { // 1 sec
                        xRange = (int) Math.round((random.nextDouble() * -1) * spawnRange);
                        yRange = (int) Math.round(((random.nextDouble() * 2) - 1) * spawnRange);
                    }
                    // Particles leave from the cannon at the center. Speed in px/s is
                    // orbitRadius/600 × density × range × speedScale, so radius 514, density 3,
                    // range 100 and speed 1 give about 257 px/s, which tracks ring size and screen
                    // density.
                    balls.get(i).targetX = centerX;
                    balls.get(i).targetY = centerY;
                    balls.get(i).offsetX = Math.round(
                            ((float) orbitRadius / 600f) *
                                    getResources().getDisplayMetrics().density * xRange * speedScale
                    );
                    balls.get(i).offsetY = Math.round(
                            ((float) orbitRadius / 600f) *
                                    getResources().getDisplayMetrics().density * yRange * speedScale
                    );
                    balls.get(i).reroll();
                    // Each respawn restarts the cannon bounce, which also plays the new-weapon
                    // sound.
                    cannonBounceAnimator.start();
                }
                // Position advances by velocity times the frame's seconds; 257 px/s over 0.04 s
                // moves about 10 px.
                balls.get(i).targetX = balls.get(i).targetX + balls.get(i).offsetX * deltaRounded;
                balls.get(i).targetY = balls.get(i).targetY + balls.get(i).offsetY * deltaRounded;
            }
            // Updated even after a crash, so the next frame measures its delta from this one.
            lastFrameTime = now;
            invalidate();
            // Re-posts only while running and not paused; otherwise the loop ends, and unless the
            // round is over the player returns to angle 0.
            if (running && !paused) {
                long pingTime = 40;
                handler.postDelayed(frameUpdater, pingTime);
            } else {
                if (!roundOver) {
                    resetAngle();
                }
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap counts when it lands inside the circle of the cannon's current drawn width,
        // compared as squared distances with no square root. A 270 px cannon gives radius 135, so
        // a tap 100 px from center (10000 < 18225) counts.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int radius = cannonScaled.getWidth() / 2;
        int distance = (centerX - x) * (centerX - x) + (centerY - y) * (centerY - y);
        boolean tapped = radius * radius > distance;
        // The reset works once per view, since nothing here clears resetUsed: it replaces every
        // particle with ballCount new ones, and later taps only show a toast.
        if (tapped && tapResetBought) {
            if (!resetUsed) {
                balls.clear();
                for (int i = 0; i < ballCount; i++) {
                    balls.add(i, new RandomRoll());
                }
                resetUsed = true;
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.game_already_reset_once), Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
