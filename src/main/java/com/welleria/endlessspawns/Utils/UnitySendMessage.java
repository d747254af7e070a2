/*
 * Forwards a JSON string to the OnRecvMsg method of Unity's UI Root object.
 */
package com.welleria.endlessspawns.Utils;

import com.unity3d.player.UnityPlayer;

public class UnitySendMessage {

    public static void Send(String json){
        UnityPlayer.UnitySendMessage("UI Root", "OnRecvMsg",json);
    }
}
