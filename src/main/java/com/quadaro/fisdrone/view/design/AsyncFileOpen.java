/*
 * Reads an EUC-KR point file on a background thread and turns each row into a measurepoint,
 * recording row problems in a FileLoadError. With csv_flag set, rows come from CSVReader and
 * points get type 200; otherwise each line is split on tabs if it has any, else on commas, and
 * points get type 400. Both paths use the same steps: a name, then X, Y, Z, then an optional code
 * in the fifth field matched against the application's code lists, then coordinate and geoid
 * calculation. The point vector and the error object are then posted to the handler as what 1 and
 * 2, in that order.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.CSVReader;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class AsyncFileOpen extends AsyncTask
{	
	private Context context = null;
	private File read_file = null;
	/**
	 * Selects the parser: true uses the CSV reader, false uses the tab-or-comma line splitter.
	 */
	private boolean csv_flag = true;
	
	Handler mHandler = null;
	
	public AsyncFileOpen(Context context, File read_file, boolean csv_flag, Handler mHandler){
		this.context = context;
		this.read_file = read_file;
		this.csv_flag = csv_flag;
		this.mHandler = mHandler;
	}

	// Row error kinds: 0 = too few columns, 1 = bad coordinates, 2 = unknown code
	@Override
	protected Object doInBackground(Object[] params) {

        SmartMGApplication app = (SmartMGApplication)context.getApplicationContext();

		FileLoadError err = new FileLoadError();
		Vector vec_point = new Vector();
		
		try{
			if(csv_flag == true){
		    	CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(read_file),"EUC-KR"));			
				String[] nextLine;
				vec_point.clear();
				err.getErrorList().clear();
				
				// Reused across rows, but each row writes all three elements before they are read,
				// so no value carries over from the previous row.
				double[] dTempO = new double[3];						
				int row = 0;
				while ((nextLine = reader.readNext()) != null) {
					row ++;
					// A row with exactly three fields passes this check; its Z read below then
					// hits the index exception and becomes 0.
					if(nextLine.length < 3){
						err.addError(row, 0);
						continue;
					}		
					
					measurepoint demo_point = new measurepoint();
					demo_point.setMpType(200);
					demo_point.setMeasurePointName(Util.convertStrToEmptyTrim(nextLine[0]));
					try{
						// A missing or unparseable coordinate becomes 0 instead of rejecting the
						// row, so "P1,abc,20" gives X 0, Y 20, Z 0; kind 1 is recorded only if
						// setXYZ itself throws.
						try{
							dTempO[0]=Double.parseDouble(nextLine[1]);
						}catch (Exception e){
							dTempO[0]=0.0f;
						}
						try{
							dTempO[1]=Double.parseDouble(nextLine[2]);
						}catch (Exception e){
							dTempO[1]=0.0f;
						}
						try{
							dTempO[2]=Double.parseDouble(nextLine[3]);
						}catch (Exception e){
							dTempO[2]=0.0f;
						}
						demo_point.setXYZ(dTempO[0], dTempO[1],dTempO[2]);
					}catch (Exception e){
						err.addError(row, 1);
						continue;
					}

					boolean flag_code = false;
					code def_code = null;
					
					String str_code = "";
					// With no code field, the point gets a placeholder code with index -1, empty
					// sign and URI, and the localized "none" name, and this counts as a valid
					// code.
					if(nextLine.length < 5){
						def_code = new code();
						def_code.codeIdx = -1 ;
						def_code.codeSign = "";
						def_code.codeName = context.getString(R.string.none) ;
						def_code.codeUri = "";
						def_code.codeType = 0 ;
						flag_code = true;
					}else{
						try{
							str_code = Util.convertStrToEmptyTrim(nextLine[4]);
						}catch (Exception e){
							str_code = "";
						}
						// A code text that is blank or equal to the localized "none" string gets
						// the same placeholder as a missing field.
						if(str_code.equals(context.getString(R.string.none)) || str_code.equals("")){
							def_code = new code();
							def_code.codeIdx = -1 ;
							def_code.codeSign = "";
							def_code.codeName = context.getString(R.string.none) ;
							def_code.codeUri = "";
							def_code.codeType = 0 ;
							flag_code = true;
						}else{
							// The lookup only runs when the new point already returns a non-null
							// code; otherwise the row is recorded as kind 2 without searching.
							if(demo_point.getCode() != null){
								flag_code = false;
								Vector demo_listC = new Vector();
				
								int listCsize = 0;
								// User codes are searched before base codes, so when both lists
								// hold a match the user code wins; the match ignores case and
								// checks either codeName or codeSign, and the first hit ends the
								// search.
								demo_listC.addAll(app.getCode_list());
								demo_listC.addAll(app.getBase_code_list());
								listCsize = demo_listC.size();

								for ( int k = 0; k < listCsize; k++ )
								{
									code demo_code = null;

									demo_code = (code)demo_listC.elementAt(k);
									if(str_code.equalsIgnoreCase(demo_code.codeName) || str_code.equalsIgnoreCase(demo_code.codeSign)){
										def_code = demo_code;
										flag_code = true;
										break;
									}
								}
							}else{
								flag_code = false;
							}
						}
					}
					
					// A row whose code did not match is still added to the vector below, only
					// without a code set on it.
					if(!flag_code){
						err.addError(row, 2);
					}else{
						demo_point.setCodetoMeasure(def_code);
					}
					demo_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					demo_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					
					try{
						demo_point.autoCalcByTmNoCalib();
						// The geoid height is looked up only when the calculation left geoid_H at
						// zero; a failure here is printed and the point is still kept.
						if(demo_point.geoid_H == 0){
							demo_point.geoid_H = Util.getGeoidHeight(app.getMain_activity(), demo_point); 
						}
						demo_point.setHeightO(demo_point.getHeightO() + demo_point.geoid_H);
					}catch(Exception e){
						e.printStackTrace();
					}
					vec_point.add(demo_point);
				}
				reader.close();
				
			}else{
		    	BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(read_file),"EUC-KR"));		
				String str;
				vec_point.clear();
				err.getErrorList().clear();
				
				int row = 0;
				double[] dTempO = new double[3];

				while ((str = br.readLine()) != null) {
					row ++;
		    			String[] token;
		    			// A line with any tab is split only on tabs, so commas stay inside fields;
		    			// the -1 limit keeps trailing empty fields, so "P1,10,20," gives four
		    			// tokens.
		    			if(str.indexOf("\t") != -1){
		    				token = str.split("\t", -1);
		    			}else{
		    				token = str.split(",", -1); 
		    			}
		    			if(token.length < 3){
		    				err.addError(row, 0);
		    				continue;
		    			}
		    			
		    			measurepoint demo_point = new measurepoint();
		    			demo_point.setMpType(400);
		    			demo_point.setMeasurePointName(Util.convertStrToEmptyTrim(token[0]));
		    			try{
							try{
								dTempO[0]=Double.parseDouble(token[1]);
							}catch (Exception e){
								dTempO[0]=0.0f;
							}
							try{
								dTempO[1]=Double.parseDouble(token[2]);
							}catch (Exception e){
								dTempO[1]=0.0f;
							}
							try{
								dTempO[2]=Double.parseDouble(token[3]);
							}catch (Exception e){
								dTempO[2]=0.0f;
							}
							demo_point.setXYZ(dTempO[0], dTempO[1],dTempO[2]);
		    			}catch (Exception e){
		    				err.addError(row, 1);
		    				continue;
		    			}

						boolean flag_code = false;
						code def_code = null;
						
						String str_code = "";
						
						// Same code rules as the CSV path: fewer than five tokens, a blank code or
						// "none" gives the placeholder code.
						if(token.length < 5){
							def_code = new code();
							def_code.codeIdx = -1 ;
							def_code.codeSign = "";
							def_code.codeName = context.getString(R.string.none) ;
							def_code.codeUri = "";
							def_code.codeType = 0 ;
							flag_code = true;
						}else{
							try{
								str_code = Util.convertStrToEmptyTrim(token[4]);
							}catch (Exception e){
								str_code = "";
							}
							if(str_code.equals(context.getString(R.string.none)) || str_code.equals("")){
								def_code = new code();
								def_code.codeIdx = -1 ;
								def_code.codeSign = "";
								def_code.codeName = context.getString(R.string.none) ;
								def_code.codeUri = "";
								def_code.codeType = 0 ;
								flag_code = true;
							}else{
								if(demo_point.getCode() != null){
									flag_code = false;
									Vector demo_listC = new Vector();
					
									int listCsize = 0;
									demo_listC.addAll(app.getCode_list());
									demo_listC.addAll(app.getBase_code_list());
									listCsize = demo_listC.size();

									for ( int k = 0; k < listCsize; k++ )
									{
										code demo_code = null;

										demo_code = (code)demo_listC.elementAt(k);
										if(str_code.equalsIgnoreCase(demo_code.codeName) || str_code.equalsIgnoreCase(demo_code.codeSign)){
											def_code = demo_code;
											flag_code = true;
											break;
										}
									}
								}else{
									flag_code = false;
								}
							}
						}
						
						if(!flag_code){
							err.addError(row, 2);
						}else{
							demo_point.setCodetoMeasure(def_code);
						}
						demo_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
						demo_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
		    			
		    			try{
		    				demo_point.autoCalcByTmNoCalib();
							if(demo_point.geoid_H == 0){
							    demo_point.geoid_H = Util.getGeoidHeight(app.getMain_activity(), demo_point);
							}
							demo_point.setHeightO(demo_point.getHeightO() + demo_point.geoid_H);
		    			}catch(Exception e){
		    				e.printStackTrace();
		    			}

		    			vec_point.add(demo_point);
				}
				br.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	    	
    	// vec_point and err are created before reading starts, so both messages go out even if
    	// reading stopped early, carrying whatever rows were handled.
    	try{
    		// 1: point list, 2: error info
    		Message msg1 = mHandler.obtainMessage(1, vec_point);
    		Message msg2 = mHandler.obtainMessage(2, err);
    		mHandler.sendMessage(msg1);
    		mHandler.sendMessage(msg2);
    	}catch(Exception e){
    		e.printStackTrace();
    	}

		return null;
	}
}
