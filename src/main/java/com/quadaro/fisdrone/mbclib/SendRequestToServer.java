package com.quadaro.fisdrone.mbclib;

public class SendRequestToServer extends Thread {
}
