package com.sysaro.msdk.constant;

import java.util.HashMap;

public class Permission {
    private static volatile HashMap<Integer, String> permissionMap;
    /**
     * The map is built once on first use, and every later call returns that same instance. The
     * second null check inside the lock stops a waiting thread from rebuilding the map, and the
     * map is filled before it is published.
     */
    public static HashMap<Integer, String> getPermissionMap(){
        if (permissionMap == null){
            synchronized (Permission.class){
                if (permissionMap == null){
                    HashMap<Integer, String> map = new HashMap<>();
                    initMap(map);
                    permissionMap = map;
                }
            }
        }
        return permissionMap;
    }

    /**
     * Keys 1 to 4 map to Android permission names. A key outside that range makes get() return
     * null.
     */
    private static void initMap(HashMap<Integer, String> permissionMap) {
        // 存储权限
        permissionMap.put(1,"android.permission.WRITE_EXTERNAL_STORAGE");
        // 电话权限
        permissionMap.put(2,"android.permission.READ_PHONE_STATE");
        // 定位权限
        permissionMap.put(3,"android.permission.ACCESS_FINE_LOCATION");
        // 摄像头权限
        permissionMap.put(4,"android.permission.CAMERA");
    }
}
