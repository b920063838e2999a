/*
 * Event payload that tells an audio screen to update: a list position, a track title and a flag
 * saying what kind of change it is.
 */
package com.vellador.fuxianlake.eventbusbean;

public class EventChangeAudioUi {
    private int position;
    private String audioTitle;
    //Loading data complete, broadcast audio title, other things
    private int audioFlag;
    /**
     * Codes intended for audioFlag, numbered 256 to 259; neither the constructor nor setAudioFlag
     * checks that a value is one of them.
     */
    public interface InterfaceEventChangeUi {
        int DefaultFlag = 256;
        int OtherFlag = 257;
        int ObtainListCompleteFlag = 258;
        int PrepareAudioFlag = 259;
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public String getAudioTitle() {
        return audioTitle;
    }
    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }
    public int getAudioFlag() {
        return audioFlag;
    }
    public void setAudioFlag(int audioFlag) {
        this.audioFlag = audioFlag;
    }
    public EventChangeAudioUi(int position, String audioTitle,int audioFlag) {
        this.position = position;
        this.audioTitle = audioTitle;
        this.audioFlag = audioFlag;
    }
}
