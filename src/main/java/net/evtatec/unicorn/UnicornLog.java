/*
 * Logging helpers for the Unicorn tag that write nothing unless the public debug flag is true.
 */
package net.evtatec.unicorn;

import android.util.Log;

public class UnicornLog {

    public static final String TAG = "Unicorn";

    /**
     * Off by default; set it to true before calling Unicorn methods to see their failure logs.
     */
    public static boolean debug = false;

    private UnicornLog() {
        throw new AssertionError("no instance!");
    }

    static void i(String message){
        if(debug){
            Log.i(TAG,message);
        }
    }

    static void i(String message,Throwable throwable){
        if(debug){
            Log.i(TAG,message,throwable);
        }
    }

    static void e(String message){
        if(debug){
            Log.e(TAG,message);
        }
    }

    static void e(String message,Throwable throwable){
        if(debug){
            Log.e(TAG,message,throwable);
        }
    }
}
