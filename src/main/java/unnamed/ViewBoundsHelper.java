/*
 * Converts a pixel position into a point scaled by depth, measured from a centre that viewport
 * zoom and the EngineConfig offsets shift.
 */
package unnamed;

public final class ViewBoundsHelper {
    static {
        new Matrix4();
    }

    public static Vector3 computeBounds(Viewport viewport, RenderRequest renderRequest, int requestY, int height, float depth, Vector3 outBounds) {
        viewport.update(renderRequest.width, renderRequest.height);
        float centerX = renderRequest.cX + (renderRequest.cX * viewport.zoomX);
        float normCenterX = centerX + (EngineConfig.currentX * 2.0f * renderRequest.cX);
        float centerY = renderRequest.cY + (renderRequest.cY * viewport.zoomY);
        float normCenterY = centerY + (EngineConfig.currentY * 2.0f * renderRequest.cY);
        // With cX 100 and zoom and offsets 0, requestY 150, depth 2 and width 200 give (150 - 100)
        // * 2 / 200 = 0.5.
        float normX = (requestY - normCenterX) * depth / viewport.width / 1.0f;
        float normY = (height - normCenterY) * depth / viewport.height / 1.0f;

        outBounds.set(normX, normY, depth);
        return outBounds;
    }
}
