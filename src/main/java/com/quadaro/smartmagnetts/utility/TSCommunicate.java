/*
 * Fans out each message that arrives on one Handler to every registered Handler. Producers post to
 * the handler from getHandler(). Its callback rebuilds the message for each registered handler in
 * registration order, copying what, arg1, arg2 and obj. Registration skips a handler already in
 * the list, and unregistering an unknown one does nothing.
 */
package com.quadaro.smartmagnetts.utility;

import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;

import java.util.Vector;

public class TSCommunicate {
    private BluetoothSerialService mBts = null;
    private Vector<Handler> vecHandler = new Vector<Handler>();

    /**
     * 받은 message를 등록된 모든 핸들러에 그대로 전달함.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                if(vecHandler != null && vecHandler.size() > 0){
                    for(int i=0;i<vecHandler.size();i++){
                        Handler target = vecHandler.get(i);
                        if(target != null) {
                            // A fresh Message is obtained for each target because one Message can
                            // be queued only once. Only the obj reference is shared. An exception
                            // here skips the remaining handlers.
                            target.obtainMessage(message.what,message.arg1,message.arg2,message.obj).sendToTarget();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return true;
        }
    });

    public TSCommunicate() {}

    /**
     * return handler
     *
     * @return Handler
     */
    public Handler getHandler(){
        return mHandler;
    }

    public synchronized void registerHandler(Handler handler){
        try {
            if(!vecHandler.contains(handler)){
                vecHandler.add(handler);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterHandler(Handler handler){
        try {
            if(vecHandler.contains(handler)){
                vecHandler.remove(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
