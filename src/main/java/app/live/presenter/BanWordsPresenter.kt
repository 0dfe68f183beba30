/*
 * Keeps the ban word list for a live, filled from the dialog's arguments, and removes words
 * through the server. loadArguments must run first, because it sets liveId, which deleteBanWord
 * needs, and it shows the list. A successful delete updates the local list, redraws the dialog and
 * tells a hosting LiveActivity.
 */
package app.live.presenter

import app.http.repository.coroutines.ApiRepository
import app.http.observer.SimpleObserver
import app.cache.base.BasePresenter
import live.dialog.BanWordsDialog
import me.zennerel.live.activity.LiveActivity
import org.json.JSONObject

class BanWordsPresenter(fragment: BanWordsDialog) : BasePresenter<BanWordsDialog>(fragment) {
    var liveId: String? = null
    val banWords: MutableList<String> = ArrayList()

    fun loadArguments() {
        // A missing argument or a detached view leaves liveId as an empty string, not null.
        liveId = view?.arguments?.getString("liveId", "") ?: ""
        val words = view?.arguments?.getStringArrayList("banWords")
        if (!words.isNullOrEmpty()) {
            // Words are appended, so calling loadArguments twice lists each word twice.
            banWords.addAll(words)
        }
        view?.setUpView(banWords)
    }

    fun deleteBanWord(banWord: String) {
        // Before loadArguments runs, liveId is null and nothing is sent.
        val liveId = liveId ?: return
        ApiRepository.deleteBanWord(liveId, banWord).subscribe(object : SimpleObserver<JSONObject>() {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: JSONObject) {
                // remove drops only the first matching entry.
                banWords.remove(banWord)
                view?.setUpView(banWords)
                // keep the live screen's ban word list in sync
                val activity = view?.activity as? LiveActivity
                activity?.onBanWordRemoved(banWord)
            }
        })
    }
}
