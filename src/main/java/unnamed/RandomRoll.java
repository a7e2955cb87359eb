/*
 * Rolls a random state for one object: normal, stopped, shielded or speed-boosted, with exactly
 * one of the four flags true after each roll. Once AtomSmasherView.hitCount reaches 5, every roll
 * is normal. The target starts at -2000 on both axes.
 */
package unnamed;

import java.util.Random;

public class RandomRoll {
    public float targetX = -2000.0f;
    public float targetY = -2000.0f;
    public boolean isNormal;
    public float offsetY;
    public boolean isStopped;
    public boolean hasShield;
    public boolean hasSpeedBoost;
    public float offsetX;

    public RandomRoll() { reroll(); }

    public void reroll() {
        if (AtomSmasherView.hitCount >= 5) {
            isNormal = true;
            isStopped = false;
            hasShield = false;
            hasSpeedBoost = false;
        } else {
            // nextInt(100) gives 0 to 99 uniformly: 0 to 6 is a speed boost (7%), 10 to 13 a
            // shield (4%), 20 stopped (1%), and the remaining 88 values normal.
            int roll = new Random().nextInt(100);
            switch (roll) {
                case 20:
                    isStopped = true;
                    isNormal = false;
                    hasShield = false;
                    hasSpeedBoost = false;
                    break;
                case 0: case 1: case 2: case 3: case 4: case 5: case 6:
                    hasSpeedBoost = true;
                    isNormal = false;
                    isStopped = false;
                    hasShield = false;
                    break;
                case 10: case 11: case 12: case 13:
                    hasShield = true;
                    isNormal = false;
                    isStopped = false;
                    hasSpeedBoost = false;
                    break;
                default:
                    isNormal = true;
                    isStopped = false;
                    hasShield = false;
                    hasSpeedBoost = false;
                    break;
            }
        }
    }
}
