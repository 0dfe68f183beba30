/*
 * Supplies two fragments, a main one and a secondary one, for hosts to embed.
 */
package app.service.api

import androidx.fragment.app.Fragment

interface GoogleService {

    fun getMainFragment(): Fragment

    fun getSecondaryFragment(): Fragment
}
