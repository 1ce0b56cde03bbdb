/*
 * Opens a TCP socket to an instrument, keeps data streams on it for writing and hands the socket
 * to a receiving object that is started on connection. It can also send a single UDP broadcast on
 * the current Wi-Fi subnet. connect must succeed before sendStr writes anything, because the
 * output stream is only created there.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public class LZConnect {

    private  Context context;
    private  Socket socket;
    private DataOutputStream writeSocket;
    private DataInputStream readSocket;

    private Handler mHandler = new Handler();

    private String text;

    private BufferedReader reader;

    private String ip = "";
    private int port = 0;

    public LZConnect(Context context, Socket socket, Context context1) {
        this.context = context;
        this.socket = socket;
        this.context = context1;
    }

    public void setConnectString(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Failures while opening the socket or its streams return false. Once both streams exist the
     * result is true, because the return in finally hands back whatever result holds.
     */
    public boolean connect(String ip, int port) {
        Log.d("Connect", "lzConnect connect");
        boolean result = false;
        try{
            socket = new Socket(ip, port);
            writeSocket = new DataOutputStream(socket.getOutputStream());
            readSocket = new DataInputStream(socket.getInputStream());
            result = true;
            recvSocket rcvS = new recvSocket(context, socket);
            rcvS.start();
        } catch (Exception e) {
            Log.d("Connect", "연결에 실패하였습니다.");
        } finally {
            return result;
        }
    }

    void setToast(String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public void sendStr(String str){
        try{
            // Before a successful connect the stream is null, and the string is dropped without
            // any error.
            if(writeSocket != null) {
                writeSocket.write(str.getBytes(), 0, str.getBytes().length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean UDPClient(String server, int port, String msg) {
        boolean result = false;
        DatagramSocket udpSocket = null;

        try {
            // The local socket is bound to the same port it sends to. The server argument is only
            // printed, because the packet goes to the subnet broadcast address.
            udpSocket = new DatagramSocket(port);
            udpSocket.setBroadcast(true);

            DatagramPacket packet = new DatagramPacket(msg.getBytes(),
                    msg.length(), getBroadcastAddress(), port);

            udpSocket.send(packet);

            System.out.println("UDP server ip : " + server + " , UDP server port : " + port);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (udpSocket != null) {
                udpSocket.close();
            }
        }
        return result;
    }

    public InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];

        for (int i = 0; i < 4; i++) {
            quads[i] = (byte) ((broadcast >> i * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

}
