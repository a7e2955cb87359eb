/*
 * Callbacks for querying enabled state and receiving visibility, result, progress, selection,
 * index and finish events.
 */
package unnamed;

public interface ActionCallbacks {

    boolean isEnabled();

    void setVisibility(int visibility);

    void onResultReceived(Object3D result);

    void onProgress(float speed);

    void onItemSelected(ShaderProgram item);

    void onFinish();

    void onIndexChanged(int i);
}
