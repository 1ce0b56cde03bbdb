package com.quadaro.fisdrone.utility;

public class PolarisCustomMenuManager {
}
