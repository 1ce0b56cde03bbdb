package com.quadaro.polarisms.utility;

/**
 * 클래스나 인스턴스 간 이벤트 통신 인터페이스
 */
public interface PdcCallBack {
    /**
     * 콜백 인식할 수 있는 객체 설정
     * @param extras
     */
    void setCallback(Object extras);
}
