package unnamed;

/**
 * A pool of arrays: get and fetch both take a size and the array class; remove takes a position.
 */
public  interface Storage {
    <T> T get(int size, Class<T> arrayClass);

    <T> void put(T array);

    void remove(int position);

    void clear();

    <T> T fetch(int size, Class<T> arrayClass);
}
