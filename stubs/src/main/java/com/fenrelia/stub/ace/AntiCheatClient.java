// Stand-in for the anti-cheat SDK that AceManager wraps: keeps the session in memory and reports it as text.
package com.fenrelia.stub.ace;

public class AntiCheatClient {

    private static int gameId;
    private static String gameKey;
    private static boolean started;
    private static boolean paused;
    private static boolean loggedIn;
    private static String userId = "";
    private static String roleId = "";
    private static String serverId = "";
    private static int commands;

    public static synchronized void init(int id, String key) {
        gameId = id;
        gameKey = key;
        started = true;
    }

    public static synchronized void setUserInfo(String user, String role, String server) {
        userId = user;
        roleId = role;
        serverId = server;
        loggedIn = true;
    }

    public static synchronized void setLoggedIn(boolean login) {
        loggedIn = login;
    }

    public static synchronized void onPause() {
        paused = true;
    }

    public static synchronized void onResume() {
        paused = false;
    }

    public static synchronized String ioctl(int cmd, String params) {
        commands++;
        return "cmd=" + cmd + "&params=" + params;
    }

    /** The session as "key=value&..." text; version 1 or 2 of the report. */
    public static synchronized String getReportData(int version) {
        if (!started) {
            return "";
        }
        return "v=" + version + "&game=" + gameId + "&key=" + (gameKey == null ? "" : gameKey.length())
                + "&user=" + (loggedIn ? userId : "") + "&role=" + (loggedIn ? roleId : "")
                + "&server=" + (loggedIn ? serverId : "") + "&paused=" + paused + "&commands=" + commands;
    }
}
