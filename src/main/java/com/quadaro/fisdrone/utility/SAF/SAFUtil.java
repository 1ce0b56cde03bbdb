package com.quadaro.fisdrone.utility.SAF;

public class SAFUtil {
}
