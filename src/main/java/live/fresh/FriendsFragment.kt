/*
 * Shows friends' live rooms in a RecyclerView and opens a room when its row is tapped. Rooms can
 * be placed in lives before the view exists. initView first attaches the lazily built adapter and
 * then pushes those rooms into it. Each later addLives call replaces the adapter's items and
 * scrolls back to the first row. A tap asks the live service to open that room with a friend label
 * and sends any error to ExceptionLogger.
 */
package live.fresh

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.callstate.Core
import app.service.ServiceRegistry
import app.ui.util.listOrDefault
import app.ui.util.intOrDefault
import live.databinding.RecyclerBaseBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.live.Lives

class FriendsFragment : BaseBindingFragment<RecyclerBaseBinding>() {
    companion object {
        fun newInstance() = FriendsFragment()

    }

    override val layoutId = R.layout.live_fragment_friends

    /**
     * Within this class only initView reads this, so rooms set after the view is built must go
     * through addLives.
     */
    var lives: List<Lives>? = null

    override fun initView(savedInstanceState: Bundle?) {
        setupRecycler()
        // A null or empty list skips the replace and scroll, so the adapter keeps whatever it
        // already holds.
        if (!lives.isNullOrEmpty()) {
            addLives(lives.listOrDefault())
        }
    }

    /**
     * The adapter is built on first access without locking, so it must be reached from the main
     * thread only.
     */
    private val adapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        object : LivesAdapter() {
            override fun onLiveClicked(liveId: String, position: Int) {
                // If the host is not an AppCompatActivity, or the fragment is detached, the cast
                // yields null and the tap does nothing.
                val appCompatActivity = activity as? AppCompatActivity
                if (appCompatActivity != null)
                    ServiceRegistry.ServiceLocator
                            .liveService()?.openLiveActivityWithCallback(appCompatActivity, liveId, "friends following", LiveFromEnum.FROM_LABEL.apply {
                        str = Core.contextStr.getString(R.string.app_main_friend)
                    }, listPosition = position, onError = ExceptionLogger)
            }
        }
    }

    fun addLives(lives: List<Lives>) {
        getFriendsAdapter().replaceItems(lives)
        // This runs after every replace, so a refresh always leaves the list showing its first
        // row.
        binding.recyclerList.scrollToPosition(0)
    }

    /**
     * 是否没在最顶部
     *@return  Boolean
     */
    fun isNotAtTop() = (binding.recyclerList.layoutManager as? LinearLayoutManager)
            ?.findFirstCompletelyVisibleItemPosition().intOrDefault() > 0

    private fun setupRecycler() {
        binding.recyclerList.apply {
            adapter = getFriendsAdapter()
        }
    }

    private fun getFriendsAdapter() = adapter
}
