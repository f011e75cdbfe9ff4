package com.garrilix.mvvm.base

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/**
 * A page whose layout is its binding type's.
 */
abstract class BaseDbFragment<VM : ViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    /**
     * Covers a missing activity, a finishing activity, a detached fragment or a missing view.
     */
    fun isInvalid(): Boolean = checkStateInvalid()

    /** Opens the page on a page of its own. */
    fun navigateTo(fragment: Fragment) {
        // Only this fragment's class name and arguments travel. A new instance is built there, so
        // any state outside its arguments is lost.
        BaseReplaceFragmentActivity.startFragment(fragment, mActivity)
    }
}
