/*
 * Stores floats as raw bit patterns in a growable int array and keeps a running checksum of those
 * bits. Only append updates the checksum, so equals, hashCode and toString stay consistent only
 * while the series is built through append.
 */
package unnamed;

/**
 * Defines a sequence of floating point values
 */
public class FloatSeries implements Comparable
{
   public int values[] = null;
   public int size = 0;
   public int checksum = 0;
   
   /**
    * Creates a new float series
    */
   public FloatSeries()
   {
      this(4);
   }
   
   public FloatSeries(int capacity)
   {
      values = new int[capacity];
   }
   
   /**
    * Append a float to the series
    * @param f The float value to append
    */
   public void append(float f)
   {
      // Raw bits keep distinct NaN payloads distinct, and keep 0.0f apart from -0.0f.
      int tmp = Float.floatToRawIntBits(f);
      if (size == values.length)
      {
         // Doubling the capacity keeps appends amortised constant time; the default capacity of 4
         // grows to 8, then 16.
         int temp[] = new int[values.length*2];
         for (int i=0; i < size; ++i)
            temp[i] = values[i];
         values = temp;
      }
      values[size++] = tmp;
      // Odd positions add and even ones subtract, so appending bits 5 then 3 gives a checksum of 5
      // - 3 = 2.
      if ((size & 1) == 1)
         checksum += tmp;
      else
         checksum -= tmp;
   }
   
   public int compareTo(Object o)
   {
      FloatSeries fs = (FloatSeries)o;
      if (size == fs.size)
      {
         int tmp[] = fs.values;
         for (int i=0; i < size; ++i)
         {
            int sub = Integer.compare(values[i], tmp[i]);
            if (sub != 0)
               return sub;
         }
         return 0;
      }
      else
      {
         // Shorter series sort first whatever their content; equal sizes compare element by
         // element as signed ints.
         return size - fs.size;
      }
   }
   
   public boolean equals(Object o)
   {
      boolean res = false;
      // A checksum mismatch rejects cheaply; a match still compares every element.
      if ((o instanceof FloatSeries) &&
          (size == ((FloatSeries)o).size) &&
          (checksum == ((FloatSeries)o).checksum))
      {
         res = true;
         int tmp[] = ((FloatSeries)o).values;
         for (int i=0; i < size; ++i)
            res &= (values[i] == tmp[i]);
      }
      return res;
   }
   
   public int hashCode()
   {
      return checksum;
   }
   
   public String toString()
   {
      return String.valueOf(checksum);
   }
}
