/*
 * Empties the given object in place as a List; a non-List argument fails the cast.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class ListClearer implements Resettables.Resettable {

  @Override
  public void reset(@NonNull Object object) {
    List<?> list = (List) object;
    list.clear();
  }
}
