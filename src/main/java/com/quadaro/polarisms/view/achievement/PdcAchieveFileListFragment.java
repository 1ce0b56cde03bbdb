/*
 * Fragment that lists the files stored directly in the achievement folder as AchieveListTableRow
 * rows and lets the user view, share or delete them. Rows report taps through table_row_handler,
 * which views or shares a file in normal mode and applies select-all in delete mode. The remove
 * button toggles delete mode, which turns the other button into a delete action guarded by a
 * confirmation dialog, and after deletion the list is rebuilt from disk. The handler, the click
 * listener and readFileList all read the delete_mode flag, so rebuilt rows come back in the
 * current mode.
 */
package com.quadaro.polarisms.view.achievement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.achievement.AchieveListTableRow;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Arrays;

public class PdcAchieveFileListFragment extends BaseFragment {

	// Layout Object
	protected TextView tv_save_path = null; // 파일 리스트 전체 경로
	/**
	 * Holds a single header row at child 0, added in setFunc and driven by setDeleteMode.
	 */
	TableLayout table_file_list_menu = null; // 메뉴
	TableLayout table_file_list = null; // 파일 리스트
	Button btn_batch_creation = null; // 묶음 생성
	Button btn_remove = null; // 삭제
	
	// Global Variable
	boolean delete_mode = false; // 삭제 모드 (true: 열림/flase: 닫힘)
	
	/**
	 * This is the directory actually listed and deleted from, with file names appended to it
	 * directly; tv_save_path shows a separate display path.
	 */
	protected String achievement_file_path = AppPath.PdcAchievePath; // 기준성과 파일 저장 경로
	String seleted_file_name = ""; // 선택 된 파일 명
	
