package unnamed;

/**
 * get and fetch both take an int tag and the expected class; remove takes a position.
 */
public  interface Storage {
    <ResourceMetadata> ResourceMetadata get(int tag, Class<ResourceMetadata> clz);

    <ResourceMetadata> void put(ResourceMetadata meta);

    void remove(int position);

    void clear();

    <ResourceMetadata> ResourceMetadata fetch(int tag, Class<ResourceMetadata> clz);
}
