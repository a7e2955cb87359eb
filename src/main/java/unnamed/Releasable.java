package unnamed;

public abstract class Releasable {
    public abstract void release();

    public static class ReleaseGuard extends Releasable {
        public volatile boolean released;

        /**
         * Throws IllegalStateException only when the released flag is already true; the first call
         * sets it.
         */
        @Override
        public void release() {
            if(released) {
                throw new IllegalStateException("Already released");
            }
            released = true;
        }
    }
}
