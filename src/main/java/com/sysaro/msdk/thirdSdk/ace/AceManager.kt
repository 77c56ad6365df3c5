/*
 * A lazily created singleton forwards game lifecycle and login events to AntiCheatClient. initEx
 * must run first, because it sets started only once a game id is found. Every other method checks
 * started, so before that point calls do nothing and the report getters return an empty string.
 */
package com.sysaro.msdk.thirdSdk.ace

import com.fenrelia.stub.ace.AntiCheatClient
import com.sysaro.msdk.entity.RoleEntity
import com.sysaro.msdk.util.FTUtil

/**
 * Hooks of the anti-cheat SDK. Nothing reaches the SDK until initEx found the config's "ace"
 * game id and key (after the user agreement).
 */
class AceManager {
    private var started = false

    companion object {
        val instance: AceManager by lazy { AceManager() }
    }

    fun initEx() {
        val ace = FTUtil.getAppConfigEntity()?.getAce() ?: return
        val gameId = ace.getGameId() ?: return
        // A missing game key is passed as an empty string; only a missing config, ace block or
        // game id stops init.
        AntiCheatClient.init(gameId, ace.getGameKey() ?: "")
        started = true
    }

    fun onLogin(role: RoleEntity?) {
        if (!started || role == null) return
        // With no logged-in user the open id is sent as an empty string, as are a missing role id
        // or server id.
        val openId = FTUtil.getUserEntity()?.getOpenId() ?: ""
        AntiCheatClient.setUserInfo(openId, role.getRoleid() ?: "", role.getServerid() ?: "")
    }

    fun setLogin(isLogin: Boolean) {
        if (started) AntiCheatClient.setLoggedIn(isLogin)
    }

    fun onPause() {
        if (started) AntiCheatClient.onPause()
    }

    fun onResume() {
        if (started) AntiCheatClient.onResume()
    }

    fun AnoSDKIoctl(cmd: Int, params: String?) {
        if (started) AntiCheatClient.ioctl(cmd, params ?: "")
    }

    fun AnoSDKGetReportData(): String = if (started) AntiCheatClient.getReportData(1) else ""

    fun AnoSDKGetReportData2(): String = if (started) AntiCheatClient.getReportData(2) else ""
}
