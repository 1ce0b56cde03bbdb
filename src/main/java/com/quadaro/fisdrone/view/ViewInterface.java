package com.quadaro.fisdrone.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

/**
 * Every screen activity implements this contract, so the progress, dialog, navigation and
 * slide-menu calls stay the same whatever screen is currently showing.
 */
public interface ViewInterface
{
	/**
	 * SonAct 스레드 핸들러 설정.
	 * @param handle 설정할 핸들러.
	 */
	abstract void setHandler(Handler handle);
	
	/**
	 * SonAct 스레드 핸들러 해제.(보관중인 핸들러 변수를 리셋시킨다.)
	 */
	abstract void removeHandler();
	
	/**
	 * ActionBar 초기화 메뉴 설정 (기본 ActionBar)
	 * @param Acton_Code Acb_Code 참조.
	 */
	abstract void setTopMenu(int Acton_Code);
	
	/**
	 * ActionBar title 설정
	 * @param title : title
	 * @param foldername : folder name
	 */
	abstract void setTitle(String title, String foldername);
	
	/**
	 * 중앙 지연 프로그레스 실행.<br>
	 * 프로그레스 실행후 뷰 전환할 시 지연 프로그레스 창 안닫히는 현상 조치용.<br>
	 * @param message 보여줄 메시지.
	 */
	abstract void showProgressDialog(String message);
	
	/**
	 * 중앙 프로그레스 실행.
	 * @param message 보여줄 메시지.
	 * @param delay 지연되었다가 나타나게 할것인가?
	 */
	abstract void showProgressDialog(String message, boolean delay);
	
	/**
	 * 중앙 프로그레스 실행.
	 * @param message 보여줄 메시지.
	 * @param cancelable 취소가 가능한 프로그레스 인가?
	 * @param oc 취소 버튼에 달린 옵션.
	 */
	abstract void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener oc);

    /**
     * Closes the central progress dialog opened by any of the showProgressDialog overloads.
     */
    abstract void dismissProgressDialog();
	
	/**
	 * 중앙 프로그레스 실행중인가?
	 * @return 실행중이면 true, 아니면 false.
	 */
	abstract boolean isShowingProgressDialog();
	
	/**
	 * 해당 Id의 기본 팝업창 실행.
	 * @param popupID Act_Arg 참조.
	 */
	abstract void openAlertDialog(int popupID);
	
	/**
	 * 해당 Id의 화면으로 이동. (Act_Arg ==> @link {CODE_PREVIOUS_SCREEN} 가 아닌경우.)
	 * @param curID Act_Arg 참조.
	 * @param bundle 메시지에 null를 제외한 object를 넣을 경우 <br>
	 * 아래와 같은 순서로 배열에 넣어 주세요.<br>
	 * Bundle bundle = new Bundle();<br>
	 * bundle.putSerializable("BUNDLE_PLUS_OBJECT", BundleObject);<br>
	 */
	abstract void viewScreen(int curID, Bundle bundle);
	
	/**
	 * 이전 화면으로 이동.
	 * @return 이전으로 돌아갈 화면이 더 이상 없으면 false, 있으면 true
	 */
	abstract boolean viewPreviousScreen();

	/**
	 * 이전 화면으로 이동.
	 * @param bundle 메시지에 null를 제외한 object를 넣을 경우<br>
	 * 아래와 같은 순서로 배열에 넣어 주세요.<br>
	 * Bundle bundle = new Bundle();<br>
	 * bundle.putSerializable("BUNDLE_PLUS_OBJECT", BundleObject);<br>
	 * @return 이전으로 돌아갈 화면이 더 이상 없으면 false, 있으면 true
	 */
	abstract boolean viewPreviousScreen(Bundle bundle);
	
	/**
	 * 자동화 해당 스크린에 대한 assist 연동삭제및 DESTORE Focus 변경이 일어났을 시 다시 화면을 만들기 위해 필요한 값.<br>
	 * 스레드를 발생한뒤 리시버에서 이 코드를 통해 화면을 만들게 된다.<br>
	 * ViewInterface를 구현하는 모든 액티비티에서 구현해야하며 해당되는 자동화 버튼코드도 같이 알려준다.
	 * @param autoButtonID 관련 액티비티에서 alert dialog service 버튼클릭이 일어날시 이 유형중 하나를 넘겨주도록 한다.<br>
	 *  @link {AlertDialogService#KIND_ASSIST_INT }<br>
	 *  @link {AlertDialogService#KIND_ASSIST_EXT }<br>
	 *   @link {AlertDialogService#KIND_MASTER }<br>
	 */
	abstract void setAutoReCreateDialog(int autoButtonID);


	/**
	 * slide menu open->자동화관련
	 */
	abstract void openSlideMenu(String num);

	/**
	 * 메뉴 활성화
	 * open slide menu 2개 override로 인한 under bar background를 숨겨야 할 필요가 있을때 파라미터 null을 넣어서 불러주세요.
	 * @param num
	 * @param seek_id
	 */
	public void openSlideMenu(String num, int seek_id);
	
	/**
	 * The view tag selects which view the right slide panel sets up next.
	 */
	abstract void rightSlideViewSetting(int viewNextTag);
	
	/**
	 * Reloads the contents of the right slide panel without changing which view it shows.
	 */
	abstract void rightSlideDataRefresh();
	
	abstract void refresh_pinfo();
	
	/**
	 * simm 카드 유무에 따른 내부 설정 변경이 일어났을 때
	 */
	abstract void changeConDev();
	
	/**
	 * When true, the slide menu cannot be activated.
	 */
	abstract void setLockSlideMenuActivation(boolean disable);
}
