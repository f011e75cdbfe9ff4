// Stand-in for JetpackMvvm's NetworkStateManager (me.hgj.jetpackmvvm), which no registry serves:
// the connectivity state as LiveData, fed by the system's connectivity broadcasts.
package me.hgj.jetpackmvvm.network.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

class NetworkStateManager private constructor() {

    val mNetworkStateCallback = NetStateLiveData()

    class NetStateLiveData : MutableLiveData<NetState>() {
        private var receiver: BroadcastReceiver? = null

        /**
         * Observes with the fragment's lifecycle; the first observer starts listening to
         * connectivity changes.
         */
        fun observeInFragment(fragment: Fragment, observer: (NetState) -> Unit) {
            if (receiver == null) {
                receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        @Suppress("DEPRECATION")
                        value = NetState(manager.activeNetworkInfo?.isConnected == true)
                    }
                }
                @Suppress("DEPRECATION")
                fragment.requireContext().applicationContext
                    .registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
            observe(fragment) { observer(it) }
        }
    }

    companion object {
        val instance: NetworkStateManager by lazy { NetworkStateManager() }
    }
}
