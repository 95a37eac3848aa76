/*
 * Stand-in for the phone's API: the phone maker's sound, which no registry serves. A device is
 * not rebuilt: no tone plays, and the tone data is kept as given. A sound is playing (state 0)
 * from play until stop.
 */
package com.nokia.mid.sound;

public class Sound {

    private static final int PLAYING = 0;
    private static final int STOPPED = 1;
    private final byte[] data;
    private int state = STOPPED;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public int getState() {
        return this.state;
    }

    public void play(int loop) {
        this.state = PLAYING;
    }

    public void stop() {
        this.state = STOPPED;
    }
}
