/*
 * Looks up Slots by int index; each Slot holds one mutable Entry with an int state.
 */
package app.store;

public interface SlotStore {
    Slot getSlot(int index);

    final class Slot {
        public Entry entry;
    }

    final class Entry {
        public int state;
    }
}
