/*
 * Wraps the AppsFlyer SDK behind a lazily created single instance. initContext reads the dev key
 * from the app config, then initializes and starts AppsFlyer against the root activity with the
 * app's user id as customer id, and sets isInit. Event logging and the UID lookup do nothing, or
 * return an empty string, until that has succeeded. Failed event deliveries are reported back as a
 * custom dot event.
 */
package com.sysaro.msdk.thirdSdk.af;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.util.FTUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerSDK {
    static AppsFlyerSDK instance;

    /**
     * Creates the instance on first call and returns that same object afterward.
     */
    public static AppsFlyerSDK getInstance(){
        if (instance == null){
            instance = new AppsFlyerSDK();
        }
        return instance;
    }

    boolean isInit;
    /**
     * Returns without setting isInit when the config has no AppsFlyer section or its key is null
     * or empty, so every later call stays a no-op.
     */
    public void initContext(){
        AppConfigEntity.AppsFlyer appsFlyer = FTUtil.getAppConfigEntity().getAppsFlyer();

        if (appsFlyer == null) return;

        String devKey = appsFlyer.getAppKey();

        if (devKey==null || devKey.isEmpty()){
            return;
        }

        // Conversion and attribution results are only written to the debug log under LOG_TAG;
        // nothing is stored or forwarded.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + 
                            conversionData.get(attrName));
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }

            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : "  + errorMessage);
            }
        };

        Activity rootAct = SYSARO.getInstance().getRootActivity();
        // Needs a non-null root activity, whose Application is passed to AppsFlyer.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, rootAct.getApplication());

        // Set between init and start so the id is already in place when start runs.
        AppsFlyerLib.getInstance().setCustomerUserId(FTUtil.getKid(rootAct));

        AppsFlyerLib.getInstance().start(rootAct);

        // Set only after start returns; an exception above leaves it false.
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * values must be JSON object text whose members are all strings: {"level":"3"} maps level to
     * "3", while {"level":3} makes asString throw and the event is dropped.
     */
    public void trackAppsFlyerEvent(String event, String values) {
        if (isInit == false) return;

        try{

            Map<String, Object> eventMap = new HashMap<String, Object>();

            JsonObject eventValues = Json.parse(values).asObject();

            for(JsonObject.Member member:eventValues){
                eventMap.put(member.getName(),member.getValue().asString());
            }
            /**
             * Call this method to log an Event using the method:
             * Context context - Application context
             * String eventName - the custom in-app event name.
             * Map<String , Object> eventValue - the custom values map object, Where you can add as many custom values as you want for each in-app event.
             **/
            AppsFlyerLib.getInstance()
                    .logEvent(SYSARO.getInstance().getRootActivity().getApplication(), event, eventMap,
                            new AppsFlyerRequestListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int code, String error) {
                                    // The error text is joined directly to the original values
                                    // JSON, with no separator, in the reported content.
                                    JsonObject jsonObject = Json.object();
                                    jsonObject.set("event_id",  "af_error_message");
                                    jsonObject.set("event_content",  error+eventValues.toString());
                                    DotEventSend.customEvent(jsonObject.toString());
                                }
                            });
        }
        catch (Exception ex){
            // Parse and conversion failures are only printed; the caller gets no signal that the
            // event was not logged.
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Gives an empty string rather than null before initContext has succeeded.
     */
    public String getAppsFlyerUID(){
        return isInit ? AppsFlyerLib.getInstance().getAppsFlyerUID(SYSARO.getInstance().getRootActivity()) : "";
    }
}
