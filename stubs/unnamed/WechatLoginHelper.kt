// Stand-in for the WeChat and Alipay sign-in SDKs (a sign-in service that is not rebuilt): a
// request hands back a new code at once, as the SDK's entry page would, posted as a BindWXEvent
// with the position that asked; the code is then exchanged at the app's server.
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garrilix.common.app.AppHolder
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import com.garrilix.common.network.WechatLoginCallback
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class WechatLoginHelper(private val activity: Activity, private val callback: WechatLoginCallback? = null) {

    fun requestLogin(position: String) {
        val code = UUID.randomUUID().toString().replace("-", "")
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(BindWXEvent(code, position)) }
    }

    /** Logs in with the code at the server; the callback hears how it went. */
    fun handleLoginCode(code: String?) {
        try {
            val bean = ApiService.instance.wechatLogin(code ?: "")
            AppHolder.isLogin = true
            callback?.onWechatLoginSuccess(bean)
        } catch (e: ApiException) {
            callback?.onWechatLoginFailed(e.message)
        }
    }
}
