/*
 * Abstract base type with no members; subclasses gain nothing from it but the common type.
 */
package executor;

public abstract class BaseTaskExecutor {
}
