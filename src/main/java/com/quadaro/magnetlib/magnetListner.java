package com.quadaro.magnetlib;

/**
 * Tread 객체등에서 발생된 Event를 Parent(상위Object)에 전달 시키는 인터페이스
 */
public interface magnetListner {
	
	/**
	 * Called with the shared senderObject, a text message and an event code such as 10300.
	 */
	public void ariseGenEvent(senderObject obj, String msg, int eventcode);
	
}
