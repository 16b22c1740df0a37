/*
 * Subclasses decide how createRandom builds each java.util.Random instance.
 */
package app.platform

import java.util.Random

abstract class PlatformRandom {
    abstract fun createRandom(): Random
}
