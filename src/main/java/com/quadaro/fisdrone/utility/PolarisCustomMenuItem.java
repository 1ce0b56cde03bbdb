package com.quadaro.fisdrone.utility;

public class PolarisCustomMenuItem {
}
