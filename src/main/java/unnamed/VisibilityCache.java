package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps a pool of RenderCaches for each request id. A record is free for reuse when its
 * renderId differs from the request's current renderId.
 */
public class VisibilityCache implements Serializable {

    public HashMap<Long, ArrayList<RenderCache>> visibilityLists = new HashMap<>();
    public boolean finalized=false;

    public RenderCache findOrCreateVisibility(RenderRequest request, RenderCache currentVisRes) {
        ArrayList<RenderCache> pool = visibilityLists.get(request.id);
        // On first sight of an id, this cache registers itself with the request once and adopts
        // the caller's record as the pool's first entry.
        if(pool==null) {
            request.removeDisposedVisibility();
            if(!request.visibilityLists.contains(this)) {
                request.visibilityLists.add(this);
            }
            pool = new ArrayList<>(3);
            pool.add(currentVisRes);
            visibilityLists.put(request.id, pool);
            currentVisRes.renderId=request.frameCount;
            return currentVisRes;
        }

        RenderCache visibleEntities=null;
        //Look through the set to find one that is not rendered (has a different number if comparing this result
        //with the result that is stored in the visibility list
        for(int i=0; i<pool.size(); i++) {
            RenderCache record = pool.get(i);
            if(record.renderId !=request.frameCount) { //Found a free result!
                visibleEntities = record;
                break;
            }
        }

        //If no free result is found, we will need to create our own
        if(visibleEntities==null) {
            visibleEntities=new RenderCache(currentVisRes.capacity);
            pool.add(visibleEntities);
            EngineLog.log("Additional visibility list ("+pool.size()+") created with size: "+currentVisRes.capacity, 2);
        }
        visibleEntities.renderId = request.frameCount;
        return visibleEntities;
    }

    @Override
    public void finalize() {
        finalized = true;
    }
}
