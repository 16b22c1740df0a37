/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack. release pushes an
 * element at index count, and acquire pops the most recently released one.
 */
package app.util;

import app.store.Poolable;
import app.store.SlotStore;

public class ObjectPool<T> implements Poolable {
    public final Object[] items;
    public int count;

    public ObjectPool(int maxPoolSize){
        if(maxPoolSize <= 0)
            throw new IllegalArgumentException("The max pool size must be > 0");
        items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    public T acquire(){
        // Returns null when empty. For example, after releasing A and then B, acquire returns B,
        // then A, then null.
        if(count > 0){
            int lastPooledIndex = count - 1;
            T instance = (T) items[lastPooledIndex];
            items[lastPooledIndex] = null;
            count--;
            return instance;
        }

        return null;
    }

    public boolean release(T element){
        boolean found = false;
        // Duplicates are detected by identity (==), not equals, with a linear scan.
        for(int i=0; i < count; i++){
            if(items[i] == element){
                found = true;
                break;
            }
        }

        if(found)
            throw new IllegalStateException("Already in the pool!");

        if(count < items.length){
            items[count] = element;
            ++count;
            return true;
        }

        // When the pool is full, the element is not kept and false is returned.
        return false;
    }

    @Override
    public final Object call(){
        // Treats the backing storage as a slot store and sets the state of the slot at the current count to 5.
        ((SlotStore) (Object) items).getSlot(count).entry.state = 5;
        return null;
    }
}
