/*
 * Keeps HeapEntry objects in an array-backed binary min-heap, ordered by the comparator applied to
 * their keys. The children of slot i are 2i+1 and 2i+2. Every move goes through place, which also
 * writes the entry's index. A caller that keeps the entry returned by insert can therefore remove
 * it or change its key in logarithmic time, without searching.
 */
package app.edge.penalty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Binary min-heap whose entries know their place, so they can be removed or given a new key.
 */
class IndexedHeap {
   private final Comparator order;
   private ArrayList heap;

   IndexedHeap(int capacity, Comparator order) {
      this.order = order;
      this.heap = new ArrayList(capacity);
   }

   HeapEntry insert(Object key, Object value) {
      HeapEntry entry = new HeapEntry(key, value, heap.size());
      heap.add(entry);
      up(entry.index);
      return entry;
   }

   boolean isEmpty() {
      return heap.isEmpty();
   }

   /**
    * The entry with the smallest key, or null when empty.
    */
   HeapEntry peek() {
      return heap.isEmpty() ? null : (HeapEntry) heap.get(0);
   }

   void removeEntry(HeapEntry entry) {
      int i = entry.index;
      // The last entry is taken out and fills the gap. When the removed entry was the last one,
      // nothing needs to move.
      HeapEntry last = (HeapEntry) heap.remove(heap.size() - 1);
      if (last != entry) {
         place(last, i);
         // The moved entry may be larger than its new children or smaller than its new parent, so
         // it is sifted down first. It is then sifted up from wherever down left it, which up
         // reads from last.index.
         down(i);
         up(last.index);
      }
      // -1 marks the entry as no longer in the heap.
      entry.index = -1;
   }

   void updateEntry(HeapEntry entry, Object key) {
      entry.key = key;
      // A new key may be smaller or larger than the old one, so both directions are tried and at
      // most one of them moves the entry. down reads entry.index after up has updated it.
      up(entry.index);
      down(entry.index);
   }

   void clear() {
      heap.clear();
   }

   /**
    * The values in heap order.
    */
   List entries() {
      ArrayList values = new ArrayList(heap.size());
      for (int i = 0; i < heap.size(); i++) values.add(((HeapEntry) heap.get(i)).value);
      return values;
   }

   private void up(int i) {
      while (i > 0) {
         int parent = (i - 1) / 2;
         if (less(i, parent)) {
            swap(i, parent);
            i = parent;
         } else {
            return;
         }
      }
   }

   private void down(int i) {
      while (true) {
         int child = 2 * i + 1;
         if (child >= heap.size()) return;
         // Picks the smaller child. On equal keys the left child is kept.
         if (child + 1 < heap.size() && less(child + 1, child)) child++;
         // Stops when the smaller child is not strictly less, so equal keys are never swapped.
         if (!less(child, i)) return;
         swap(i, child);
         i = child;
      }
   }

   private boolean less(int i, int j) {
      return order.compare(((HeapEntry) heap.get(i)).key, ((HeapEntry) heap.get(j)).key) < 0;
   }

   private void swap(int i, int j) {
      HeapEntry a = (HeapEntry) heap.get(i);
      place((HeapEntry) heap.get(j), i);
      place(a, j);
   }

   private void place(HeapEntry entry, int i) {
      heap.set(i, entry);
      entry.index = i;
   }
}
