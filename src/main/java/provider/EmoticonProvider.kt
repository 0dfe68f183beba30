/*
 * Supplies the array of emoticon sources that a keyboard is built from.
 */
package provider

import tab.EmoticonSource

//提供者
interface EmoticonProvider {
    fun getEmoticonSources(): Array<EmoticonSource>
}
