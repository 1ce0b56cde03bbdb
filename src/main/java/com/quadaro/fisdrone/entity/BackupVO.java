package com.quadaro.fisdrone.entity;

public class BackupVO {
}
