package app.listeners2

import androidx.lifecycle.t_2

/**
 * Returns a new instance per call; lazy calls it once.
 */
object StringLiveDataFactory : () -> t_2<String> {
    override fun invoke(): t_2<String> {
        return t_2()
    }
}
