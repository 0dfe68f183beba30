/*
 * Backs a country dialing-code picker: it loads grouped country entries from a bundled JSON asset,
 * lets the user search them, and returns the chosen entry to the calling screen. loadCountryCodes
 * fills countryMap, which filterCountries reads, so a search before loading finds nothing. A
 * chosen entry goes back as a RESULT_OK intent carrying its name and dialing code.
 */
package account.verify.captcha

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.toJsonString
import com.google.gson.Gson
import me.zennerel.model.data.setting.CountryCodeInfoBean
import me.zennerel.user.account.activity.CountryCodeActivity
import org.json.JSONObject
import java.util.SortedMap
import java.util.TreeMap

class CountryCodePresenter(private val activity: CountryCodeActivity) : BasePresenter<CountryCodeActivity>(activity) {


    /**
     * Maps each key of the asset's JSON object to its entries; the map is replaced after loading.
     */
    private var countryMap: SortedMap<String, List<CountryCodeInfoBean>> = TreeMap()

    /**
     * Returns the country_name and country_code extras to the calling activity, then closes the
     * picker.
     */
    fun selectCountry(info: CountryCodeInfoBean) {
        val lastPageIntent = Intent()
        lastPageIntent.putExtra("country_name", info.country_name)
        lastPageIntent.putExtra("country_code", info.dialingcode)
        this.view?.setResult(Activity.RESULT_OK, lastPageIntent)
        this.view?.finish()
    }

    fun loadCountryCodes() {
        // Any failure while reading or parsing the asset is only logged. Groups parsed before the
        // failure stay in countryMap and are still shown.
        try {
            val iStream = activity.getAssets()
            val json = iStream.open("country_code.json").bufferedReader().use { it.readText() }
            val jsonArray = JSONObject(json)
            val gson = Gson()

            for (key in jsonArray.keys()) {
                val arr = jsonArray.getJSONArray(key)
                val infos = arrayListOf<CountryCodeInfoBean>()
                for (i in 0 until arr.length()) {
                    // Each array element is read as a string and parsed by Gson into one
                    // CountryCodeInfoBean.
                    infos.add(gson.fromJson(arr.getString(i), CountryCodeInfoBean::class.java))
                }
                countryMap[key] = infos
            }
        } catch (e: Exception) {
            LogUtil.logError(e.localizedMessage, e)
        }
        val entries = countryMap.toSortedMap().entries.sortedWith(
            EntryKeyHashComparator())
        countryMap = entries.map { it.key to it.value }.toMap().toSortedMap()
        for (it in countryMap.entries) {
            LogUtil.logError("key->${it.key},value->${it.value.toJsonString()}")
        }
        activity.showCountryList(countryMap)
    }

    /**
     * Case-sensitive substring match on code or country_name_cn across all groups, in map order.
     * An empty query matches every entry that has a non-null code.
     */
    fun filterCountries(query: String) {
        val result = arrayListOf<CountryCodeInfoBean>()
        for (key in countryMap.entries) {
            val infos = key.value.filter {
                it.code?.contains(query).booleanOrDefault() || it.country_name_cn?.contains(query).booleanOrDefault()
            }
            result.addAll(infos)
        }
        activity.showSearchResults(result)
    }

    /**
     * Orders map entries by the hashCode of their String keys. The unchecked casts mean it works
     * only on Map.Entry values.
     */
    private class EntryKeyHashComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                ((o1 as Map.Entry<String, List<CountryCodeInfoBean>>).key.hashCode()),
                ((o2 as Map.Entry<String, List<CountryCodeInfoBean>>).key.hashCode())
            )
        }
    }
}
