// Stand-in for the rewarded-video ad manager (ad services are not rebuilt): no video is ever
// loaded or shown, so no reward is granted.
package unnamed;

import android.content.Context;

public class VideoAdManager {
    public VideoAdManager(Context context) {
    }

    public void setVideoFinishedListener(ExtraLifeFragment.VideoFinishedListener listener) {
    }

    public void stopVideo() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
