/*
 * Growable list of primitive ints. It appends into a backing array that starts with 10 slots and
 * copies into a larger one when full.
 */
package unnamed;

public class IntArrayList {
    public int[] elements;
    public int size;

    public IntArrayList(){
        elements = new int[10];
        size = 0;
    }

    public void add(int value) {
        int[] tmpArr;
        if (size >= elements.length) {
            // Grows by the current size but by no more than 32768 slots. For example, 10 becomes
            // 20, while 40000 becomes 72768.
            tmpArr = new int[size + Math.min(32768, size)];
            System.arraycopy(elements, 0, tmpArr, 0, size);
            elements = tmpArr;
        }
        elements[size++] = value;
    }

    public int get(int idx) {
        if(idx >= size) throw new ArrayIndexOutOfBoundsException(idx);
        return elements[idx];
    }
}
