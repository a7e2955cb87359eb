/*
 * Describes one render target of a given size, numbered from a static counter, and sets up a
 * GlRenderer for it when constructed. Only the size, center, id, indices and transform are kept by
 * Java serialization; every transient field comes back as null, false or 0. The static glState
 * records whether the last construction got a GL object. finalize prunes finalized visibility
 * caches and then unregisters this request from the rest.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RenderRequest implements Serializable {
	public static long nextId = 0;

	 public transient GlRenderer renderer = null;
	 public transient boolean active = false;
	 public transient Texture shape = null;
	 public transient long timestamp = 0;
	 public transient ArrayList<VisibilityCache> visibilityLists = new ArrayList<>(2);
	 public transient ArrayList<ThreadCallback> listeners = new ArrayList<>(1);
	 public int width;
	 public int height;
	 public float cX;
	 public float cY;
	 public Long id = null;
	 public int layerIndex = -1;
	 public int groupIndex = -1;
	 public 
	 RGBColor transform = new RGBColor();
	 public transient RGBColor clearColor = new RGBColor();
	 public transient List<RenderResource> textures = new ArrayList<>();
	 /** Counts the frames drawn, except while frozen. */
	 public transient long frameCount = 0;
	 public transient boolean frozen = false;

	 public static int glState = 0;
	/**
	 * @param gl The current GL object, may be null.
	 * @param w Width.
	 * @param h Height.
	 */
	public RenderRequest(GL10 gl, int w, int h) {
		
		// The counter is shared by all instances, so ids follow construction order: the first
		// request gets 0, the next 1.
		this.id = Long.valueOf(nextId);
		nextId++;
		this.width = w;
		this.height = h;
		// For w = 640 and h = 480 the center is (320.0, 240.0); odd sizes give half values, such
		// as 2.5 for w = 5.
		this.cX = (w*0.5f);
		this.cY = (h*0.5f);

		try {
			// If init throws, the exception is only logged and construction still finishes with
			// that renderer in place.
			RenderRequest.glState = 0;
			this.renderer = new GlRenderer();
			this.renderer.init(gl, this.width, this.height);
		} catch (Exception e) {
			EngineLog.logException(e, 0);
		}
		
		// Set after the try block, so a failed init still yields 1 for a GL object and 2 for null.
		if(gl != null)
			RenderRequest.glState = 1;
		else
			RenderRequest.glState = 2;
	}

	public final void removeDisposedVisibility() {
		// After deserialization this transient list is null, so it is recreated before use.
		if(this.visibilityLists == null)
			this.visibilityLists = new ArrayList<>(2);
		
		List<VisibilityCache> toBeRemoved = null;
		// Finalized caches are gathered first and removed afterwards, so the indexes stay valid
		// during the scan.
		for(int i = 0; i < this.visibilityLists.size(); i++) {
			VisibilityCache currentCache = this.visibilityLists.get(i);
			if(currentCache.finalized){
				if(toBeRemoved == null)
					toBeRemoved = new ArrayList<>();
				toBeRemoved.add(currentCache);
			}
		}
		
		if(toBeRemoved != null) {
			for(int i = 0; i < toBeRemoved.size(); i++) {
				this.visibilityLists.remove(toBeRemoved.get(i));
			}
		}
	}
	
	public final void unregisterVisibility() {
		try {
			// Any exception, such as the null list left by deserialization, ends the whole loop
			// and is logged once at level 1.
			for(int i = 0; i < this.visibilityLists.size(); i++) {
				VisibilityCache visList = this.visibilityLists.get(i);
				Object ocm = visList.visibilityLists.remove(this.id);
				if(ocm != null) {
					EngineLog.log("Visibility lists disposed!", 2);
				}
			}
		} catch(Exception e) {
			EngineLog.log("Couldn't unregister visibility list!", 1);
		}
	}

	@Override
	public void finalize()
    {
		// Pruning first also recreates a null list, so unregistering then walks only live caches.
		this.removeDisposedVisibility();
		this.unregisterVisibility();
    }

	/** Drops the listeners and the visibility lists of this request. */
	public final void clearAll() {
		this.listeners.clear();
		this.visibilityLists.clear();
	}
}
