/*
 * Heap node; IndexedHeap keeps index current and sets it to -1 on removal.
 */
package app.edge.penalty;

/**
 * An element of an IndexedHeap: its key, its value and its place in the heap.
 */
class HeapEntry {
   Object key;
   final Object value;
   int index;

   HeapEntry(Object key, Object value, int index) {
      this.key = key;
      this.value = value;
      this.index = index;
   }
}
