/*
 * Fetches an NTRIP caster's source table on a background thread and reports it to an Android
 * Handler. startNtripMountPoint starts a thread whose run calls getMountPointList. That method
 * opens a socket, sends an HTTP GET with Basic authorization, and hands each received chunk of up
 * to 4096 bytes to ParseNetworkDataStream. The parser collects chunks in a static buffer after the
 * source-table header and posts message 0 with the full text once the terminator arrives; an I/O
 * failure posts message 1. The stream fields are shared with stopNtripMountPoint, which also runs
 * when every fetch ends.
 */
package com.quadaro.fisdrone.utility.dgps.mount_point;

import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class NtripMountPoint implements Runnable {
	private String LOG = "NtripMountPoint";
	private Handler mHandler;
	private Thread mNtripMountThread = null;
	private ConnectionSettings settings = null;
	/**
	 * Collects chunks between the header and the terminating chunk; it is static, so all instances
	 * share one buffer, and each fetch clears it.
	 */
	private static String str_ntrip_total = "";
	
	private Socket sck = null;
    private InputStream in = null;
    private OutputStream out = null;
    
    /**
     * Becomes true when a chunk starts with the source-table header; plain chunks are appended
     * only while it is true, so text before the header is dropped.
     */
    private boolean checkOkFlag = false; 
	
	//get mount Point
    public NtripMountPoint(Handler handler, String ntripCasterServer, int ntripCasterPort, String ntripMountPoint, String ntripMountPointPassword) {
    	mHandler = handler;
		settings = new ConnectionSettings(ntripCasterServer, ntripCasterPort, ntripMountPoint, ntripMountPointPassword);
	}
    
    public void setSettings(ConnectionSettings connectionSettings) {
		this.settings = connectionSettings;
	}
    
    public ConnectionSettings getSettings() {
		return this.settings;
	}
	
	/**
	 * Returns without action if there are no settings or a previous fetch thread is still alive,
	 * so each instance runs at most one fetch thread at a time.
	 */
	public void startNtripMountPoint() {
		try {
			if(null == settings) {
				return;
			}
			if(null != mNtripMountThread) {
				if(mNtripMountThread.isAlive()) {
					Log.i(LOG, "mNtripMountThread can't start, because mNtripMountThread is alive");
					return;
				}
			}
			
			mNtripMountThread = new Thread(this);
			mNtripMountThread.setName("NtripMountPoint Runnable");
			mNtripMountThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each close has its own try, so a failing close does not skip the rest; it then interrupts
	 * the fetch thread.
	 */
	public void stopNtripMountPoint() {
		try {
			if(out != null) {
				try {
					out.close();
				} catch (Exception e) {}
			}
			if(in != null) {
				try {
					in.close();
				} catch (Exception e) {}
			}
			if(sck != null) {
				try {
					sck.close();
				} catch (Exception e) {}
			}
			if(null != mNtripMountThread) {
				mNtripMountThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		//get Mount Point List
		getMountPointList();
	}
	
	//------------------------------------------------------------------------------
	//
	//	Methods
	//
	//------------------------------------------------------------------------------
    /*
     * Connects to the NTRIP caster, requests the source table and passes
     * every received chunk to the stream parser.
     */
    private void getMountPointList() {
        try {
        	// Clears state left by an earlier fetch so the parser starts with an empty buffer and
        	// waits for a new header.
        	str_ntrip_total = "";
            checkOkFlag = false;
        	sck = null;
    		out = null;
    		
    		
    		Socket socket = new Socket(settings.getHost(), settings.getPort());
            out = socket.getOutputStream();
            in = socket.getInputStream();
            
            // make HTTP request (GET)
            String req = "GET / HTTP/1.1" + "\r\n";
            req += "Host: " + settings.getHost() + "\r\n";
            req += "User-Agent: NTRIP goGPS-project java" + "\r\n";
            // Connection: close makes the caster end the stream after the reply, so the read loop
            // below finishes when read returns -1.
            req += "Connection: close" + "\r\n";
            req += "Authorization: Basic " + settings.getAuthbase64() + "\r\n";
            req += "\r\n";
            
            out.write(req.getBytes());
            out.flush();
            
            // read response
            byte buffer[] = new byte[4096];
            // read returns the number of bytes read, or -1 at end of stream; each chunk is copied
            // into an array of exactly cnt bytes, for example 1500 bytes read gives a 1500-byte
            // array, so leftover buffer bytes never reach the parser.
            int cnt = in.read(buffer, 0, 4096);
            while (cnt != -1) {
                byte[] data = new byte[cnt];
                System.arraycopy(buffer, 0, data, 0, cnt);
            	// Failures are caught per chunk, so a chunk that fails to parse does not stop the
            	// reading.
            	try{
                	ParseNetworkDataStream(data);
            	} catch(Exception e) {
            		//don't handle
            	}
                // reset buffer
                for (int i = 0; i < 4096; i++) {
                    buffer[i] = (byte) 0;
                }
                //read next bytes
                cnt = in.read(buffer, 0, 4096);
            }
        } catch (Exception e) {
        	e.printStackTrace();
            // Message 1 with an empty object tells the handler that connecting or reading failed.
            if(mHandler != null) {
            	// 1: caster I/O error
            	mHandler.obtainMessage(1, "").sendToTarget();
            }
        } finally {
        	stopNtripMountPoint();
        }
    }
    
    /**
     * Decodes the chunk with the platform charset and sorts it by its prefix. A header chunk that
     * also holds the terminator is sent alone. A later chunk with the terminator is appended to
     * the buffer and sent. Example: the chunks "SOURCETABLE 200 OK...", "STR;..." and
     * "...ENDSOURCETABLE" produce one message 0 holding all three joined.
     */
    private void ParseNetworkDataStream(byte[] d) {
    	Log.i(LOG, "bytes from network:"+d.length+", "+new String(d));
        String c = "" + new String(d);
        
        // stream data is ignored, only the source table is collected
        if (c.startsWith("ICY 200 OK")) {
        } else if (c.startsWith("SOURCETABLE 200 OK")){
        	checkOkFlag = true;
            if (c.contains("ENDSOURCETABLE")) {
                // 0: complete source table
        		mHandler.obtainMessage(0, c).sendToTarget();
			}else{
                str_ntrip_total = str_ntrip_total + c;
			}
        }else {
            if (c.contains("ENDSOURCETABLE")) {
            	String str_complete = str_ntrip_total + c;
				// 0: complete source table
            	mHandler.obtainMessage(0, str_complete).sendToTarget();
			} else{
	            if(checkOkFlag) {
	            	str_ntrip_total = str_ntrip_total + c;
	            } 
			}
        }
    }
}
