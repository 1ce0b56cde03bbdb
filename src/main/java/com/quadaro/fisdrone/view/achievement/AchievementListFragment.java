/*
 * The inherited file list fragment pointed at the achievement data folder. The path shown on
 * screen is replaced after the parent's own setup runs.
 */
package com.quadaro.fisdrone.view.achievement;

import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.polarisms.view.achievement.PdcAchieveFileListFragment;

/**
 * 성과 목록: 성과 폴더의 파일 목록. 누르면 보기, 길게 누르면 공유, 삭제 모드에서 선택 삭제.
 * The same list as the flight achievement files, on the achievement folder.
 */
public class AchievementListFragment extends PdcAchieveFileListFragment {

	public AchievementListFragment() {
		// Set in the constructor so the folder is in place before any lifecycle method of the
		// parent reads it.
		achievement_file_path = AppPath.AchieveDataPath; // 성과 파일 저장 경로
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		// After super.setFunc(), so this text replaces whatever the parent put in the label.
		tv_save_path.setText(AppPath.viewAchievementFilePath);
	}
}
