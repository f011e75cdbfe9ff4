package unnamed

/** The signed-in user's name and avatar, as the home page last had them. */
class UserInfoManager private constructor() {
    var nickName: String? = null
    var avatar: String? = null

    companion object {
        /**
         * Created on first use. Tests reset its fields because the instance itself lives on.
         */
        private val singleton by lazy { UserInfoManager() }

        fun getInstance(): UserInfoManager = singleton
    }
}
