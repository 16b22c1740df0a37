/*
 * Supplies the calling thread's ThreadLocalRandom instance instead of creating a new Random.
 */
package app.random

import app.platform.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandom() {
    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
