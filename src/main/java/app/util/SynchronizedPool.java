/*
 * Runs acquire and release under the same lock object, so concurrent callers never interleave
 * updates to count and the array.
 */
package app.util;

public final class SynchronizedPool<T> extends ObjectPool<T>{
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize){
        super(maxPoolSize);
    }

    @Override
    public T acquire(){
        synchronized(lock){
            return super.acquire();
        }
    }

    @Override
    public boolean release(T element){
        synchronized (lock){
            return super.release(element);
        }
    }
}
