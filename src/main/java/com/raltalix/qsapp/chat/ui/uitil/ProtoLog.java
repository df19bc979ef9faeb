/*
 * Sends each log level to MLog under the fixed tag "im.uisdk", so callers such as ExifUtils pass
 * only the message text.
 */
package com.raltalix.qsapp.chat.ui.uitil;

import com.raltalix.qsapp.utils.MLog;

public class ProtoLog {

    public static void  i(String msg){
        MLog.i( "im.uisdk", msg );
    }

    public static void  e(String msg){
        MLog.e( "im.uisdk", msg );
    }

    public static void  d(String msg){
        MLog.d( "im.uisdk", msg);
    }

    public static void  w(String msg){
        MLog.w( "im.uisdk", msg );
    }

    public static void  v(String msg){
        MLog.v( "im.uisdk", msg );
    }

}
