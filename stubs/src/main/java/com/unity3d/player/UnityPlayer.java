// Stand-in for com.unity3d.player.UnityPlayer (Unity engine): the game's side of UnitySendMessage. Each message
// is kept in memory (getMessages) and printed.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    private static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        MESSAGES.add(new String[]{obj, method, msg});
        System.out.println("UnitySendMessage " + obj + "." + method + ": " + msg);
    }

    /** Every message sent so far as {obj, method, msg}, oldest first. */
    public static List<String[]> getMessages() {
        return MESSAGES;
    }
}
