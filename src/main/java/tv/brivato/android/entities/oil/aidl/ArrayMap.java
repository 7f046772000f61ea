package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Small map that can cross processes, used to pass oil type / item id pairs over the IOilService
 * binder. Entries are kept sorted by key hash in "hashes"; "array" holds key and value of entry i
 * at 2*i and 2*i+1. "capacity" is the number of entry slots allocated and "size" the number in
 * use. ArrayMapCreator reads the fields back in the order writeToParcel writes them.
 */
public class ArrayMap<K, V> implements Parcelable {

    public static final Creator<ArrayMap> CREATOR = new ArrayMapCreator();

    int capacity;
    int[] hashes;
    Object[] array;
    int size;

    public ArrayMap() {
        hashes = new int[0];
        array = new Object[0];
    }

    public int size() {
        return size;
    }

    /**
     * index << 1 is 2*index, and index must be below size. Entries come out in hash order, not
     * insertion order.
     */
    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) array[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) array[(index << 1) + 1];
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOf(key);
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    /**
     * Replaces the value of an existing key and returns the old one; otherwise inserts the entry
     * at its hash position, growing the slots when full, and returns null.
     */
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        // A null key is stored under hash 0, next to any key whose hashCode is 0.
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            int valueIndex = (index << 1) + 1;
            V old = (V) array[valueIndex];
            array[valueIndex] = value;
            return old;
        }
        // Turns the negative result back into the insert position: ~(-3) is 2.
        index = ~index;
        // The fields are not final and can be null, so start again from empty arrays.
        if (hashes == null || array == null) {
            hashes = new int[0];
            array = new Object[0];
            capacity = 0;
        }
        if (size >= hashes.length) {
            // Grows to 4 slots first, then by half each time: 4, 6, 9, 13.
            int newCapacity = size < 4 ? 4 : size + (size >> 1);
            int[] newHashes = new int[newCapacity];
            Object[] newArray = new Object[newCapacity << 1];
            System.arraycopy(hashes, 0, newHashes, 0, size);
            System.arraycopy(array, 0, newArray, 0, size << 1);
            hashes = newHashes;
            array = newArray;
            capacity = newCapacity;
        }
        // Shifts the tail one entry right to keep hashes ascending; in array each entry takes two
        // slots.
        if (index < size) {
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }
        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    private int indexOf(Object key) {
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    /**
     * Position of the key, or the bitwise complement of the position where it would be inserted.
     */
    private int indexOf(Object key, int hash) {
        // ~0 is -1, meaning insert at position 0.
        if (size == 0 || hashes == null) {
            return ~0;
        }
        int lo = 0;
        int hi = size - 1;
        int found = -1;
        while (lo <= hi) {
            // >>> 1 keeps the midpoint non-negative even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            if (hashes[mid] < hash) {
                lo = mid + 1;
            } else if (hashes[mid] > hash) {
                hi = mid - 1;
            } else {
                found = mid;
                break;
            }
        }
        if (found < 0) {
            // The hash is absent, and lo is the position that keeps the hashes sorted.
            return ~lo;
        }
        // Several keys can share a hash: look on both sides of the hit.
        int end;
        for (end = found; end < size && hashes[end] == hash; end++) {
            if (equal(key, array[end << 1])) {
                return end;
            }
        }
        for (int i = found - 1; i >= 0 && hashes[i] == hash; i--) {
            if (equal(key, array[i << 1])) {
                return i;
            }
        }
        // A new key goes after the last entry sharing its hash, so equal hashes stay together.
        return ~end;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes capacity, hash array, value array and size, the order ArrayMapCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(capacity);
        dest.writeIntArray(hashes);
        // Every key and value must be a type Parcel can write, or writing fails at runtime.
        dest.writeArray(array);
        dest.writeInt(size);
    }

    @Override
    public String toString() {
        if (size == 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(size * 16);
        sb.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i)).append('=').append(valueAt(i));
        }
        sb.append('}');
        return sb.toString();
    }
}
