/*
 * Groups converters under string keys, with an ordered key list that sets lookup priority.
 * register appends an entry under its key, adding the key at the end of the list if new. The two
 * find methods walk keys in list order and, within a key, entries in registration order,
 * collecting those whose types match. reorderKeys changes which key's converters come first. Every
 * public method synchronizes on the registry.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {

  public final List<String> keys = new ArrayList<>();
  public final Map<String, List<ConverterEntry<?, ?>>> entriesByKey = new HashMap<>();

  /**
   * The listed keys go first in the given order, then each previous key not listed keeps its old
   * relative order; e.g. keys [a, b, c] with orderedKeys [c, x] become [c, x, a, b]. A listed key
   * with no entries stays in the list and lookups skip it.
   */
  public synchronized void reorderKeys(@NonNull List<String> orderedKeys) {
    List<String> currentKeys = new ArrayList<>(keys);
    keys.clear();
    for (String key : orderedKeys) {
      keys.add(key);
    }
    for (String key : currentKeys) {
      if (!orderedKeys.contains(key)) {
        keys.add(key);
      }
    }
  }

  @NonNull
  public synchronized <T, R> List<Class<R>> findOutputClasses(
      @NonNull Class<T> inputType, @NonNull Class<R> outputType) {
    ArrayList<Class<R>> classes = new ArrayList<>();
    for (String key : keys) {
      List<ConverterEntry<?, ?>> entries = entriesByKey.get(key);
      if (entries == null) {
        continue;
      }
      for (ConverterEntry<?, ?> entry : entries) {
        // A class found under several keys or entries is added once, at its first position, while
        // findConverters keeps every match.
        if (entry.matches(inputType, outputType) && !classes.contains(entry.outputType)) {
          // 'entry.matches(inputType, outputType)' ensures cast safety
          @SuppressWarnings("unchecked")
          Class<R> outputClass = (Class<R>) entry.outputType;
          classes.add(outputClass);
        }
      }
    }
    return classes;
  }

  @NonNull
  public synchronized <T, R> List<Converter<T, R>> findConverters(
      @NonNull Class<T> inputType, @NonNull Class<R> outputType) {
    ArrayList<Converter<T, R>> converters = new ArrayList<>();
    for (String key : keys) {
      List<ConverterEntry<?, ?>> entries = entriesByKey.get(key);
      if (entries == null) {
        continue;
      }
      for (ConverterEntry<?, ?> entry : entries) {
        if (entry.matches(inputType, outputType)) {
          // 'entry.matches(inputType, outputType)' ensures cast safety
          @SuppressWarnings("unchecked")
          Converter<T, R> converter = (Converter<T, R>) entry.converter;
          converters.add(converter);
        }
      }
    }
    return converters;
  }

  public synchronized <T, R> void register(
      @NonNull String key,
      @NonNull Converter<T, R> converter,
      @NonNull Class<T> inputType,
      @NonNull Class<R> outputType) {
    List<ConverterEntry<?, ?>> entries = getOrCreateEntries(key);
    entries.add(new ConverterEntry<>(inputType, outputType, converter));
  }

  @NonNull
  public final synchronized List<ConverterEntry<?, ?>> getOrCreateEntries(@NonNull String key) {
    if (!keys.contains(key)) {
      keys.add(key);
    }
    List<ConverterEntry<?, ?>> entries = entriesByKey.get(key);
    if (entries == null) {
      entries = new ArrayList<>();
      entriesByKey.put(key, entries);
    }
    return entries;
  }

  public static class ConverterEntry<T, R> {
    public final Class<T> inputType;
    public final Class<R> outputType;

    public final Converter<T, R> converter;

    public ConverterEntry(
        @NonNull Class<T> inputType, @NonNull Class<R> outputType, Converter<T, R> converter) {
      this.inputType = inputType;
      this.outputType = outputType;
      this.converter = converter;
    }

    /**
     * The entry accepts anything assignable to its input type and produces something assignable to
     * the requested output, so an Object-to-String entry matches a request for Integer to
     * CharSequence.
     */
    public boolean matches(@NonNull Class<?> inputType, @NonNull Class<?> outputType) {
      return this.inputType.isAssignableFrom(inputType)
          && outputType.isAssignableFrom(this.outputType);
    }
  }
}
