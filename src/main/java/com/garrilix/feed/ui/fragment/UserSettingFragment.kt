/*
 * Settings page: the back view finishes the host activity, and two labels show the saved nickname
 * and the app's own version name.
 */
package com.garrilix.feed.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.feed.R
import unnamed.UserInfoManager

/** 设置页：昵称与版本。 */
class UserSettingFragment : Fragment(R.layout.fragment_user_setting) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_back).setOnClickListener { activity?.finish() }
        // A null nickname shows the label with nothing after it.
        view.findViewById<TextView>(R.id.tv_nickname).text = "昵称：" + (UserInfoManager.getInstance().nickName ?: "")
        val context = requireContext()
        // Reads the package info of this app's own package, so the version shown is the installed
        // build's versionName.
        view.findViewById<TextView>(R.id.tv_version).text =
            "版本：" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
