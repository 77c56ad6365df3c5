/*
 * Signs in with Google through AndroidX Credential Manager and turns the returned Google ID token
 * into a login or bind request. That request is dispatched as a Signal through ObserverManager.
 * autoGoogleLogin and userGoogleLogin start a login, and userGoogleBind stores the
 * GameCenterActivity whose csrf token the bind needs. All three go through login, whose callback
 * runs handleSignIn on a single worker thread. logoutGoogle clears the stored credential state.
 */
package com.sysaro.msdk.thirdSdk.googlePay;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.util.FTUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleLoginManager {

    /**
     * Created lazily by getInstance without locking; the constructor binds the credential manager
     * to whatever root activity exists at that first call.
     */
    static GoogleLoginManager instance;

    public static GoogleLoginManager getInstance() {
        if (null == instance) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    /**
     * Set only by userGoogleBind and read only in handleSignIn when isBind is true, so a bind must
     * start from userGoogleBind.
     */
    private GameCenterActivity mGameCenterActivity;
    private CredentialManager credentialManager;
    /** One worker thread for every credential callback. */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    GoogleLoginManager(){
        credentialManager = CredentialManager.Companion.create(SYSARO.getInstance().getRootActivity());
    }

    /**
     * Returns early, after the toast and event from isGooglePlayServicesAvailable, when Play
     * services are missing. Otherwise it requests a Google ID token with auto-select enabled, so a
     * single matching account can be returned without a picker.
     */
    public void autoGoogleLogin(){
        if(!isGooglePlayServicesAvailable()){
            return;
        }

        // Throws NullPointerException if no Google login way is configured.
        Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE);
        GetGoogleIdOption googleIdOption =
                new GetGoogleIdOption.Builder()
                        .setServerClientId(way.getConfig().getClientId())
                        .setAutoSelectEnabled(true)
                        .build();

        login(false, googleIdOption);
    }

    /**
     * Clears stored credential state so a later auto-select does not silently reuse the same
     * account. Both results are ignored.
     */
    public void logoutGoogle(){
        // A guard only; the constructor always assigns credentialManager.
        if(credentialManager == null){
            return;
        }
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        // The listener does nothing, and no code here ever calls cancel on this signal.
        cancellationSignal.setOnCancelListener(()->{});

        credentialManager.clearCredentialStateAsync(
                clearRequest,
                cancellationSignal,
                mExecutor,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onError(@NonNull ClearCredentialException e) {

                    }

                    @Override
                    public void onResult(Void unused) {

                    }
                }
        );
    }

    public void userGoogleLogin(Activity activity){
        try{
            Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE);
            // The option is built before the Play services check, so a missing Google config fails
            // here and is reported through the catch's generic toast.
            GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(way.getConfig().getClientId()).build();

            if(!isGooglePlayServicesAvailable()){
                return;
            }

            login(false,signInWithGoogleOption);
        }catch (Exception e){
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), "google login failure");
        }

    }

    /**
     * isBind picks the bind observer in handleSignIn. Callbacks run on the manager's single-thread
     * executor, not the main thread. Any error, including a user cancel, is shown as the exception
     * text.
     */
    public void login(boolean isBind,CredentialOption credentialOption){
        // Each request carries exactly the one option passed in, so the caller decides between the
        // auto-select ID-token flow and the Sign in with Google flow.
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(credentialOption).build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(()->{});
        credentialManager.getCredentialAsync(
                SYSARO.getInstance().getRootActivity(),
                request,
                cancellationSignal,
                mExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        // Runs on the executor thread, so handleSignIn and the observer dispatch
                        // happen off the main thread.
                        handleSignIn(result,isBind);
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        // The toast is also called from the executor thread.
                        SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), e.toString());
                    }
                }
        );
    }

    public void handleSignIn(GetCredentialResponse result,boolean isBind) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();

        // Only a CustomCredential of the Google ID-token type is used; any other credential is
        // dropped with no message or event.
        if (credential instanceof CustomCredential
                && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {

            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.Companion.createFrom(credential.getData());
            String googleIdToken = googleIdTokenCredential.getIdToken();


            JsonObject jsonObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());;
            // The token goes under "login_token", unlike the Apple flow's "token", together with
            // the account id, display name, silence 0 and the configured login way id.
            jsonObject.add("login_token", googleIdToken);
            jsonObject.add("userId", googleIdTokenCredential.getId());
            jsonObject.add("nickname", googleIdTokenCredential.getDisplayName());
            jsonObject.add("silence", 0);
            jsonObject.add("login_way_id", FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE).getId());

            String observerName = URLConf.AccountURL.USER_GOOGLE_LOGIN.getRequestObserverName();

            // Bind keeps the same payload, adds the stored activity's csrf token, and switches the
            // observer to the bind request.
            if(isBind){
                jsonObject.set("csrf_token", mGameCenterActivity.mCsrfToken);
                observerName = URLConf.AccountURL.USER_GOOGLE_BIND.getRequestObserverName();
            }

            ObserverManager.getInstance().DispatchObservers(new Signal(observerName, jsonObject));
        }
    }

    public boolean isGooglePlayServicesAvailable(){

        // Any status other than SUCCESS, such as missing, outdated or disabled services, counts as
        // unavailable. That shows a "not installed" toast with _app_ set to google, logs an
        // install-error event, and returns false.
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SYSARO.getInstance().getRootActivity()) != ConnectionResult.SUCCESS){
            Map<String, String> map = new HashMap<String, String>();
            map.put("_app_", "google");
            String toast = SOStringUtil.stringResStrFormat("ft_app_not_install", map);
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), toast);
            DotEventSend.customEvent(Json.object().set("event_id", "ft_google_login_btn").add("event_content", "google_login_install_error").toString());
            return false;
        }

        return true;
    }


    public void userGoogleBind(Activity activity){
        Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE);
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(way.getConfig().getClientId()).build();

        // The cast requires a GameCenterActivity and throws ClassCastException otherwise. The
        // activity is kept so handleSignIn can read its csrf token after the asynchronous result
        // arrives.
        mGameCenterActivity = (GameCenterActivity)activity;
        login(true,signInWithGoogleOption);
    }

    /**
     * Empty body: the credential flow returns through the callback in login, not through activity
     * results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
