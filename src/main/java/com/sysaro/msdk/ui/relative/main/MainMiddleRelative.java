/*
 * Drives the SDK's login and session flow from a layout that hosts child views. initView builds a
 * PostData for each server call and registers an observer on each one's receive channel. A request
 * is sent by dispatching parameters to that PostData's request observer name, and the reply
 * arrives later at the matching observer. login() asks whether the device has accounts, which
 * leads to a guest login, a token check by autoLogin, or a third-party login. Each successful
 * reply is dispatched as LOGIN_CALLBACK_EVENT, whose handler saves the user and signals SYSARO.
 * initView must run before login, loginWithStoredAccounts, autoLogin or removeView, because they
 * use the PostData fields it creates.
 */
package com.sysaro.msdk.ui.relative.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEvent;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AgreementUserVersion;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.CustomerService;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.entity.UserIdentityEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.thirdSdk.apple.AppleLoginManager;
import com.sysaro.msdk.thirdSdk.fb.FBManager;
import com.sysaro.msdk.thirdSdk.googlePay.GoogleLoginManager;
import com.sysaro.msdk.thirdSdk.line.LineManager;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.CustomerWebActivity;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.activity.PayActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.SP;
import com.ixtano.util.check.SOCheckUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.PostData;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.time.CountTimer;
import com.ixtano.util.time.CountTimerClick;
import com.ixtano.util.time.CountTimerManager;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMiddleRelative extends BaseRelative {

	/**
	 * Debounce flag for login(). It is set on entry and cleared by a Handler 1500 ms later, so a
	 * second call within that window returns at once.
	 */
	private boolean isAnimate=false;

	public MainMiddleRelative(Context context) {
		super(context);
	}

	public MainMiddleRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainMiddleRelative(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MainMiddleRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * 存储多个页面的view
	 */
    public Map<String,BaseRelative> mViews;
	
	/**
	 * APP_CONFIG request. obtainConfig sends it, and the observer in initView turns the reply into
	 * the stored AppConfigEntity.
	 */
	PostData mAppConfigPostData;
	/**
	 * Token-check request sent by autoLogin. Its reply observer in initView either dispatches
	 * LOGIN_CALLBACK_EVENT or handles the failure.
	 */
	PostData mAccessTokenPostData;
	/**
	 * Maps a view key to the layout resource name that initRelativeView inflates. WELCOME_LOGIN is
	 * the only key mapped here.
	 */
	public static class ViewKeys{
		// 初次欢迎页
		public static final String WELCOME_LOGIN = "WELCOME_LOGIN";
		
		public static final JsonObject VIEWS_JSON = Json.object()
			.add(WELCOME_LOGIN, "ft_welcome_login")
			;
	}
	/**
	 * Every registration and dispatch made through this field goes through the ObserverManager
	 * singleton.
	 */
	final ObserverManager mObserverMgr = ObserverManager.getInstance();
	/**
	 * APP_QUERY request that the periodic timer in initView sends while a game is running. Its
	 * observer handles the 505 and 508 session errors.
	 */
	PostData mAppQueryPostData;
	/**
	 * Set to true by autoLogin and by the LOGIN_CALLBACK_EVENT handler.
	 */
	boolean mLogin;
	@Override
	public void initView() {
        // Each PostData is created before RegisterObserver is called on its getmReceiveOb name,
        // because that name comes from the instance.
        mAppConfigPostData = new PostData(getActivity(), this, URLConf.CommonURL.APP_CONFIG);
        // Handles the APP_CONFIG reply: it builds and stores the config, then picks an agreement
        // view if one is needed.
        mObserverMgr.RegisterObserver(mAppConfigPostData.getmReceiveOb(), new Observer(this){
			@Override
			public void Invoke(Signal pParam) {
				JsonObject jb = pParam.GetBody();
                JsonValue jsonValue = jb.get("data");
				// When SYSARO uses a local config and one is already stored, the server config is
				// dropped, so the local AppConfigEntity is never overwritten.
				if(SYSARO.getInstance().isLocalConfig() && FTUtil.getAppConfigEntity() != null) {
					return;
				}
				// asObject requires "data" to be a JSON object. initConfigData then removes the
				// list-valued keys from this same object.
				JsonObject dataObj = jsonValue.asObject();
                AppConfigEntity configEntity = initConfigData(dataObj);
                // The config is stored globally through FTUtil. connectCustomer, switchLogin,
                // login and thirdLoginAction all read it from there, and the first three show a
                // not-initialized toast while it is null.
                FTUtil.setAppConfigEntity(configEntity);

                // 用户未点击过同意协议，需要弹出二次协议
				if(FTUtil.getAgreementUserVersion(SYSARO.getInstance().getRootActivity()) == 0){

					//弹协议
					SYSARO.getInstance().getCallback().openAgreement();

					// LoginActivity reads goToViewName to decide which view to open. An empty
					// preViewName means there is no earlier view to return to.
					JsonObject viewParams = Json.object();
					viewParams.add("preViewName","");
					viewParams.add("goToViewName", "DOWNLOAD_SECOND_AGREEMENT_VIEW");
					SYSARO.getInstance().goToActivityView( LoginActivity.class, viewParams );

				} else if(!configEntity.IsNewUserAgreement()) { // 用户点击过同意协议，更新了用户协议版本
					SYSARO.getInstance().goToActivityView( LoginActivity.class, Json.object().add("preViewName","").add("goToViewName","DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW") );
				}

				// This call runs after every config reply that is processed, whichever branch ran.
				// It is made right after the agreement view is opened, not after the user answers
				// it.
				SYSARO.getInstance().userAgreementPass();
			}
        });
        
		mAccessTokenPostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_VERIFY_TOKEN, true);
		mObserverMgr.RegisterObserver(mAccessTokenPostData.getmReceiveOb(), new Observer(this){
			@Override
			public void Invoke(Signal pParam) {
				JsonObject jb = pParam.GetBody();
				// A missing errcode reads as -1. That value falls into the non-505 failure branch.
				int error_code=jb.getInt("errcode", -1);
				// Both the success and failure branches use this stored entity, so it is read
				// before the branch.
				UserEntity userEntity= FTUtil.getZeroUserEntity();
				if(error_code==0){
					// just log out
					if(FTUtil.isLogoutLoginAccount("account_login",jb,mAccessTokenPostData)){
						return ;
					}
					
					JsonObject data=jb.get("data").asObject();
					JsonObject user=data.get("user_entity").asObject();
					// The server's user_entity is patched in place with the stored loginWay and
					// nickname. Because jb itself is dispatched, the LOGIN_CALLBACK_EVENT handler
					// receives the patched user.
					user.set("loginWay", userEntity.getLoginWay());
					user.set("nickname", userEntity.getNickname());
					mObserverMgr.DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
					DotEventSend.customEvent(DotEvent.LOGIN_ACCESSTOKEN);
				} else {
					String errmsg = jb.getString("errmsg","");
					// On 505 the account is dropped from the stored list and switchLogin opens
					// AGAIN_LOGIN_VIEW or MUTIL_LOGIN_VIEW, depending on how many accounts remain.
					if(error_code == 505){
						//验证token时出现错误，不再切换时自动登录，而是走本地账号个数规则
						FTUtil.removeUserFromList(userEntity,true);
						// 提示需要重新登录
						SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), errmsg);
						//跳转账号选择界面
						switchLogin();
					}else{
						// Any other error code looks up the stored copy by open id, marks it, and
						// hands the current entity to FTUtil.loginFailure.
						UserEntity entity = FTUtil.getUserEntityByOpenId(mActivity,userEntity.getOpenId());
						// Marking the stored entry with isDelete 3 makes loginWithStoredAccounts send this
						// account to switchLogin next time instead of retrying it automatically.
						entity.setIsDelete(3);
						FTUtil.loginFailure(userEntity);
					}
				}
			}
		});
		
		// Reports the result of an account bind. The bind origin and pay data are read from
		// LoginActivity before it is closed, because they can only be reached through the live
		// activity.
		mObserverMgr.RegisterObserver("BIND_ACCOUNT_EVENT", new Observer(this){
			@Override
			public void Invoke(Signal pParam) {
				JsonObject data = pParam.GetBody();
				
				boolean success = data.getBoolean("success", false);
				boolean loginActivityExists= ActivityCollector.isActivityExist(LoginActivity.class);
				
				LoginActivity.WHERE_BIND whereEnum = null;
				
				// 从哪个页面发起的绑定操作
				JsonObject payData = null;
				
				if(loginActivityExists){
					LoginActivity loginAct = ActivityCollector.getActivity(LoginActivity.class);
					whereEnum = loginAct.getWhereBind();
					 payData = loginAct.getPayData();
				}
				
				// whereEnum stays null when no LoginActivity exists, and then no bind callback is
				// sent. GUEST_BIND and PAY_BIND both report "bindAcount", GUEST_LOGIN_BIND reports
				// "guestLoginBind", and any other value sends nothing.
				if(whereEnum != null){
					switch (whereEnum) {
					case GUEST_BIND:
					case PAY_BIND:
						SYSARO.getInstance().bindAccountCallBack(FTUtil.getZeroUserEntity(), success, "bindAcount");
						break;
					case GUEST_LOGIN_BIND:
						SYSARO.getInstance().bindAccountCallBack(FTUtil.getZeroUserEntity(), success, "guestLoginBind");
						break;
					default:
						break;
					}
				}
				
				if(loginActivityExists){
					LoginActivity loginAct = ActivityCollector.getActivity(LoginActivity.class);
					loginAct.removeActivity();
				}
				
				// On success the entity from getZeroUserEntity becomes the current user. On
				// failure the current user's stored copy, found by open id, is saved back to the
				// list.
				if(success){
					FTUtil.setUserEntity(FTUtil.getZeroUserEntity());
				} else {
					UserEntity userEntity = FTUtil.getUserEntity();
					UserEntity ue=FTUtil.getUserEntityByOpenId(mActivity,userEntity.getOpenId());
					if(ue!=null)
						FTUtil.saveUserEntityList(mActivity,ue);
				}

				// A successful bind started from the payment flow reopens PayActivity with the
				// saved pay data. payData is non-null only when LoginActivity existed.
				if(success){
					if(payData != null){
						SYSARO.getInstance().goToActivityView(PayActivity.class, payData);
					}
				}
			}
		});
		
		// Final step of a login. On success the game is enabled and the current user is set before
		// loginCallBack, because loginCallBack is passed FTUtil.getUserEntity(). The welcome view
		// is then shown. LoginActivity is closed on both success and failure.
		mObserverMgr.RegisterObserver("LOGIN_STEP_COMPLETE_EVENT", new Observer(this) {
			
			@Override
			public void Invoke(Signal param) {
				JsonObject data = param.GetBody();
				boolean success = data.getBoolean("success", false);
				
				if(success){
					SYSARO.getInstance().setCanGame(true);
					FTUtil.setUserEntity(FTUtil.getZeroUserEntity());
					
					// 用户验证成功，回调给调用方
					SYSARO.getInstance().loginCallBack(FTUtil.getUserEntity());
					
					// 登录成功后显示弹窗
					welcomeLogin();
					
				} else {
					// On failure the current user may be null, so the stored copy is re-saved only
					// when both the user and its open-id match exist.
					UserEntity userEntity=FTUtil.getUserEntity();
					if(userEntity!=null){
						UserEntity ue=FTUtil.getUserEntityByOpenId(mActivity,userEntity.getOpenId());
						if(ue!=null)
							FTUtil.saveUserEntityList(mActivity,ue);
					}
				}
				
				if(ActivityCollector.isActivityExist(LoginActivity.class)){
					LoginActivity act = ActivityCollector.getActivity(LoginActivity.class);
					act.removeActivity();
				}
			}
		});
		
        // The APP_QUERY PostData takes three extra flags. Its reply observer follows.
        mAppQueryPostData = new PostData(mActivity, this, URLConf.CommonURL.APP_QUERY,true,false,false);
        mObserverMgr.RegisterObserver(mAppQueryPostData.getmReceiveOb(), new Observer(this){
			@Override
			public void Invoke(Signal pParam) {
				JsonObject jb = pParam.GetBody();
				
				int errorCode=jb.getInt("errcode", -1);
				// For 505, both paths call recordFailAccount(2). In game, the game center is
				// closed and the game is told "logout". Outside a game, SYSARO.switchGame is
				// called instead.
				if(errorCode == 505){
					if(SYSARO.getInstance().isGame()){
						// 账号被顶替处理
						FTUtil.recordFailAccount(2);
						mObserverMgr.DispatchObservers("CLOSE_GAME_CENTER_VIEW", null);
						SYSARO.getInstance().kickOutGameCallBack("logout");
					}else{
						FTUtil.recordFailAccount(2);
						SYSARO.getInstance().switchGame();
					}
					
				} else if(errorCode == 508){
					// access_token过期
					if(SYSARO.getInstance().isGame()){			
						// 账号失效处理
						mObserverMgr.DispatchObservers("CLOSE_GAME_CENTER_VIEW", null);
						SYSARO.getInstance().kickOutGameCallBack("login_invalid");
					} else {
						// 只要token过期了就要重新验证账号
						UserEntity userEntity = FTUtil.getUserEntity();
						if(userEntity != null){
							AppConfigEntity.LoginWayType.getLogWayType(userEntity.getLoginWay());	
							FTUtil.loginFailure(userEntity);
						}
						SYSARO.getInstance().switchGame();
					}		
				} else if(errorCode == 0){ //APP_QUERY接口验证access_token等接口返回成功
					// minorLogin is read from the parameters of the request that was sent, not
					// from the reply. gameEnterCallBack runs only when that parameter was
					// non-empty.
					String minorLoginResult = mAppQueryPostData.getSoRequestParams().getmParams().getString("minorLogin", "");
					if(!minorLoginResult.isEmpty()){
						SYSARO.getInstance().gameEnterCallBack();
					}
				} else {
					String errmsg = jb.getString("errmsg","");
					SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), errmsg);
				}
			}
		});
        
        // 添加登录回调事件
        addLoginCallbackEvent();

        // 游戏中每300秒周期性调用app_query接口
        CountTimerManager.getInstance().addCountTimer(new CountTimer("APP_QUERY", 172800000, CountTimer.thousandMills * 300, new CountTimerClick() {
            @Override
            public void click(int currentCount) {
                // Ticks do nothing outside a game. The dispatch runs on the root activity's UI
                // thread and is skipped while mAppQueryPostData.isCycling() is true, so ticks
                // never pile up requests. removeView stops the timer by its "APP_QUERY" name.
                if(SYSARO.getInstance().isGame()){
                    SYSARO.getInstance().getRootActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mAppQueryPostData.isCycling()){
                                return;
                            }
                            // 周期性发送请求
							mObserverMgr.DispatchObservers(mAppQueryPostData.getmRequestOb(), FTUtil.getCommonParams(mActivity), MainMiddleRelative.this);
                        }
                    });
                }
            }

            @Override
            public void removeClick() {

            }
        }));

		// These three calls create mApplePost, mFBPostData, mGooglePostData, mLinePostData,
		// mGuestPostData and mUserAccountByIdPostData. login, loginWithStoredAccounts and
		// removeView use these fields.
		initThirdObserver();
		initGuestObserver();
		initUserAccountObserver();
	}

    /**
     * 初始化接口参数，会把某些key值单独取出来分别赋值
     * @param object 配置数据
     * @return 配置实体
     */
    public AppConfigEntity initConfigData(JsonObject object){

        // All six values are read before anything is removed. A key that is present and not JSON
        // null is then removed from the caller's object, so fastjson maps only the remaining plain
        // fields into AppConfigEntity. Each removed value is then converted by its own helper, and
        // null values are still passed on to those helpers.
        JsonValue agrUserVerValue = object.get("region_agreement_user_version");
        JsonValue accountWaysValue = object.get("login_ways");
        JsonValue payWaysValue = object.get("pay_ways");
        JsonValue shareWaysValue = object.get("share_ways");
        JsonValue agRegionsValue = object.get("agreement_regions");
        JsonValue customValue = object.get("customer_service");

        //object中移除对应的数据
        if(agrUserVerValue != null && !agrUserVerValue.isNull()){
            object.remove("region_agreement_user_version");
        }

        if(accountWaysValue != null && !accountWaysValue.isNull()){
            object.remove("login_ways");
        }

        if(payWaysValue != null && !payWaysValue.isNull()){
            object.remove("pay_ways");
        }

        if(shareWaysValue != null && !shareWaysValue.isNull()){
            object.remove("share_ways");
        }

        if(agRegionsValue != null && !agRegionsValue.isNull()){
            object.remove("agreement_regions");
        }

        if(customValue != null && !customValue.isNull()){
            object.remove("customer_service");
        }

        // fastjson parses the trimmed JSON text into AppConfigEntity. The list fields are then set
        // explicitly below.
        AppConfigEntity appConfigEntity = JSONObject.parseObject(object.toString(),AppConfigEntity.class);

        appConfigEntity.setRegionAgrUserVer(AgreementUserVersion.getAgreementUserVersionList(agrUserVerValue));
        appConfigEntity.setLoginWays(Way.getWays(accountWaysValue));
        appConfigEntity.setPayWays(Way.getWays(payWaysValue));
        appConfigEntity.setShareWays(Way.getWays(shareWaysValue));
        List<String> agreementList = null;
        // If agreement_regions is missing, toString throws on null. That exception, like any parse
        // error, is caught and sent as an sdk_error event with the exception text and raw value.
        // The list then falls back to empty.
        try{
            agreementList = JSONObject.parseArray(agRegionsValue.toString(),String.class);
        }catch(Exception ex){
            DotEventSend.customEvent(Json.object().set("event_id", "sdk_error").set("event_content", ex.toString() + agRegionsValue).toString());
        }

        // Because of this fallback, the entity returned by this method never has null agreement
        // regions.
        if(agreementList == null){
            agreementList = new ArrayList<>();
        }
        appConfigEntity.setAgreementRegions(agreementList);
        appConfigEntity.setCustomerService(CustomerService.getCustomerService(customValue));

		return appConfigEntity;
	}
	
	@Override
	public void removeView(){
		// Unregisters the guest, account-lookup and four third-party observers and stops the
		// APP_QUERY timer.
		mFBPostData.unRegisterPostObserver();
		mGooglePostData.unRegisterPostObserver();
		mLinePostData.unRegisterPostObserver();
		mUserAccountByIdPostData.unRegisterPostObserver();
		mApplePost.unRegisterPostObserver();
		mGuestPostData.unRegisterPostObserver();
		CountTimerManager.getInstance().removeCountTimer("APP_QUERY");
		mAppConfigPostData=null;
	}

	@Override
	public void initListener() {

	}

	/**
	 * Contact options are tried in a fixed order: a non-empty email map opens the CONNECT_SERVER
	 * view, then a cs URL opens CustomerWebActivity, then a single email is shown as a toast. If
	 * none of these is present, a generic contact message is shown.
	 */
	public void connectCustomer() {
		AppConfigEntity configEntity = FTUtil.getAppConfigEntity();
		if(configEntity == null){
			SOToastUtil.toastShow(mActivity, SOCommonUtil.S(getActivity(),"ft_sdk_init_not_complete"));
			return;
		}

		CustomerService customerService = configEntity.getCustomerService();
		if(customerService == null){
			SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity, "ft_contact_customer_server"));
			return;
		}

		Map<String,String> emailMap = customerService.getEmails();
		if(emailMap != null && !emailMap.isEmpty()){
			SYSARO.getInstance().goToActivityView( LoginActivity.class, "", "CONNECT_SERVER" );
		}else{
			String url = customerService.getCsUrl();
			if(url != null && !url.isEmpty()){
				// The URL is placed in the intent extras under "URL". The same bundle is also
				// passed as the startActivity options.
				Bundle bundle=new Bundle();
				bundle.putString("URL", customerService.getCsUrl());
				Intent intent=new Intent(getActivity(),CustomerWebActivity.class);
				intent.putExtras(bundle);
				SYSARO.getInstance().getRootActivity().startActivity(intent,bundle);
			}else{
				String email = customerService.getEmail();
				if(email != null && !email.isEmpty()){
					SOToastUtil.toastShow(mActivity, customerService.getEmail());
				}else{
					SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity, "ft_contact_customer_server"));
				}
			}
		}
	}

	/**
	 * Records an open_gamecenter event, then starts GameCenterActivity. The "extra" string is
	 * added only when content is non-empty.
	 */
	public void showGameCenter(String content) {
		DotEventSend.customEvent(Json.object().set("event_id", "open_gamecenter").set("event_content", "open_gamecenter").toString());
		Intent intent = new Intent(mActivity, GameCenterActivity.class);
		if(content != null && !content.isEmpty()){
			intent.putExtra("extra",content);
		}
		mActivity.startActivity(intent);
    }

	/**
	 * mViews is created here. init must therefore run before initRelativeView,
	 * getBaseRelativeByViewName or removeViewByKey, which all read the map.
	 */
	public void init(Activity paramActivity){
		mViews = new HashMap<String,BaseRelative>();
		super.init(paramActivity, "", "");
	}
	
	/**
	 * Inflates the layout resource named by key with this view as parent. With attachToRoot false
	 * the inflated root is returned unattached, and it is cast to RelativeLayout.
	 */
	public RelativeLayout getRelativeLayout(String key ,boolean attachToRoot){
		RelativeLayout baseRelative = (RelativeLayout)(LayoutInflater.from(getActivity())).inflate(
				SOCommonUtil.getRes4Lay(getActivity(), key),this, attachToRoot);    
		return baseRelative;
	}
	
	/**
     * 初始化显示页面
     * @param viewName
     */
    public void initRelativeView(String viewName){

        // A view already shown under the same key is torn down first, so calling welcomeLogin
        // again replaces the welcome view instead of stacking a second one.
        if(getBaseRelativeByViewName( viewName ) != null){
            removeViewByKey(viewName);
            mViews.remove(viewName);
        }
        JsonValue resName = ViewKeys.VIEWS_JSON.get(viewName);
        
        if(resName.isNull()){
            return;
        }
        
        // The layout root must be a BaseRelative subclass for this cast to succeed. It is
        // initialised with viewName, added to this layout, and kept in mViews under the same key.
        BaseRelative baseRelative = (BaseRelative) getRelativeLayout(resName.asString(), false);
        baseRelative.init(getActivity(), viewName,"");
        addView(baseRelative);
        mViews.put(viewName, baseRelative);
    }
    
    /**
     * 通过配置好的页面的名称获取页面
     * @param name
     * @return
     */
    public  BaseRelative getBaseRelativeByViewName(String name){
        return mViews.get(name);
    }
    

    
    /**
     * 仅删除View,而不删除保留在栈里的信息
     */
    public void removeViewByKey(String key){
        // The child's own removeView runs before it is detached, which lets it clean up. The map
        // entry is then dropped and the child is removed from this layout.
        BaseRelative baseRelative = mViews.get(key);
        if(baseRelative != null){
        	baseRelative.removeView();
        	mViews.remove(key);
        	removeView(baseRelative);
        }
    }
	
	/**
	 * Uses the first stored user. An overdue login goes to loginFailure without a
	 * request. Otherwise the token is verified, with the email as username for email logins.
	 */
	public void autoLogin(){
		mLogin=true;
		UserEntity ue=FTUtil.getUserEntityList().get(0);
		if(ue!=null){
			// The stored timestamp is a string parsed with Long.valueOf, so a non-numeric value
			// throws NumberFormatException.
			boolean islogin= SOCheckUtil.checkLoginOverdue(Long.valueOf(ue.getTimestamp()));
			Activity rootActivity=SYSARO.getInstance().getRootActivity();
			if(islogin){
				FTUtil.loginFailure(ue);
				return;
			}else{
				JsonObject loginParams=FTUtil.getCommonParams(rootActivity);
				// request parameters
				loginParams.add("access_token", ue.getAccessToken());
				loginParams.add("open_id", ue.getOpenId());
				loginParams.add("loginWay", ue.getLoginWay());

				// For an email login the email is sent as username, and every other type sends the
				// username. set overwrites any username already present in the common parameters.
				if (ue.getLoginType() == AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLoginType())
					loginParams.set("username", ue.getEmail());
				else
					loginParams.set("username", ue.getUsername());
				loginParams.add("loginWay", ue.getLoginWay());
				// The reply reaches the token-check observer registered in initView, which
				// dispatches LOGIN_CALLBACK_EVENT on errcode 0.
				mObserverMgr.DispatchObservers(mAccessTokenPostData.getmRequestOb(), loginParams, MainMiddleRelative.this);
			}
		}
	}
	
	
	/**
	 * Rebuilds the WELCOME_LOGIN view through initRelativeView, which replaces any copy already
	 * shown.
	 */
	public void welcomeLogin(){
		initRelativeView(ViewKeys.WELCOME_LOGIN);
	}
	
	/**
	 * Picks the login view from the number of effective passport accounts. For example, 2 accounts
	 * open AGAIN_LOGIN_VIEW and 0 accounts open MUTIL_LOGIN_VIEW.
	 */
	public void switchLogin(){	
		AppConfigEntity configEntity = FTUtil.getAppConfigEntity();
		if(configEntity == null){
			SOToastUtil.toastShow(mActivity, SOCommonUtil.S(getActivity(),"ft_sdk_init_not_complete"));
			return;
		}
		int size = FTUtil.getEffectPassPortAccount().size();
		if(size >= 1){
			SYSARO.getInstance().goToActivityView(LoginActivity.class,"","AGAIN_LOGIN_VIEW");
		}else{
			SYSARO.getInstance().goToActivityView(LoginActivity.class,"" ,"MUTIL_LOGIN_VIEW");
		}

	}
		
	/**
	 * 弹出登录操作
	 */
	public void login() {
		AppConfigEntity configEntity = FTUtil.getAppConfigEntity();
		if(configEntity == null){
			SOToastUtil.toastShow(mActivity, SOCommonUtil.S(getActivity(),"ft_sdk_init_not_complete"));
			return;
		}

		// The lock is taken before the agreement and network checks, so even an attempt that stops
		// there blocks repeats. For example, a second call 500 ms after the first returns here,
		// and a call after 1500 ms goes ahead.
		if(isAnimate){
			return;
		}

		isAnimate=true;
		// new Handler() binds to the calling thread's Looper, so login must be called from a
		// thread that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isAnimate=false;
			}

		},1500);

		// The PASSPORT event is recorded on every call that passes the debounce, before the
		// agreement or network checks can stop the login.
		DotEventSend.customEvent(DotEvent.PASSPORT);

		//不是最新用户协议
		if(!configEntity.IsNewUserAgreement()){

			if(!ActivityCollector.isActivityExist(LoginActivity.class) ){

				JsonObject viewParams = Json.object();
				viewParams.add("preViewName","");
				viewParams.add("goToViewName", "DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW");
				SYSARO.getInstance().goToActivityView( LoginActivity.class, viewParams );

				return;
				
			} else{
				LoginActivity act = ActivityCollector.getActivity(LoginActivity.class);
				if(act.getBaseRelativeByViewName("DOWNLOAD_SECOND_AGREEMENT_VIEW") == null){

					JsonObject viewParams = Json.object();
					viewParams.add("preViewName","");
					viewParams.add("goToViewName", "DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW");
					SYSARO.getInstance().goToActivityView( LoginActivity.class, viewParams );

					return;
				}
			}

		}
		
		// 检测网络
		if(!FTUtil.isNetworkAvailableToTips(getActivity(), "ft_tip_login_error_network")){
			return;
		}

		JsonObject commonParams = FTUtil.getCommonParams(getActivity());
		// The account lookup is keyed by the device's OpenUDID, which is added to the common
		// parameters.
		commonParams.set("udid", FTUtil.getDeviceEntity().getOpenUDID(getActivity()));
		// The response arrives at the observer set up in initUserAccountObserver. That observer
		// decides between guest login and loginWithStoredAccounts.
		ObserverManager.getInstance().DispatchObservers(mUserAccountByIdPostData.getmRequestOb(), commonParams, this);
	}	
	

	/**
	 *  根据本地账号情况选择登录方式
	 */
	public void loginWithStoredAccounts() {
		// With no stored accounts the user goes straight to the multi-way login view.
		if(FTUtil.getUserEntityList()==null || FTUtil.getUserEntityList().size()==0) {
			JsonObject data = FTUtil.getCommonParams(getActivity());
			data.set("udid", FTUtil.getDeviceEntity().getOpenUDID(getActivity()));
			SYSARO.getInstance().goToActivityView(LoginActivity.class,"", "MUTIL_LOGIN_VIEW");
			return;
		}

		// exist
		List<UserEntity> entityList = FTUtil
				.getUserEntityList();
		if (entityList == null || entityList.size() <= 0) {
			SYSARO.getInstance().goToActivityView(LoginActivity.class,"", "MUTIL_LOGIN_VIEW");
			return;
		}
		UserEntity userEntity = FTUtil
				.getZeroUserEntity();
		// Accounts marked isDelete 2 or 3 are not retried automatically and go to switchLogin.
		// Otherwise a guest (isGuest 1) logs in by udid, a passport account goes through
		// autoLogin, and any other account goes through thirdLoginAction. For example, isDelete 0
		// with isGuest 0 and a passport account leads to autoLogin.
		if(userEntity.getIsDelete()==2 || userEntity.getIsDelete() == 3){
			// 被顶出账号
			switchLogin();
		}else{
			// 账号游客
			if(userEntity.getIsGuest()==1){

				JsonObject data = FTUtil.getCommonParams(getActivity());
				data.set("udid", FTUtil.getDeviceEntity().getOpenUDID(getActivity()));
				// This dispatch passes no sender, unlike the other request dispatches in this
				// class. The reply is handled by the observer in initGuestObserver.
				ObserverManager.getInstance().DispatchObservers(mGuestPostData.getmRequestOb(), data);
			}else{
				if(FTUtil.isPassPortAccountLogin(userEntity)){
					// 已经注册的用户
					autoLogin();
				}else{
					// 第三方用户
					thirdLoginAction(userEntity);
				}
			}

		}
	}
	
	/**
	 * 第三方登录
	 */
	public void thirdLoginAction(UserEntity userEntity){
		// Replays the stored third-party login way.
		String loginWay = userEntity.getLoginWay();

		// An empty login way falls back to the multi-way login view.
		if( loginWay == null || loginWay.isEmpty() ){
			SYSARO.getInstance().goToActivityView(LoginActivity.class,"","MUTIL_LOGIN_VIEW");
			return;
		}

		// A login way that the current config no longer offers goes to loginFailure, so no
		// automatic login is attempted.
		if(FTUtil.getAppConfigEntity().getLoginWay(loginWay) == null){
			FTUtil.loginFailure(userEntity);
			return ;
		}

		if(loginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLogWay())){
			FBManager.getInstance().autoFacebookLogin();
		}else if(loginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay())){
			GoogleLoginManager.getInstance().autoGoogleLogin();
		}else if(loginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLogWay())){
			LineManager.getInstance().autoLineLogin();
		}else if(loginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLogWay())){
			AppleLoginManager.getInstance().autoLoginApple();
		}else if(loginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_KAKAO.getLogWay()) || loginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_NAVER.getLogWay())){
			SYSARO.getInstance().thirdLogin(loginWay, 1);
		}else{
			SYSARO.getInstance().goToActivityView(LoginActivity.class,"","MUTIL_LOGIN_VIEW");
		}

	}
	/**
	 * Guest login request by device udid. loginWithStoredAccounts and initUserAccountObserver send
	 * it.
	 */
	PostData mGuestPostData;
	public void initGuestObserver() {
		mGuestPostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_GET_USER_BY_UDID, true);
		
		mObserverMgr.RegisterObserver(mGuestPostData.getmReceiveOb(), new Observer(this) {
			@Override
			public void Invoke(Signal param) {
				JsonObject jb = param.GetBody();
				int error_code=jb.getInt("errcode", -1);// errcode
				
				String errmsg = jb.getString("errmsg","");
				
				if(error_code == 0){
					// A reply that FTUtil reports as belonging to a logged-out account stops here
					// without a login callback.
					if(FTUtil.isLogoutLoginAccount("guest_login",jb,mGuestPostData)){
						return ;
					}
					JsonObject data=jb.get("data").asObject();
					JsonObject user=data.get("user_entity").asObject();
					UserEntity userEntity=JSON.parseObject(user.toString(), UserEntity.class);
					
					// When the stored current user is a guest whose open id differs from the one
					// the server returned, that stored guest is removed. The user then sees the
					// guest-expired message and the login choice instead of being logged into a
					// different guest account.
					UserEntity zeroUserEntity =  FTUtil.getZeroUserEntity();
					if(zeroUserEntity != null && 
							zeroUserEntity.getLoginWay().equals(AppConfigEntity.LoginWayType.LOGIN_GUEST.getLogWay()) 
							&& !zeroUserEntity.getOpenId().equals(userEntity.getOpenId())){
						FTUtil.removeUserFromList(zeroUserEntity, true);
						String msg = FTUtil.getLoginWayExpired(AppConfigEntity.LoginWayType.LOGIN_GUEST);
						quickLoginFailure(msg);
					}else{
						// loginWay and the localised guest label are written into the reply before
						// it is dispatched. The first-guest flag is cleared, and register==1 picks
						// the registration event over the login event.
						user.set("loginWay", AppConfigEntity.LoginWayType.LOGIN_GUEST.getLogWay());
						user.set("username", SOCommonUtil.getRes4StrChar(getActivity(), "ft_guest_login"));
						mObserverMgr.DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
						SP.putBoolean(getActivity(), "kwd_info","ft_guest_is_first",false);
						if(userEntity.getRegister()==1)
							DotEventSend.customEvent(DotEvent.REGISTER_GUEST);
						else
							DotEventSend.customEvent(DotEvent.LOGIN_GUEST);
					}
				} else {
					// Any non-zero errcode returns to account selection through SYSARO and shows
					// the server's errmsg.
					SYSARO.getInstance().switchLogin(SYSARO.getInstance().getRootActivity());
					SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), errmsg);
				}
			}
		});
	}
	
	/**
	 * Account lookup by udid that login() sends. Its reply decides between a guest login and the
	 * stored accounts.
	 */
	PostData mUserAccountByIdPostData;
	/**
	 * 查询设备下是否存在账号及游客账号
	 */
	public void initUserAccountObserver(){
		mUserAccountByIdPostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_GET_ACCOUNT_USER_BY_UDID, true);

		mObserverMgr.RegisterObserver(mUserAccountByIdPostData.getmReceiveOb(), new Observer(this) {
			@Override
			public void Invoke(Signal param) {
				JsonObject jb = param.GetBody();
				// exist and hasGuest may arrive as numbers or numeric strings. Any other JSON type
				// leaves them at 0, and a non-numeric string throws NumberFormatException.
				int error_code = jb.getInt("errcode", -1);
				if (error_code == 0) {
					int exist = 0;
					int hasGuest = 0;
					
					JsonObject jData = jb.get("data").asObject();
					JsonValue existValue = jData.get("exist");
					if(existValue.isNumber()){
						exist = existValue.asInt();
					}else if(existValue.isString()){
						exist = Integer.parseInt(existValue.asString());
					}
					JsonValue hasGuestValue = jData.get("hasGuest");
					if(hasGuestValue.isNumber()){
						hasGuest = hasGuestValue.asInt();
					}else if(hasGuestValue.isString()){
						hasGuest = Integer.parseInt(hasGuestValue.asString());
					}
					
					// For example, exist=0 or exist=1 with hasGuest=1 gives a guest login by udid.
					// exist=1 with hasGuest=0 goes to loginWithStoredAccounts.
					if((exist == 1 && hasGuest == 1) || exist == 0){
						JsonObject data = FTUtil.getCommonParams(getActivity());
						data.set("udid", FTUtil.getDeviceEntity().getOpenUDID(getActivity()));
						// The dispatch targets the request name of USER_GET_USER_BY_UDID, the same
						// URL mGuestPostData was built with, so the reply goes to the guest
						// observer.
						ObserverManager.getInstance().DispatchObservers(URLConf.AccountURL.USER_GET_USER_BY_UDID.getRequestObserverName(),
								data);
					}else{
						loginWithStoredAccounts();
					}
					
				} else {
					// If the lookup fails, the user gets the multi-way login view.
					SYSARO.getInstance().goToActivityView(LoginActivity.class,"", "MUTIL_LOGIN_VIEW");
				}
			}
		});
	}
	
	/**-----------------------------第三方登录---------------------------------------------**/
	/**
	 * 添加第三方监听
	 */
	public void initThirdObserver(){
		// Creates the PostData and reply observer for the four third-party ways. Each is handled
		// the same way: on success the reply is tagged and sent as LOGIN_CALLBACK_EVENT, and on
		// failure a stored account of that way is dropped.
		initFBObserver();
		initGoogleObserver();
		initLineObserver();
		initAppleLogin();
	}

	PostData mApplePost;
	
	public void initAppleLogin(){
		mApplePost = new PostData(getActivity(), this, URLConf.AccountURL.USER_APPLE_LOGIN, true);
		
		mObserverMgr.RegisterObserver(mApplePost.getmReceiveOb(), new Observer(MainMiddleRelative.this) {
			@Override
			public void Invoke(Signal pParam) {
				// Parameters are read from the Apple request that was sent, not from the reply.
				// token and nonce are always copied into the user, and nickname is copied only
				// when non-empty, so LOGIN_CALLBACK_EVENT carries them.
				JsonObject data = mApplePost.getSoRequestParams().getmParams();
				JsonObject jb=pParam.GetBody();
				
				if(jb.getInt("errcode", -1) == 0){
					if(FTUtil.isLogoutLoginAccount("apple_login",jb,mApplePost)){
						return ;
					}
					JsonObject user=jb.get("data").asObject().get("user_entity").asObject();
					UserEntity userEntity=JSON.parseObject(user.toString(), UserEntity.class);
					user.set("loginWay", 
							AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLogWay());

					user.set("token",data.getString("token", ""));
					user.set("nonce",data.getString("nonce", ""));
					String nickName = data.getString("nickname", "");
					if(!TextUtils.isEmpty(nickName)){
						user.set("nickname",nickName);
					}
					//登录后，进行回调
					mObserverMgr.DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
					// Unlike the Facebook, Google and Line handlers, a successful Apple login also
					// clears the first-guest flag.
					SP.putBoolean(getActivity(), "kwd_info","ft_guest_is_first",false);
					
					if(userEntity.getRegister()==1)
						DotEventSend.customEvent(DotEvent.REGISTER_APPLE);
					else
						DotEventSend.customEvent(DotEvent.LOGIN_APPLE);
				}else{
					// On failure the stored current user is removed only when it logged in through
					// Apple. The server's errmsg is replaced by the Apple expired-login text
					// before quickLoginFailure.
					String errorMsg = jb.getString("errmsg","");
					
					UserEntity userEntity =  FTUtil.getZeroUserEntity();
					if(userEntity != null){
						String currentLoginWay = userEntity.getLoginWay();
						if(!TextUtils.isEmpty(currentLoginWay) 
								&& currentLoginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLogWay())){
							FTUtil.removeUserFromList(userEntity, true);
						}
					}

					errorMsg = FTUtil.getLoginWayExpired(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE);
					quickLoginFailure(errorMsg);
				}
			}
		});
	}
	
	PostData mFBPostData;
	
	/**
	 * Facebook reply handler. A success is tagged with the FB way, and a failure removes a stored
	 * FB account and shows the FB expired message.
	 */
	public void initFBObserver(){
		mFBPostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_FACEBOOK_LOGIN, true);

		mObserverMgr.RegisterObserver(mFBPostData.getmReceiveOb(), new Observer(MainMiddleRelative.this) {
			@Override
			public void Invoke(Signal pParam) {
				JsonObject jb=pParam.GetBody();
				
				if(jb.getInt("errcode", -1) == 0){
					if(FTUtil.isLogoutLoginAccount("fb_login",jb,mFBPostData)){
						return ;
					}
					JsonObject user=jb.get("data").asObject().get("user_entity").asObject();
					UserEntity userEntity=JSON.parseObject(user.toString(), UserEntity.class);
					user.set("loginWay", 
							AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLogWay());
					
					//登录后，进行回调
					mObserverMgr.DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
					if(userEntity.getRegister()==1)
						DotEventSend.customEvent(DotEvent.REGISTER_FACEBOOK);
					else
						DotEventSend.customEvent(DotEvent.LOGIN_FACEBOOK);
				}else{
					jb.getString("errmsg","");
					
					UserEntity userEntity =  FTUtil.getZeroUserEntity();
					if(userEntity != null){
						String currentLoginWay = userEntity.getLoginWay();
						if(!TextUtils.isEmpty(currentLoginWay) 
								&& currentLoginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLogWay())){
							FTUtil.removeUserFromList(userEntity, true);
						}
					}

					String errorMsg = FTUtil.getLoginWayExpired(AppConfigEntity.LoginWayType.LOGIN_WAY_FB);
					quickLoginFailure(errorMsg);
				}
			}
		});
	
	}
	PostData mGooglePostData;
	/**
	 * Google reply handler. It follows the same steps as the Facebook one, using the Google login
	 * way and messages.
	 */
	public void initGoogleObserver(){
		mGooglePostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_GOOGLE_LOGIN, true);

		mObserverMgr.RegisterObserver(mGooglePostData.getmReceiveOb(), new Observer(MainMiddleRelative.this) {
			@Override
			public void Invoke(Signal pParam) {
				JsonObject jb=pParam.GetBody();
				
				if(jb.getInt("errcode", -1) == 0){
					if(FTUtil.isLogoutLoginAccount("google_login",jb,mGooglePostData)){
						return ;
					}
					JsonObject user=jb.get("data").asObject().get("user_entity").asObject();
					UserEntity userEntity=JSON.parseObject(user.toString(), UserEntity.class);
					user.set("loginWay", AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay());
					
					//登录后，进行回调
					mObserverMgr.DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
					if(userEntity.getRegister()==1)
						DotEventSend.customEvent(DotEvent.REGISTER_GOOGLE);
					else
						DotEventSend.customEvent(DotEvent.LOGIN_GOOGLE);
					
				}else{
					jb.getString("errmsg","");
					
					UserEntity userEntity =  FTUtil.getZeroUserEntity();
					if(userEntity != null){
						String currentLoginWay = userEntity.getLoginWay();
						if(!TextUtils.isEmpty(currentLoginWay) 
								&& currentLoginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay())){
							FTUtil.removeUserFromList(userEntity, true);
						}
					}

					String errorMsg = FTUtil.getLoginWayExpired(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE);
					quickLoginFailure(errorMsg);
				}
			}
		});
	
	}

	
	PostData mLinePostData;
	/**
	 * Line reply handler. It follows the same steps, using the Line login way and messages.
	 */
	public void initLineObserver(){
		mLinePostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_LINE_LOGIN, true);

		mObserverMgr.RegisterObserver(mLinePostData.getmReceiveOb(), new Observer(MainMiddleRelative.this) {
			@Override
			public void Invoke(Signal pParam) {
				JsonObject jb=pParam.GetBody();
				if(jb.getInt("errcode", -1) == 0){
					if(FTUtil.isLogoutLoginAccount("line_login",jb,mLinePostData)){
						return ;
					}
					JsonObject user=jb.get("data").asObject().get("user_entity").asObject();
					UserEntity userEntity=JSON.parseObject(user.toString(), UserEntity.class);
					user.set("loginWay", AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLogWay());
					
					//登录后，进行回调
					mObserverMgr.DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
					if(userEntity.getRegister()==1)
						DotEventSend.customEvent(DotEvent.REGISTER_LINE);
					else
						DotEventSend.customEvent(DotEvent.LOGIN_LINE);
				}else{
					UserEntity userEntity =  FTUtil.getZeroUserEntity();
					if(userEntity != null){
						String currentLoginWay = userEntity.getLoginWay();
						if(!TextUtils.isEmpty(currentLoginWay) 
								&& currentLoginWay.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLogWay())){
							FTUtil.removeUserFromList(userEntity, true);
						}
					}

					String errorMsg = FTUtil.getLoginWayExpired(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE);
					quickLoginFailure(errorMsg);
				}
			}
		});
	
	}
	

	/**
	 * The toast is shown only for a non-empty message. The multi-way login view is opened in every
	 * case.
	 */
	public void quickLoginFailure(String msg){
		if(!TextUtils.isEmpty(msg)){
			SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), msg);
		}
		SYSARO.getInstance().goToActivityView(LoginActivity.class,"", "MUTIL_LOGIN_VIEW");
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void sendPost() {

	}


	/**
	 * Sends APP_CONFIG with this view as sender. The reply is handled by the first observer
	 * registered in initView.
	 */
	public void obtainConfig(Activity activity) {
		mObserverMgr.DispatchObservers(URLConf.CommonURL.APP_CONFIG.getRequestObserverName(), FTUtil.getCommonParams(activity), this );
	}
	
	/**
	 * Every successful login path dispatches its reply here, after patching the user entity inside
	 * "data".
	 */
	public void addLoginCallbackEvent(){
		mObserverMgr.RegisterObserver("LOGIN_CALLBACK_EVENT", new Observer(MainMiddleRelative.this) {
			@Override
			public void Invoke(Signal pParam) {
				mLogin=true;
				// Both game flags are cleared here. Within this class, only the
				// LOGIN_STEP_COMPLETE_EVENT handler sets canGame back to true.
				SYSARO.getInstance().setGame(false);
				SYSARO.getInstance().setCanGame(false);
				JsonObject jData=pParam.GetBody().get("data").asObject();
				// fastjson maps "data" into a UserIdentityEntity, and the logged-in user is taken
				// from it.
				UserIdentityEntity userIdentityEntity = JSONObject.parseObject(jData.toString(), UserIdentityEntity.class);
				
				// An account left over from a logout is removed from the stored list, and the
				// marker is cleared before the new user is saved.
				UserEntity unLoginUserEntity = FTUtil.getLogoutUserEntity();
				if (unLoginUserEntity != null){
					FTUtil.getUserEntityList().remove(unLoginUserEntity);
					FTUtil.setLogoutUserEntity(null);
				}
				
				UserEntity userEntity = userIdentityEntity.getUserEntity();

				//将登录状态回调的用户信息FirstLogin字段改为true
				userEntity.setFirst(true);
				// The user is saved to the stored list and then made the current user. The
				// LOGIN_STEP_COMPLETE_EVENT handler relies on FTUtil holding this user.
				FTUtil.saveUserEntityList(getActivity(),userEntity);
				FTUtil.setUserEntity(userEntity);

				// Only a reply with register==1 sends the registration tracking events, keyed by
				// the user's open id.
				if(userEntity.getRegister()==1){
					SYSARO.getInstance().trackAppsFlyerEvent("af_complete_registration", Json.object().add("af_param_1",userEntity.getOpenId()).toString());
					SYSARO.getInstance().firebaseEvent("af_complete_registration", Json.object().add("af_param_1",userEntity.getOpenId()).toString());
				}

				JsonObject data = Json.object();
				data.add("success", true);
				// Completion is signalled with success=true to the observer name held by SYSARO.
				mObserverMgr.DispatchObservers( SYSARO.getInstance().getObserverName(), data );
			}
		});
	}
	
}
