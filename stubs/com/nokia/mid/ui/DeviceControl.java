/*
 * Stand-in for the phone's API: the phone maker's device control, which no registry serves. A
 * device is not rebuilt: no motor runs. It keeps the level the vibra was started at, and 0 once
 * it is stopped.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private static int vibraLevel;

    public static void startVibra(int level, long duration) {
        vibraLevel = level;
    }

    public static void stopVibra() {
        vibraLevel = 0;
    }
}
