package com.quadaro.fisdrone.utility.FileAsyncTask;

public class DownloadTaskBackupDb {
}
