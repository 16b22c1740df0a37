package ch.qualadex.florabox.ui.home

import ch.qualadex.florabox.myjson.MeineListe
import z4.a_2

/**
 * Type token for a list of MeineListe entries.
 */
internal class MeineListeTypeToken : a_2<List<MeineListe?>?>()
