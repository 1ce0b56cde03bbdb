package com.quadaro.fisdrone.entity;

public class PdcImageMetaInfo {
}
