/*
 * Base page that builds its DataBinding in onCreateView, from layoutId or by reflection on the
 * binding type. It then creates the ViewModel in onViewCreated and calls initView, createObserver
 * and initData in that order. mActivity is ready from onAttach, mDatabind from onCreateView and
 * mViewModel only from onViewCreated. Reading any of them earlier throws, because they are
 * lateinit.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.ext.getVmClazz
import java.lang.reflect.ParameterizedType

/**
 * 页面基类：创建 ViewModel 与 DataBinding，再依次调用 initView、createObserver、initData。
 */
abstract class BaseVmDbFragment<VM : ViewModel, DB : ViewDataBinding> : Fragment() {

    /**
     * The cast throws if the host activity is not an AppCompatActivity.
     */
    lateinit var mActivity: AppCompatActivity

    lateinit var mViewModel: VM

    /**
     * Its lifecycle owner is the view's, so binding observers stop when the view is destroyed
     * rather than the fragment.
     */
    lateinit var mDatabind: DB

    /** 0 takes the layout from the binding type. */
    open fun layoutId(): Int = 0

    open fun initView(savedInstanceState: Bundle?) {}

    open fun createObserver() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-zero layoutId is inflated through DataBindingUtil; zero falls back to the
        // reflective inflate of the DB type.
        mDatabind = if (layoutId() != 0) {
            DataBindingUtil.inflate(inflater, layoutId(), container, false)
        } else {
            inflateBinding(inflater, container)
        }
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same instance survives configuration changes of this
        // fragment. It is created before initView, so all three hooks can use it.
        mViewModel = ViewModelProvider(this).get(getVmClazz(this))
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** True when the page has no activity, view or place any more. */
    fun checkStateInvalid(): Boolean =
        activity == null || requireActivity().isFinishing || !isAdded || isDetached || view == null

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DB {
        // Works only when the direct superclass is parameterized with VM and DB. A class extending
        // an already concrete subclass fails this cast.
        val type = javaClass.genericSuperclass as ParameterizedType
        // Index 1 is DB, the second type argument.
        val bindingClass = type.actualTypeArguments[1] as Class<DB>
        // Calls the static inflate(LayoutInflater, ViewGroup, boolean) that data binding generates
        // on each binding class, with a null receiver because it is static and attachToParent
        // false.
        return bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as DB
    }
}
