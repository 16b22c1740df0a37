package app.listeners2

import androidx.lifecycle.t_2

/**
 * Each call yields a new instance, used once by lazy.
 */
object CharSequenceLiveDataFactory : () -> t_2<CharSequence> {
    override fun invoke() = t_2<CharSequence>()
}
