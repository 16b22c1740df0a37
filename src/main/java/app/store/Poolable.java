/*
 * A no-argument call that returns an Object and declares no checked exceptions.
 */
package app.store;

public interface Poolable {
    Object call();
}
