/*
 * Lists the result codes the plug-in sends to the game. Each code goes out as its name() text in
 * the "code" field, so renaming a constant changes what the game receives, while reordering the
 * constants changes nothing.
 */
package com.fenrelia.usdk.vendor;

/**
 * Result codes the plug-in reports to the game through PlatformProxyBase.NativeToUnity.
 */
public interface IAction {

    enum ActionErrorCode {
        LoginSuccess,
        PaySuccess,
        PayFail,
        PayCancel,
        PayProgress,
        EnterGame,
        KickOutGame,
        BindAccount,
        LogoutFinish,
        RefreshAccount,
        FireBaseTokenResult,
        PayAdditionalParams,
        QueryPrice,
        ShareSuccess,
        ShareFailure,
        FillCodeBindAccount,
        QueryYidunResult,
        AppFlyerIdResult,
        ExitSuccess,
        AdjustIdsResult,
        AiHelperNewMessage
    }
}
