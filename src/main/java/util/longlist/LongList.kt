/*
 * Growable list of primitive longs backed by a LongArray. size marks how many leading slots are in
 * use, and slots past size may hold stale values. Appends grow the array when it is full, contains
 * is a linear scan, and removeAt shifts later elements left.
 */
package util.longlist

class LongList(capacity: Int = 32) {
    var elements: LongArray = LongArray(capacity)
    var size: Int = 0 // logical size

    fun add(element: Long) {
        // With capacity 32, the 33rd add copies into a 64-slot array. maxOf(size + 1, ...) lets a
        // list created with capacity 0 grow to 1.
        if (size == elements.size) {
            elements = elements.copyOf(maxOf(size + 1, size * 2))
        }
        elements[size++] = element
    }

    /**
     * Appends only values not already present, so each call scans the whole list first.
     */
    fun addIfAbsent(element: Long) {
        if (!contains(element)) {
            if (size >= elements.size) {
                elements = elements.copyOf(maxOf(size + 1, elements.size * 2))
            }
            elements[size] = element
            if (size >= this.size) this.size++
        }
    }

    fun addAll(elements: LongArray) {
        val newSize = this.size + elements.size
        // Grows to whichever is larger, double the capacity or the exact size needed. For example,
        // 32 slots holding 30 elements plus 40 more become 70 slots.
        if (newSize > this.elements.size) {
            this.elements = this.elements.copyOf(maxOf(this.elements.size * 2, newSize))
        }
        System.arraycopy(elements, 0, this.elements, this.size, elements.size)
        this.size = newSize
    }

    fun contains(element: Long): Boolean {
        for (i in 0 until size) {
            if (elements[i] == element) return true
        }
        return false
    }

    operator fun get(index: Int): Long {
        // Bounds are checked against size rather than the array length, so spare capacity cannot
        // be read.
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        return elements[index]
    }

    fun removeAt(index: Int) {
        // An index at or past size is ignored without error. The last slot freed by the shift
        // keeps its old value but now lies outside size.
        if (index < size) {
            for (i in index until size - 1) {
                elements[i] = elements[i + 1]
            }
            size--
        }
    }
}
