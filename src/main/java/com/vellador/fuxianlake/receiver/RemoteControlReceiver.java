/*
 * Turns media-button key events from a headset or remote into service intents for PlayService.
 * Play/pause-type keys, next and previous each start the service with their own action string.
 * Broadcasts without a key event are ignored, and any other key code starts nothing.
 */
package com.vellador.fuxianlake.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.vellador.fuxianlake.service.PlayService;

/**
 * 按钮监听
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (null == event) {
            return;
        }
        // 按键抬起时才执行
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        // Built before the switch, but only the matched branches set an action and start it, so a
        // key such as stop sends nothing.
        Intent serviceIntent = new Intent(context, PlayService.class);
        switch (event.getKeyCode()) {
            // All four keys, including the headset hook and the separate play and pause keys,
            // share one toggle action; the service receives no distinction between them.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                serviceIntent.setAction("me.wcy.music.ACTION_MEDIA_PLAY_PAUSE");
                context.startService(serviceIntent);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                serviceIntent.setAction("me.wcy.music.ACTION_MEDIA_NEXT");
                context.startService(serviceIntent);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                serviceIntent.setAction("me.wcy.music.ACTION_MEDIA_PREVIOUS");
                context.startService(serviceIntent);
                break;
        }
    }
}
