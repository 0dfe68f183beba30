/*
 * Stores a string array as one comma-joined string and splits it back; null stays null both ways.
 */
package me.zennerel.model.db.typeconverter

class TagsConverter {

    fun getTags(tags: String?): Array<String>? {
        if (tags != null) {
            return tags.split(',').toTypedArray()
        }
        return null
    }

    fun setTags(tags: Array<String>?): String? {
        return tags?.joinToString(",")
    }

}
