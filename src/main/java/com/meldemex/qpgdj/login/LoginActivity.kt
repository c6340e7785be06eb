/*
 * Reads and writes the uid under local config key "ouid". The getter reads storage on every
 * access, with "" as the default.
 */
package com.meldemex.qpgdj.login

import com.meldemex.qpgdj.utils.LocalDataConfigImpl

/**
 * 媒体登录的 uid，保存在本地配置里
 */
class LoginActivity {
    companion object {
        val uid: String?
            get() = LocalDataConfigImpl.getLocalDataConfigImpl().getString("ouid", "")

        fun saveUid(uid: String) {
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("ouid", uid)
        }
    }
}
