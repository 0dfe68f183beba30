/*
 * Exposes typed SharedPreferences entries (Int, Long, Boolean, String) as Kotlin delegated
 * properties. Each factory picks one of two anonymous ReadWriteProperty objects once, from the
 * encrypt flag. The plain object uses the native typed getters and putters. The encrypt object
 * stores every value as a string through the putEncrypt* functions, passing it through
 * validateValue. It reads the value back through the getEncrypt* functions, which apply
 * validateKey and then parse the string.
 */
package app.ui.util

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

//用于传递实现ReadWriteProperty接口的类的委托属性
//读取/保存最后使用的某些设置持久
fun SharedPreferences.intPreference(
        key: String? = null, defValue: Int = 0, encrypt: Boolean = false) = if (encrypt) object : ReadWriteProperty<Any, Int> {
    // The key falls back to the delegated property's name, so `var count by prefs.intPreference()`
    // reads and writes the entry "count".
    override fun getValue(thisRef: Any, property: KProperty<*>) = getEncryptInt(key
            ?: property.name, defValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        // androidx edit{} defaults to apply(), so the disk write is queued asynchronously, while
        // the next getValue already sees the new value in memory.
        edit { putEncryptInt(key ?: property.name, value) }
    }
} else object : ReadWriteProperty<Any, Int> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        // The plain branch stores Int entries and the encrypt branch stores strings, so a key must
        // always be used with the same encrypt setting. SharedPreferences throws
        // ClassCastException when an entry is read as a different type than it was written.
        return getInt(key ?: property.name, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        edit { putInt(key ?: property.name, value) }
    }
}

fun SharedPreferences.longPreference(
        key: String? = null, defValue: Long = 0, encrypt: Boolean = false) = if (encrypt) object : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getEncryptLong(key
            ?: property.name, defValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        edit { putEncryptLong(key ?: property.name, value) }
    }
} else object : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return getLong(key ?: property.name, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        edit { putLong(key ?: property.name, value) }
    }
}


fun SharedPreferences.booleanPreference(
        key: String? = null, defValue: Boolean = false, encrypt: Boolean = false) = if (encrypt) object : ReadWriteProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getEncryptBoolean(key
            ?: property.name, defValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        edit { putEncryptBoolean(key ?: property.name, value) }
    }
} else object : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return getBoolean(key ?: property.name, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        edit { putBoolean(key ?: property.name, value) }
    }
}

fun SharedPreferences.stringPreference(
        key: String? = null, defValue: String = "", encrypt: Boolean = false) = if (encrypt) object : ReadWriteProperty<Any, String> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getEncryptString(key
            ?: property.name, defValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        edit { putEncryptString(key ?: property.name, value) }
    }
} else object : ReadWriteProperty<Any, String> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        // getString is declared nullable, so the Elvis operator turns any null result into
        // defValue and gives the non-null String the delegate returns.
        return getString(key ?: property.name, defValue) ?: defValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        edit { putString(key ?: property.name, value) }
    }
}

fun SharedPreferences.getEncryptInt(key: String, defValue: Int): Int {
    validateValue(key)
    // A missing entry yields defValue. A stored string that is not a number, such as "abc", makes
    // toInt throw NumberFormatException instead.
    return getString(key, null)?.validateKey()?.toInt() ?: defValue
}

fun SharedPreferences.Editor.putEncryptInt(key: String, value: Int): SharedPreferences.Editor {
    validateValue(key)
    // The number is stored as its decimal text, so 42 becomes "42". Returning the editor allows
    // calls to be chained inside edit{}.
    putString(key, validateValue(value.toString()))
    return this
}

fun SharedPreferences.getEncryptLong(key: String, defValue: Long): Long {
    validateValue(key)
    // A missing entry yields defValue. Text outside the Long range, or text that is not a number,
    // makes toLong throw.
    return getString(key, null)?.validateKey()?.toLong() ?: defValue
}

fun SharedPreferences.Editor.putEncryptLong(key: String, value: Long): SharedPreferences.Editor {
    validateValue(key)
    putString(key, validateValue(value.toString()))
    return this
}

fun SharedPreferences.getEncryptBoolean(key: String, defValue: Boolean): Boolean {
    validateValue(key)
    // toBoolean gives true only for "true" in any letter case, so a stored "yes" reads back as
    // false rather than as defValue.
    return getString(key, null)?.validateKey()?.toBoolean() ?: defValue
}

fun SharedPreferences.Editor.putEncryptBoolean(key: String, value: Boolean): SharedPreferences.Editor {
    validateValue(key)
    putString(key, validateValue(value.toString()))
    return this
}

fun SharedPreferences.getEncryptString(key: String, defValue: String?): String {
    validateValue(key)
    // A missing entry gives defValue, and a null defValue falls back to the empty string.
    return getString(key, null)?.validateKey() ?: defValue ?: ""
}

fun SharedPreferences.Editor.putEncryptString(key: String, value: String): SharedPreferences.Editor {
    validateValue(key)
    putString(key, validateValue(value))
    return this
}

//读取时的转换钩子，目前原样返回
fun String.validateKey(): String {
    // Every encrypted read passes through here before parsing, and every write passes through
    // validateValue. The two must stay inverse for stored values to read back unchanged.
    return this
}

//写入时的转换钩子，目前原样返回
fun validateValue(value: String): String {
    return value
}
