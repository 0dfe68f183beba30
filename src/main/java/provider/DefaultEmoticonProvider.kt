/*
 * Default EmoticonProvider. Each getEmoticonSources call returns a new one-element array holding a
 * new DefaultEmoticonSource, and that source reads the shared EmoticonData list.
 */
package provider

import tab.DefaultEmoticonSource
import tab.EmoticonSource

class DefaultEmoticonProvider: EmoticonProvider{
    companion object{
        fun create(): DefaultEmoticonProvider {
            return DefaultEmoticonProvider()
        }
    }

    override fun getEmoticonSources(): Array<EmoticonSource> {
        return arrayOf(DefaultEmoticonSource())
    }
}
