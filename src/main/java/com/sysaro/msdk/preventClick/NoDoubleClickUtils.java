/*
 * Installs click listeners on views that pass a tap to the given listener and then ignore further
 * taps until a delay ends. Each installation keeps its own flag, which the first tap sets and
 * which a Handler post clears after the delay. After forwarding, most variants report a tracking
 * event named after the view's resource entry name through dotEvent; the callback variant calls
 * the caller's callback instead.
 */
package com.sysaro.msdk.preventClick;

import android.os.Handler;
import android.view.View;

import com.eclipsesource.json.Json;
import com.sysaro.msdk.FTApplication;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.ui.relative.downloadAgree.DownloadAgreeCellRelative;

public class NoDoubleClickUtils {
    /**
     * minimum interval between two handled clicks, in milliseconds
     */
    private static final long SPACE_TIME = 1000;

    /**
     * Uses the fixed one-second window, forwards the tap and then reports it through dotEvent.
     */
    public static <T extends View.OnClickListener,E extends View>void setOnClickListener(T relative, E view){
        addEventViewText(relative,view);
        // A one-element array lets the anonymous listener change the flag, since it can only
        // capture effectively final locals; each registration gets a fresh flag.
        final boolean[] justClicked = {false};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (justClicked[0]) {
                    return;
                }
                justClicked[0] = true;

                relative.onClick(v);
                dotEvent(relative,v);
                // A Handler made without a Looper binds to the thread delivering the click, so the
                // reset runs there after the window.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        justClicked[0] = false;
                    }
                }, SPACE_TIME);
            }
        });
    }

    /**
     * Same throttling, but after the listener runs the caller's callback is invoked instead of
     * dotEvent, so no tracking event is sent.
     */
    public static <T extends View.OnClickListener,E extends View>void setOnClickListener(T relative, E view,
                                                                                         final NoDoubleCallback noDoubleInterface){
        addEventViewText(relative,view);
        final boolean[] justClicked = {false};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (justClicked[0]) {
                    return;
                }
                justClicked[0] = true;

                relative.onClick(v);
                noDoubleInterface.onCallback(v);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        justClicked[0] = false;
                    }
                }, SPACE_TIME);
            }
        });
    }

    /**
     * Window in milliseconds is chosen by the caller: with 500, a second tap 300 ms later is
     * dropped and one 600 ms later is handled.
     */
    public static <T extends View.OnClickListener,E extends View>void setOnClickListener(T relative, E view, final int spaceTime){
        addEventViewText(relative,view);
        final boolean[] justClicked = {false};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (justClicked[0]) {
                    return;
                }
                justClicked[0] = true;

                relative.onClick(v);
                dotEvent(relative,v);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        justClicked[0] = false;
                    }
                }, spaceTime);
            }
        });
    }

    public static <T extends View.OnClickListener,E extends View>void setOnClickListener(T relative, E view,final boolean
            isDelay){
        addEventViewText(relative,view);
        final boolean[] justClicked = {false};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When isDelay is false every tap is forwarded and tracked without throttling, and
                // the flag is never touched.
                if(!isDelay){
                    relative.onClick(v);
                    dotEvent(relative,v);
                    return;
                }
                if (justClicked[0]) {
                    return;
                }
                justClicked[0] = true;

                relative.onClick(v);
                dotEvent(relative,v);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        justClicked[0] = false;
                    }
                }, SPACE_TIME);
            }
        });
    }

    public static <T extends View.OnClickListener,E extends View> void addEventViewText(T relative, E view){

    }
    //监听辅助工具
    public static <T extends View.OnClickListener,E extends View>void dotEvent(T relative, E view){
        // getResourceEntryName throws Resources.NotFoundException for a view without a resource
        // id, so wrapped views need one.
        String name = FTApplication.getInstance().getResources().getResourceEntryName(view.getId());
        if(relative instanceof DownloadAgreeCellRelative){
            DownloadAgreeCellRelative downloadAgreeRelative = (DownloadAgreeCellRelative) relative;
            // Download-agree cells append their position and checkbox state, so a view named
            // btn_ok at position 2 checked becomes btn_ok_2_true.
            name+= "_"+downloadAgreeRelative.getPosition() + "_" +
                    downloadAgreeRelative.getSecondAgree().isCheck();
        }
        // The event id gets the cl_ prefix, for example cl_btn_ok, while the content keeps the
        // bare name.
        DotEventSend.customEvent(Json.object().set("event_id", "cl_"+name).set("event_content",name).toString());
    }
}
