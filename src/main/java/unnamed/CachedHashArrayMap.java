/*
 * Remembers the map's hash code after the first hashCode call; each overridden mutator resets the
 * cache to 0 so the next call recomputes it.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

final public class CachedHashArrayMap<K, V> extends ArrayMap<K, V> {

  // cached value of #hashCode()
  public int cache;

  @Override
  public void clear() {
    cache = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    // 0 doubles as "not computed", so a map whose real hash is 0 recomputes on every call.
    if (this.cache == 0) {
      this.cache = super.hashCode();
    }
    return this.cache;
  }

  @Override
  public V put(K key, V value) {
    cache = 0;
    return super.put(key, value);
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
    cache = 0;
    super.putAll(map);
  }

  @Override
  public V removeAt(int index) {
    cache = 0;
    return super.removeAt(index);
  }

  @Override
  public V setValueAt(int index, V value) {
    cache = 0;
    return super.setValueAt(index, value);
  }
}