	public PdcAchieveFileListFragment() {
		// Required empty public constructor
	}
	
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.pdc_achieve_filelist_fragment, null);

	    // Setup failures are only printed, and the partly set up view is still returned.
	    try {
	    	setInit();
	    	setView(rootView);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	    return rootView;

	}
	
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	// object init
	protected void setInit() throws Exception
	{
		// A builder with nothing enabled produces an empty VM policy, so any VM-level StrictMode
		// checks set earlier in the process are turned off.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
	}
	
	// layout view init
	protected void setView(View rootView) throws Exception
	{
		super.setView(rootView);	
		tv_save_path = (TextView) rootView.findViewById(R.id.tv_save_path);
		table_file_list_menu = (TableLayout) rootView.findViewById(R.id.table_file_list_menu);
		table_file_list = (TableLayout) rootView.findViewById(R.id.table_file_list);
		btn_batch_creation = (Button) rootView.findViewById(R.id.btn_batch_creation);
		btn_batch_creation.setOnClickListener(listener);
		btn_remove = (Button) rootView.findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(listener);
	}
	
	// fn init
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		tv_save_path.setText(AppPath.viewPdcAchieveFilePath);
		// setDeleteMode casts child 0 of the menu table, so this header row must exist before
		// delete mode is used.
		table_file_list_menu.addView(new AchieveListTableRow(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		readFileList();
	}
	
	// 자료 리스트 삭제 모드
	private void setDeleteMode(boolean set)
    {
		((AchieveListTableRow) table_file_list_menu.getChildAt(0)).setDeleteMode(set);
		((AchieveListTableRow) table_file_list_menu.getChildAt(0)).setChecked(false);

        // Leaving delete mode clears every check, while entering it keeps each row's current check
        // state.
        for(int i = 0 ; i < table_file_list.getChildCount() ; i++)
        {
			AchieveListTableRow table_row = (AchieveListTableRow) table_file_list.getChildAt(i);
			table_row.setDeleteMode(set);
			if(!set) table_row.setChecked(false);
        }
		
		if(set) // 삭제 모드 시작
		{
			// Index -1 matches no row, so this only clears any highlight left from viewing or
			// sharing.
			setSelectItemColor(-1);
			btn_batch_creation.setText(R.string.remove);
			btn_batch_creation.setVisibility(View.VISIBLE);
			btn_remove.setText(R.string.close);
			btn_remove.setBackgroundResource(R.drawable.button_right);
		}
		else    // 삭제 모드 종료
		{
			btn_batch_creation.setText(R.string.batch_save_file);
			btn_batch_creation.setVisibility(View.GONE);
			btn_remove.setText(R.string.remove);
			btn_remove.setBackgroundResource(R.drawable.button_one);
		}
    }
	
	// 자료 저장 경로 파일 리스트
	private void readFileList()
	{
    	// 기존 파일 리스트 삭제
		table_file_list.removeAllViews();
		
		File f = new File(achievement_file_path);
		File[] files = f.listFiles();
		// listFiles returns null for a missing or unreadable folder, and the empty array then
		// gives an empty table.
		if(files == null) files = new File[0]; // 폴더가 없거나 읽을 수 없는 경우
		// File.compareTo orders by path name, so rows appear in name order.
		Arrays.sort(files); // 파일 정렬
		// This counter is kept apart from i so positions skip directories. For [a.txt, sub, b.txt]
		// the rows get positions 0 and 1, which match the child indexes setSelectItemColor
		// compares.
		int row_count = 0;
		for(int i = 0 ; i < files.length; i++)
		{
			if(files[i].isFile()) // 파일만 표시
			{
				table_file_list.addView(new AchieveListTableRow(getActivity().getApplicationContext(), table_row_handler, row_count, files[i].getName()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));		
				row_count++;
			}
		}
		// New rows start in normal mode, so after a rebuild during delete mode they are switched
		// back into it.
		if(delete_mode)
		{
			setDeleteMode(true);
			setSelectItemColor(-1);
		}
	}

	// 선택 된 자료 리스트 삭제
	private void deleteSeletedFile()
	{
		for(int i = 0 ; i < table_file_list.getChildCount() ; i++) // all table row check
		{
			AchieveListTableRow table_row = (AchieveListTableRow) table_file_list.getChildAt(i);
			if(table_row.getChecked())
			{
				// Only files still on disk are deleted, and each deleted file is then passed to
				// MediaScanner.mediaScanning.
				File file = new File(achievement_file_path + table_row.getfile_name());
				if(file.exists())
				{
					file.delete();
					MediaScanner.newInstance().mediaScanning(getContext(), file);
				}
			}
		}
		// The table is rebuilt even when nothing was removed; delete_mode is still true, so the
		// new rows come back unchecked in delete mode.
		readFileList(); // reset table
	}

	private void setSelectItemColor(int index)
	{
		// Highlights the row whose child index equals index and sets every other row to
		// transparent.
		for(int i = 0 ; i < table_file_list.getChildCount() ; i++)
		{
			AchieveListTableRow table_row = (AchieveListTableRow) table_file_list.getChildAt(i);
			if(i == index)
				table_row.setBackgroundColor(Util.getColor(getActivity(), R.color.table_selected_bg_color));
			else
				table_row.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	// check if no check of data info list is empty
	private boolean  emptyCheckBox() {
		// Returns true when no row is checked, including for an empty table; the loop stops at the
		// first checked row.
		boolean isEmpty = true;
		for(int i = 0 ; i < table_file_list.getChildCount(); i++)
		{
			AchieveListTableRow table_row = (AchieveListTableRow) table_file_list.getChildAt(i);
			if(table_row.getChecked()) // Check if the checkbox is selects
			{
				isEmpty = false;
				break;
			}
		}
		
		return isEmpty;
	}

	// 파일 삭제 dialog
    private void showDeleteDialog(){

    	if(emptyCheckBox()) // 선택 된 체크 박스가 없는 경우 종료
    	{
			Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_delete_file, Toast.LENGTH_SHORT).show();
        	return;
    	}
    	
    	// if you have selected -> confirm delete
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		// With setCancelable(false), back presses and outside taps do not dismiss the dialog; only
		// Confirm or Cancel closes it, and only Confirm deletes.
		alert.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_delete).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				   deleteSeletedFile(); // Delete the selected files
			}
		}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alertDialog = alert.create();
		alertDialog.show();
    }

	/**
	 * 2. 핸들러 클래스
	 */
	public Handler table_row_handler = new Handler() {
		// Normal mode: a "view" value of 300 opens the file and a "view_l" value of 300 shares it,
		// each after highlighting the row at "pos". Delete mode: only a "flag" of 100 is handled,
		// which sets every file row's check to the boolean stored under key "100".
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			if(!delete_mode) // no delete mode
			{
				if(bd.getInt("view") == 300) // 보기
				{
					seleted_file_name = bd.getString("file_name");
					setSelectItemColor(bd.getInt("pos"));
					Util.viewFile(getActivity(), achievement_file_path, seleted_file_name);
				}
				if(bd.getInt("view_l") == 300)
				{
					seleted_file_name = bd.getString("file_name");
					setSelectItemColor(bd.getInt("pos"));
					Util.shareFile(getActivity(), achievement_file_path, seleted_file_name);
				}
			}
			else // delete mode
			{
				if(bd.getInt("flag") == 100) // 전체선택
				{
					boolean flag = bd.getBoolean(String.valueOf(100));
					for(int i = 0 ; i < table_file_list.getChildCount() ; i++)
					{
						AchieveListTableRow ctr = (AchieveListTableRow) table_file_list.getChildAt(i);
						ctr.setChecked(flag);
					}
				}
			}
		}
	};
	
	/**
	 * 1. 버튼 클릭 리스너
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
	    public void onClick(View v) {
	        int id = v.getId();
	        // The batch button acts only in delete mode, where setDeleteMode has relabeled it as
	        // the remove action.
	        if (id == R.id.btn_batch_creation) {
	                if(delete_mode)
	                {
	                    showDeleteDialog();
	                }
	        } else if (id == R.id.btn_remove) {
	                if(!delete_mode) // 삭제모드 시작
	                	setDeleteMode(true);
	                else // 삭제모드 종료
	                	setDeleteMode(false);
	                // The flag is flipped after the call because setDeleteMode takes the new mode
	                // as its argument rather than reading this field.
	                delete_mode = !delete_mode;
	        }
	    }
	};
}
