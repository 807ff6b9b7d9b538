/*
 * Maps int keys to objects with two parallel arrays whose first size keys stay sorted, so lookups
 * can binary-search them. put inserts at the search position and shifts later entries right.
 * append adds past the end when the key exceeds every stored key, and defers to put otherwise. A
 * TOMBSTONE value marks an empty slot, which get skips and put can refill.
 */
package app.collect;

/**
 * Sparse mapping from int keys to objects, with the keys kept in ascending order.
 */
public final class SparseObjectArray implements Cloneable {
    /**
     * Marker for a slot with no entry, compared by identity.
     */
    public static final Object TOMBSTONE = new Object();

    /**
     * Ascending in slots 0 to size - 1; later slots are spare capacity.
     */
    public int[] keys;
    public int size;
    public Object[] values;

    public SparseObjectArray() {
        // Initial capacity: smallest size of the form (1 << n) - 12 that holds 40 bytes
        int n = 4;
        int capacity;
        // Tries n = 4, 5 and 6, which give 4, 20 and 52; 52 is the first to reach 40, so both
        // arrays start with 13 slots.
        while (true) {
            capacity = 40;
            if (n >= 32) {
                break;
            }
            capacity = (1 << n) - 12;
            if (40 <= capacity) {
                break;
            }
            n++;
        }
        this.keys = new int[capacity / 4];
        this.values = new Object[capacity / 4];
    }

    public final void append(int key, Object value) {
        // A key at or below the last one would break the order, so put places it or replaces an
        // equal key.
        if (this.size != 0 && key <= this.keys[this.size - 1]) {
            put(key, value);
            return;
        }
        if (this.size >= this.keys.length) {
            // Picks the first (1 << i) - 12 that is at least 4 per slot for size + 1 entries: a
            // full array at size 13 asks for 56 and gets 116, so 29 slots.
            int n = (this.size + 1) * 4;
            for (int i = 4; i < 32; i++) {
                int n2 = (1 << i) - 12;
                if (n <= n2) {
                    n = n2;
                    break;
                }
            }
            int[] iArr = new int[n / 4];
            Object[] objArr = new Object[n / 4];
            System.arraycopy(this.keys, 0, iArr, 0, this.keys.length);
            System.arraycopy(this.values, 0, objArr, 0, this.values.length);
            this.keys = iArr;
            this.values = objArr;
        }
        this.keys[this.size] = key;
        this.values[this.size] = value;
        this.size += 1;
    }

    @Override
    public final SparseObjectArray clone() {
        try {
            SparseObjectArray sparseObjectArray = (SparseObjectArray) super.clone();
            // Copies the arrays so the clone's edits do not reach this instance; the stored
            // objects stay shared.
            sparseObjectArray.keys = (int[]) this.keys.clone();
            sparseObjectArray.values = (Object[]) this.values.clone();
            return sparseObjectArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final Object get(int key, Integer defaultValue) {
        key = java.util.Arrays.binarySearch(this.keys, 0, this.size, key);

        if (key >= 0) {
            if (this.values[key] != TOMBSTONE) {
                return this.values[key];
            }
        }

        // Also returned when the key's slot holds TOMBSTONE.
        return defaultValue;
    }

    public final void put(int n, Object obj) {
        int a = java.util.Arrays.binarySearch(this.keys, 0, this.size, n);
        if (a >= 0) {
            this.values[a] = obj;
            return;
        }
        // Negative result is the complement of the insertion point
        a = ~a;
        if (a < this.size) {
            // A tombstoned slot at the insertion point can take the new key without breaking the
            // order, since the key sits between its neighbours.
            if (this.values[a] == TOMBSTONE) {
                this.keys[a] = n;
                this.values[a] = obj;
                return;
            }
        }
        if (this.size >= this.keys.length) {
            int n2 = (this.size + 1) * 4;
            for (int i = 4; i < 32; i++) {
                int n3 = (1 << i) - 12;
                if (n2 <= n3) {
                    n2 = n3;
                    break;
                }
            }
            int[] iArr = new int[n2 / 4];
            Object[] objArr = new Object[n2 / 4];
            System.arraycopy(this.keys, 0, iArr, 0, this.keys.length);
            System.arraycopy(this.values, 0, objArr, 0, this.values.length);
            this.keys = iArr;
            this.values = objArr;
        }
        // Opens a gap at a by shifting later entries one slot right; this is not needed when
        // inserting at the end.
        if (this.size - a != 0) {
            System.arraycopy(this.keys, a, this.keys, a + 1, this.size - a);
            System.arraycopy(this.values, a, this.values, a + 1, this.size - a);
        }
        this.keys[a] = n;
        this.values[a] = obj;
        this.size += 1;
    }

    @Override
    public final String toString() {
        if (this.size <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i]);
            sb.append('=');
            Object obj = this.values[i];
            // A self-reference prints as a label rather than recursing into toString.
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
