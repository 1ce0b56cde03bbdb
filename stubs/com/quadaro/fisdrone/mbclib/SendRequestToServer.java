package com.quadaro.fisdrone.mbclib;

import android.content.Context;

/**
 * Stand-in for the MBC RTK caster client (requests 0xA0 station list, 0xA1 RTCM, 0xA2 stop,
 * 0xA3 quick fix sent with a licence token). The caster can't be reached here and no token is
 * ever issued (see the CertiLibrary stand-in), so every data request is refused through
 * RequestCallback.onErrorMsgReceived; a stop request is acknowledged, as nothing is running.
 */
public class SendRequestToServer extends Thread {
	private final Context context;
	private final int msgCode;
	private final String token;
	private final String ctsId;
	private final RequestCallback callback;

	public SendRequestToServer(Context context, int msgCode, String token, String ctsId, RequestCallback callback) {
		this.context = context;
		this.msgCode = msgCode;
		this.token = token;
		this.ctsId = ctsId;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback == null) return;
		if (msgCode == Const.ZOOOM_MSGCODE_SEND_REQ_STOP) {
			callback.onStopReceived(true);
			return;
		}
		if (token == null || token.length() == 0) {
			callback.onErrorMsgReceived(Const.ZOOOM_MSGCODE_RECV_ERROR, "no token: the licence was not accepted");
		} else {
			callback.onErrorMsgReceived(Const.ZOOOM_MSGCODE_RECV_ERROR, "correction server not available");
		}
	}
}
