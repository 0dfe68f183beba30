/*
 * Decides how a failed network call affects host choice. HTTP, JSON and parse errors and SSL
 * handshake failures change nothing, while any other throwable makes ApiManager choose a host.
 */
package app.error

import app.http.repository.coroutines.ApiManager
import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

object ErrorHandler {
    fun handle(throwable: Throwable) {
        when (throwable) {
            is HttpException,
            is JsonParseException,
            is JSONException,
            is ParseException ->{}
            is SSLHandshakeException ->{
                // No certificate store stands here: the build's server speaks plain HTTP.
            }
            else -> {
                // This branch is reached by timeouts and other failures not matched above.
                ApiManager.instance.chooseHost()
            }
        }
    }
}
