package com.quadaro.fisdrone.entity;

public class FileInfo {
}
