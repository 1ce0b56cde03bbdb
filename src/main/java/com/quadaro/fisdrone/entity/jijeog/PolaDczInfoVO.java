package com.quadaro.fisdrone.entity.jijeog;

public class PolaDczInfoVO {
}
