package com.quadaro.fisdrone.utility.event;

public class ActivityResultEvent {
}
