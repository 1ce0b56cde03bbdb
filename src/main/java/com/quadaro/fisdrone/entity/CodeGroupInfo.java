package com.quadaro.fisdrone.entity;

public class CodeGroupInfo {
}
