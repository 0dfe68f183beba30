/*
 * Loads one lordanor's homepage and passes its room name, owner id and skill list to the skills
 * fragment. It also sends a skill order request for a chosen skill, and success opens the skill
 * dialog. Each subscription is added to the inherited disposables. View calls go through the
 * nullable view, so results that arrive after the view is gone are dropped.
 */
package app.label.edit2

import app.cache.base.BasePresenter
import app.ui.util.booleanOrDefault
import app.ui.util.listOrDefault
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.label.edit.LordanorSkillsFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.lordanor.LordanorHomepage
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LordanorPresenter(fragment: LordanorSkillsFragment, private val lordanorId: Int) : BasePresenter<LordanorSkillsFragment>(fragment) {

    fun loadHomepage() {
        ApiRepository.shared.fetchLordanorHomepage(lordanorId).subscribe(object : ApiErrorObserver<LordanorHomepage>() {

            override fun onNext(t: LordanorHomepage) {
                view?.setCopyText(t.lordanorRoom?.name, t.lordanorRoom?.ownerId)
                // A null skill list becomes an empty mutable list and a null isSelf goes through
                // booleanOrDefault, so the fragment never receives nulls here.
                view?.showSkills(t.skills.listOrDefault().toMutableList(), t.isSelf.booleanOrDefault())
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            // API errors are swallowed, leaving the view as it was.
            override fun onApiError(error: PwError) {}
        })
    }

    fun endorseSkill(skillId: String) {
        ApiRepository.shared.fetchSkillOrderJson(lordanorId, skillId).subscribe(object : ToastErrorObserver<JSONObject>() {

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: JSONObject) {
                view?.showSkillDialog(lordanorId, skillId)
            }
        })
    }
}
