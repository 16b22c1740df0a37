/*
 * Two thin wrappers that hand an integer or float size, possibly null, unchanged to the bundle's
 * matching put call.
 */
package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**规范[android.os.Bundle.putSize]*/
fun putSize(bundle: Bundle, key: String, size: Size?) {
	bundle.putSize(key, size)
}

/**规范[android.os.Bundle.putSizeF]*/
fun putSizeF(bundle: Bundle, key: String, sizeF: SizeF?) {
	bundle.putSizeF(key, sizeF)
}
