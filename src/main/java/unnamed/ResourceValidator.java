package unnamed;

public final class ResourceValidator implements Mapper {

    @Override
    public Object transform(Object input) {
        // The cast comes first, so a wrong input type fails before the state check.
        vg.ImageResource candidate2 = (vg.ImageResource) input;
        // Fails with a NullPointerException while no state is present
        if (StateHolder.state.current() == null) {
            throw null;
        }
        return candidate2;
    }

}
