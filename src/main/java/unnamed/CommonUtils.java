/*
 * Static helpers for hex encoding, main-thread checks by Looper comparison, null-tolerant equality
 * and hashing, bitmap memory estimates and small collection factories. The only shared state is
 * hexBuffer, which bytesToHex fills while holding its monitor; the other methods keep nothing
 * between calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * 工具类集合
 */
public final class CommonUtils {
  public static final char[] hexDigits = "0123456789abcdef".toCharArray(); //用于生成16进制的字符
  public static final char[] hexBuffer = new char[64]; //HexBuffer缓存

  @NonNull
  public static String bytesToHex(@NonNull final byte[] bytes) { //byte数组转16进制字符串
    // Locking hexBuffer stops concurrent calls from interleaving digits in the shared array. Each
    // byte fills two slots, high nibble first: byte -85 masks to 171, 171 >>> 4 = 10 gives 'a',
    // and 171 & 0x0f = 11 gives 'b'.
    synchronized (hexBuffer) {
      char[] buffer = hexBuffer;
      for (int i = 0; i < bytes.length; i++) {
        //进行按位与运算依次得出2位16进制。
        final int bval = bytes[i] & 0xff;
        buffer[i * 2 + 0] = hexDigits[bval >>> 4];
        buffer[i * 2 + 1] = hexDigits[bval & 0x0f];
      }
      return new String(buffer);
    }
  }

  public static boolean isNotMainThread() { //判断当前是否在非主线程
    return !isMainThread();
  }

  public static boolean isMainThread(){//判断当前是否在主线程
    // Looper.myLooper() returns null on a thread without a Looper, so such threads count as not
    // main.
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Nullsafe equivalent of {@code a.equals(b)}.
   */
  public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)//目标版本
  public static int getBitmapAllocationSize(@NonNull Bitmap bitmap) {
    if (bitmap.isRecycled()) { //已经回收的bitmap
      throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());

    }

    // If getAllocationByteCount throws NullPointerException, the size falls back to height times
    // row bytes, e.g. 100 rows of 400 bytes gives 40000.
    try {
      return bitmap.getAllocationByteCount();  //获取占用空间
    } catch (NullPointerException e) {
      // Do nothing.
    }

    //计算图片占用大小
    return bitmap.getHeight() * bitmap.getRowBytes();
  }

  /**
   * 获取一张bitmap所占的内存大小
   * @return the total byte size of width x height pixels
   */
  public static int getBitmapByteSize(int width, int height, @Nullable Bitmap.Config config) {
    int bytesPerPixel;
    // A null config is sized as ARGB_8888; 100 x 50 in RGB_565 gives 2 * 100 * 50 = 10000 bytes.
    Bitmap.Config bitmapConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
    switch (bitmapConfig) {
      case ALPHA_8: //一个像素占1字节
        bytesPerPixel = 1;
        break;
      case RGB_565: //一个像素2字节
      case ARGB_4444: //一个像素2字节
        bytesPerPixel = 2;
        break;
      case RGBA_F16://一个像素8字节
        bytesPerPixel = 8;
        break;
      case ARGB_8888: //一个像素4字节
      default:
        bytesPerPixel = 4;//一个像素4字节
        break;
    }
    return bytesPerPixel * width * height;
  }

  /** Returns true if both are null or equal; a {@link ValueEquatable} first parameter decides by itself. */
  public static boolean equalsWithDelegate(@Nullable Object first, @Nullable Object second) {//判断两个对象是否相等，ValueEquatable 使用其自身的比较
    if (first == null) {
      return second == null;
    }
    // Only the first argument's type is checked, so swapping the arguments can change the result
    // when only the second is a ValueEquatable.
    if (first instanceof ValueEquatable) {
      return ((ValueEquatable) first).valueEquals(second);
    }
    return first.equals(second);
  }

  //要求主线程
  public static void assertMainThread() {
    if (!isMainThread()) {
      throw new IllegalArgumentException("You must call this method on the main thread");
    }
  }

  @NonNull
  public static <T> Queue<T> newQueue(int size) { //创建一个ArrayDeque
    return new ArrayDeque<T>(size);
  }

  public static int hashFloat(float value) {  //float转Bits加上527 (17 * 31)
    // floatToIntBits keeps 0.0f and -0.0f apart, so they hash differently; 0.0f gives 527.
    int result = 527 + Float.floatToIntBits(value);
    return result;
  }

  public static int combineHash(@Nullable Object o, int seed) { //集合hash值 31 x
    final int PRIME = 31;//一般选择素数
    return (PRIME * seed + (o == null ? 0 : o.hashCode()));
  }

  public static boolean bothPositive(int width, int height) {
    // Integer.MIN_VALUE 也视为已设置的尺寸
    boolean isSizeSet = width > 0 || width == Integer.MIN_VALUE;
    return isSizeSet && (height > 0 || height == Integer.MIN_VALUE);
  }

  @NonNull
  public static <T> List<T> copyNonNull(@NonNull Collection<T> source) {//复制一个非空集合
    List<T> result = new ArrayList<>(source.size());
    for (T item : source) {
      if (item != null) {
        result.add(item);
      }
    }
    return result;
  }
}
