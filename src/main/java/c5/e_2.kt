package c5

import e4.s0_2

import java.io.Serializable

internal class e_2<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var d_3: (() -> T)? = initializer
    /**
     * s0_2.b marks the value as not yet computed. The field is volatile so that the unlocked read
     * in value sees a fully published value.
     */
    @Volatile private var e: Any? = s0_2.b
    private val f = this

    override val value: T get() {
        val _v1 = e
        if (_v1 !== s0_2.b) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        // Double-checked initialization under the lock
        return synchronized(f) {
            val _v2 = e
            if (_v2 !== s0_2.b) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
            } else {
                val typedValue = d_3!!()
                e = typedValue
                // The initializer runs once and is then released. The !! above holds because d_3
                // is cleared only after e is set.
                d_3 = null
                typedValue
            }
        }
    }

    override fun isInitialized(): Boolean = e !== s0_2.b

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
