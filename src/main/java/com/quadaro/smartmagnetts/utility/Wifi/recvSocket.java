/*
 * Reads a connected socket on its own thread and shows each received chunk as a toast, posting
 * through a Handler so toasts run on the thread that built the object. The loop stops at end of
 * stream or on an exception, and each case posts its own fixed message.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.DataInputStream;
import java.net.Socket;

class recvSocket extends Thread {
    private Context context;
    private Socket socket;
    private DataInputStream readSocket;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so build this on a thread
     * that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();

    public recvSocket(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
        Log.d(" WIFI ", "############# r3ecvSocket Start !!");
    }

    @Override
    public void run() {
        try {
            readSocket = new DataInputStream(socket.getInputStream());

            while (true) {
                // Each received chunk of up to 100 bytes is shown as a toast
                byte[] buffer = new byte[100];
                final int read = readSocket.read(buffer, 0, 100);
                final String recvInput = new String(buffer, 0, 100).trim();
                // read returns -1 only once the peer has closed the stream.
                if (read == -1) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setToast("연결이 종료되었습니다.");
                        }
                    });
                    break;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setToast(recvInput);
                    }
                });
            }

        } catch (Exception e) {
            // Any I/O failure ends the thread after one error toast.
            Log.d("SetServer", e.getMessage());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setToast("연결에 문제가 발생하여 종료되었습니다..");
                }
            });
        }
    }

    void setToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public recvSocket() {
    }
}
