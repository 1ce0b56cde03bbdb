package com.quadaro.fisdrone;

public class DjiApplication {
}
