/*
 * Keeps the full generic type List<MeineListe> so that Gson can rebuild the lists json as typed
 * objects.
 */
package app.lists

import ch.qualadex.florabox.myjson.MeineListe
import com.google.gson.reflect.TypeToken

class ListsTypeToken : TypeToken<List<MeineListe>>()
