package app.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.ui.util.LogUtil

abstract class LazyFragment<B : ViewDataBinding> : BaseBindingFragment<B>() {
    // Set once lazyInit has run for the current view; cleared when the view is destroyed
    private var lazyInitDone = false

    override fun initView(savedInstanceState: Bundle?) {
    }

    abstract fun lazyInit()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets lazyInit run again for a recreated view.
        lazyInitDone = false
    }

    override fun onResume() {
        super.onResume()
        // Runs once per view, and only while the fragment is not hidden.
        if (!lazyInitDone && !this.isHidden) {
            lazyInit()
            LogUtil.logInfo("onResume:fragment lazyInit.....")
            lazyInitDone = true
        }
    }
}
