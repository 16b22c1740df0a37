package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.throwOnFailure

/**
 * Kontinuität, die beim ersten Fortsetzen [block] mit [receiver] und sich selbst als Kontinuität aufruft
 * und beim zweiten Fortsetzen das übergebene Ergebnis zurückgibt.
 */
class SuspendBlockContinuation(
    completion: Continuation<Any?>,
    val block: Function2<Any?, Continuation<Any?>, Any?>, val receiver: Any?) :
    ContinuationImpl(completion) {

    // Zu Beginn steht der Fortsetzungs-Zustand 0.
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? = when(state) {

        // Das ist der Anfangszustand des Objekts.
        0 -> {
            // The state is advanced before block runs, so the next resume returns the result
            // rather than calling block again.
            state = 1
            result.throwOnFailure()
            // Ruft den Block mit dem Empfänger und dieser Kontinuität auf.
            block(receiver, this)
        }
        // Zweites Fortsetzen: das Ergebnis wird unverändert zurückgegeben.
        1 -> {
            // Any further resume reaches the else branch and throws.
            state = 2
            result.throwOnFailure()
            result.getOrNull()
        }

        else -> error("This coroutine had already completed")
    }
}
