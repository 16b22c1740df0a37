package ch.qualadex.florabox.ui.home

import ch.qualadex.florabox.myjson.MeineListe
import com.google.gson.reflect.TypeToken

/**
 * Type token for a list of MeineListe entries.
 */
internal class MeineListeTypeToken : TypeToken<List<MeineListe?>?>()
