/*
 * Picks how far to scale a w×h source toward a requested reqW×reqH, returning a scale factor and
 * whether to favour quality or memory. The constant fields do not follow their class names:
 * fitCenterStrategy, and so defaultStrategy, holds a FillStrategy; fillStrategy holds a
 * ScaleDownStrategy; and scaleDownStrategy holds a FitCenterStrategy, which ScaleDownStrategy
 * delegates to. strategyOption exposes the default under a string key.
 */
package unnamed;

public abstract class DownsampleStrategy {
    public static final DownsampleStrategy scaleDownStrategy = new FitCenterStrategy();
    public static final DownsampleStrategy fillStrategy = new ScaleDownStrategy();
    public static final DownsampleStrategy fitCenterStrategy = new FillStrategy();
    public static final DownsampleStrategy fullSizeStrategy = new FullSizeStrategy();

    public static final DownsampleStrategy defaultStrategy = fitCenterStrategy;
    public static final Option<DownsampleStrategy> strategyOption =
          Option.of(
              "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", defaultStrategy);
    public static final boolean qualityEnabled = true;

    public enum SampleMode {
        MEMORY, QUALITY
    }

    public abstract float chooseScaleFactor(int w, int h, int reqW, int reqH);

    public abstract SampleMode chooseSampleMode(int w, int h, int reqW, int reqH);

    public static class FitCenterStrategy extends DownsampleStrategy {
        public float chooseScaleFactor(int w, int h, int reqW, int reqH) {
            if (qualityEnabled) {
                // Fits inside the request: 1000×500 into 200×200 gives min(0.2, 0.4) = 0.2.
                return Math.min(reqW / (float) w, reqH / (float) h);
            } else {
                // Takes the largest whole shrink ratio and rounds it down to a power of two:
                // 1000×800 into 300×300 gives 3, which becomes 2, so the result is 1/2.
                int maxIntegerFactor = Math.max(h / reqH, w / reqW);
                return maxIntegerFactor == 0 ? 1f : 1f / Integer.highestOneBit(maxIntegerFactor);
            }
        }

        public SampleMode chooseSampleMode(int w, int h, int reqW, int reqH) {
            return qualityEnabled ? SampleMode.QUALITY : SampleMode.MEMORY;
        }
    }

    public static class ScaleDownStrategy extends DownsampleStrategy {
        public float chooseScaleFactor(int w, int h, int reqW, int reqH) {
            // Never enlarges: a 100×100 source asked for 200×200 gets min(1, 2) = 1, and at
            // exactly 1 the mode is QUALITY.
            return Math.min(1f, DownsampleStrategy.scaleDownStrategy.chooseScaleFactor(w, h, reqW, reqH));
        }

        public SampleMode chooseSampleMode(int w, int h, int reqW, int reqH) {
            return chooseScaleFactor(w, h, reqW, reqH) == 1.f ? SampleMode.QUALITY
                    : DownsampleStrategy.scaleDownStrategy.chooseSampleMode(w, h, reqW, reqH);
        }
    }

    public static class FillStrategy extends DownsampleStrategy {
        public float chooseScaleFactor(int w, int h, int reqW, int reqH) {
            // Covers the request: 1000×500 into 200×200 gives max(0.2, 0.4) = 0.4.
            return Math.max(reqW / (float) w, reqH / (float) h);
        }

        public SampleMode chooseSampleMode(int w, int h, int reqW, int reqH) {
            return SampleMode.QUALITY;
        }
    }

    public static class FullSizeStrategy extends DownsampleStrategy {
        public float chooseScaleFactor(int w, int h, int reqW, int reqH) {
            return 1.f;
        }

        public SampleMode chooseSampleMode(int w, int h, int reqW, int reqH) {
            return SampleMode.QUALITY;
        }
    }
}
