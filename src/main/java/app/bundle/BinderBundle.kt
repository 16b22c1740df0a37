/*
 * Passes a binder, which may be null, straight into the bundle under the key.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

/**规范[android.os.Bundle.putBinder]*/
fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
	bundle.putBinder(key, binder)
}
