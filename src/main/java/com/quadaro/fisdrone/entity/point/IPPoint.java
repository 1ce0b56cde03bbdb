package com.quadaro.fisdrone.entity.point;

public class IPPoint {
}
