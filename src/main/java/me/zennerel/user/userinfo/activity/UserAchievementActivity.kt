/*
 * Shows the user's achievements in a two-column grid with a count above it. `onCreate` sets the
 * layout and title, then creates the presenter and asks it to show achievements.
 * `showAchievements` takes an adapter that is already built and the achievement list, writes the
 * count, and wires the grid's layout, adapter and spacing.
 */
package me.zennerel.user.userinfo.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.GridSpacingDecoration
import app.label.edit2.AchievementAdapter
import app.label.edit2.UserAchievementPresenter
import app.ui.util.getLengthDimen
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.user.R

class UserAchievementActivity : BaseActivity() {
    /**
     * The presenter is null until `onCreate` runs, which is why it is called through `?.`.
     */
    var presenter: UserAchievementPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_achievement)
        setTitle(R.string.user_achievement)
        presenter = UserAchievementPresenter(this)
        presenter?.showAchievements()
    }

    fun showAchievements(adapter: AchievementAdapter, arrayList: ArrayList<UserAchievement>) {
        // The count comes from the list passed in, not from the adapter.
        findViewById<TextView>(R.id.tv_achievement_count).text = getString(R.string.user_info_achievement_count, arrayList.size)
        val spanCount = 2
        // The `GridLayoutManager` is stored under its `LinearLayoutManager` supertype, and its
        // orientation is then set to vertical.
        val layoutManager: LinearLayoutManager = GridLayoutManager(this, spanCount)
        val decoration = GridSpacingDecoration()
        // The spacing is eight length units, used on every side.
        val spacingDp8 = getLengthDimen(8)
        decoration.setSpacing(spacingDp8, spacingDp8, spacingDp8, spacingDp8)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_achievements).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_achievements).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_achievements).addItemDecoration(decoration)
    }

}
