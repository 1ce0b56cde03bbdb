/*
 * Static helpers that open the app's measurement, point-list and CAD dialogs, show a few alert
 * popups, and send an activity to settings screens. Each dialog helper builds a new instance and
 * shows it under that dialog class's TAG only when the FragmentManager holds no fragment with that
 * tag. It returns the instance either way. An optional target fragment and request code link the
 * dialog back to the caller, and the short overloads pass null and -1 so no target is set. The
 * navigation helpers choose a screen id from application state and pass it to the activity's
 * viewScreen.
 */
package com.quadaro.smartmagnetts.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.achievement.AchieveCadSettingDialog;
import com.quadaro.fisdrone.view.achievement.AchievementFileSelectPopupDialog;
import com.quadaro.fisdrone.view.achievement.CadSelectColorDialog;
import com.quadaro.fisdrone.view.design.popup.PointManagerPopup;
import com.quadaro.fisdrone.view.design.popup.StakePointManagerPopup;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.measure.popup.TSAngleInputDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSBackSightResultDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSBackSightSettingDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSControllerDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSEdmDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSEnvironmentDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSResectionMeasureDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSResectionSettingDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSSelectPrismDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSValueRotationDialog;

public class MoveDisplay {
    /**
     * Always returns the new instance, even when nothing is shown. With a null FragmentManager the
     * dialog is never attached. When a fragment tagged TSBackSightSettingDialog.TAG already
     * exists, the caller gets a detached object rather than the dialog on screen.
     */
    public static TSBackSightSettingDialog showTSBackSightDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSBackSightSettingDialog popup = new TSBackSightSettingDialog();
        if(fragmentManager == null) {
            return popup;
        }

        // The tag lookup keeps a second copy from stacking when this is called again before the
        // first dialog is removed; only the first call shows anything.
        if (fragmentManager.findFragmentByTag(TSBackSightSettingDialog.TAG) == null) {
            if(targetFragment != null) {
                // The target is set before show so the dialog holds a reference to the caller
                // fragment and the request code. With a null target the request code is dropped.
                popup.setTargetFragment(targetFragment, requestCode);
            }
            popup.show(fragmentManager, TSBackSightSettingDialog.TAG);
        }

        return popup;
    }

    /**
     * The -1 request code is never stored, because the null target skips setTargetFragment.
     */
    public static TSBackSightSettingDialog showTSBackSightDialog(FragmentManager fragmentManager) {
        return showTSBackSightDialog(fragmentManager, null, -1);
    }

    /**
     * Same create, check tag, optionally target, then show sequence, for the backsight result
     * dialog under its own tag.
     */
    public static TSBackSightResultDialog showTSBackSightResultDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSBackSightResultDialog popup = new TSBackSightResultDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSBackSightResultDialog.TAG) == null) {
            if(targetFragment != null) {
                popup.setTargetFragment(targetFragment, requestCode);
            }
            popup.show(fragmentManager, TSBackSightResultDialog.TAG);
        }

        return popup;
    }

    public static TSBackSightResultDialog showTSBackSightResultDialog(FragmentManager fragmentManager) {
        return showTSBackSightResultDialog(fragmentManager, null, -1);
    }

    /**
     * Opens the same dialog class under the same tag as showTSResectionSettingDialog, but can also
     * attach a target. While either one is open, both helpers show nothing.
     */
    public static TSResectionSettingDialog showTSResectionDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSResectionSettingDialog popup = new TSResectionSettingDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSResectionSettingDialog.TAG) == null) {
            if(targetFragment != null) {
                popup.setTargetFragment(targetFragment, requestCode);
            }
            popup.show(fragmentManager, TSResectionSettingDialog.TAG);
        }

        return popup;
    }
    public static TSResectionSettingDialog showTSResectionDialog(FragmentManager fragmentManager) {
        return showTSResectionDialog(fragmentManager, null, -1);
    }

    /**
     * Shows the controller dialog with no target and no arguments; a duplicate call is ignored
     * while one is tagged.
     */
    public static TSControllerDialog showTSConDialog(FragmentManager fragmentManager) {
        TSControllerDialog popup = new TSControllerDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSControllerDialog.TAG) == null) {
            popup.show(fragmentManager, TSControllerDialog.TAG);
        }

        return popup;
    }

    /**
     * Shows TSValueRotationDialog under its own tag, optionally wired to a target fragment.
     */
    public static TSValueRotationDialog showTSTurnDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSValueRotationDialog popup = new TSValueRotationDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSValueRotationDialog.TAG) == null) {
            if(targetFragment != null) {
                popup.setTargetFragment(targetFragment, requestCode);
            }
            popup.show(fragmentManager, TSValueRotationDialog.TAG);
        }

        return popup;
    }
    public static TSValueRotationDialog showTSTurnDialog(FragmentManager fragmentManager) {
        return showTSTurnDialog(fragmentManager, null, -1);
    }

    /**
     * Same pattern for the EDM dialog; the target is optional.
     */
    public static TSEdmDialog showTSEdmDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSEdmDialog popup = new TSEdmDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSEdmDialog.TAG) == null) {
            if(targetFragment != null) {
                popup.setTargetFragment(targetFragment, requestCode);
            }
            popup.show(fragmentManager, TSEdmDialog.TAG);
        }

        return popup;
    }
    public static TSEdmDialog showTSEdmDialog(FragmentManager fragmentManager) {
        return showTSEdmDialog(fragmentManager, null, -1);
    }

    /**
     * Same pattern for the angle input dialog; the target is optional.
     */
    public static TSAngleInputDialog showTSAngleInputDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSAngleInputDialog popup = new TSAngleInputDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSAngleInputDialog.TAG) == null) {
            if(targetFragment != null) {
                popup.setTargetFragment(targetFragment, requestCode);
            }
            popup.show(fragmentManager, TSAngleInputDialog.TAG);
        }

        return popup;
    }
    public static TSAngleInputDialog showTSAngleInputDialog(FragmentManager fragmentManager) {
        return showTSAngleInputDialog(fragmentManager, null, -1);
    }

    /**
     * Always calls setTargetFragment with fileSelectPopupDialog and the fixed request code 102030.
     * A null argument is passed through unchecked.
     */
    public static AchieveCadSettingDialog showCADSettingDialog(FragmentManager fragmentManager, AchievementFileSelectPopupDialog fileSelectPopupDialog) {
        AchieveCadSettingDialog popup = new AchieveCadSettingDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(AchieveCadSettingDialog.TAG) == null) {
            popup.setTargetFragment(fileSelectPopupDialog, 102030);
            popup.show(fragmentManager, AchieveCadSettingDialog.TAG);
        }

        return popup;
    }
    /**
     * The settings dialog becomes the target with request code 100000. callType and selectDefColor
     * travel as int arguments under exactly those key names, so the color dialog has to read the
     * same keys.
     */
    public static CadSelectColorDialog showCADColorDialog(FragmentManager fragmentManager, AchieveCadSettingDialog settingDialog, int callType, int selectDefColor) {
        CadSelectColorDialog popup = new CadSelectColorDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(CadSelectColorDialog.TAG) == null) {

            // The Bundle is built only when the dialog will be shown. A call that finds an
            // existing color dialog passes its values nowhere.
            Bundle bundle = new Bundle();
            bundle.putInt("callType", callType);
            bundle.putInt("selectDefColor", selectDefColor);
            popup.setArguments(bundle);

            popup.setTargetFragment(settingDialog, 100000);
            popup.show(fragmentManager, CadSelectColorDialog.TAG);
        }
        return popup;
    }

    /**
     * Shows the environment dialog with no target or arguments.
     */
    public static TSEnvironmentDialog showTSEnvironmentDialog(FragmentManager fragmentManager) {
        TSEnvironmentDialog popup = new TSEnvironmentDialog();
        if(fragmentManager == null) {
            return popup;
        }

        if (fragmentManager.findFragmentByTag(TSEnvironmentDialog.TAG) == null) {
            popup.show(fragmentManager, TSEnvironmentDialog.TAG);
        }

        return popup;
    }

    /**
     * Same pattern for the prism selection dialog; the target is optional.
     */
    public static TSSelectPrismDialog showTSPrismSelectDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        TSSelectPrismDialog tsSelectPrismDialog = new TSSelectPrismDialog();
        if(fragmentManager == null) {
            return tsSelectPrismDialog;
        }

        if (fragmentManager.findFragmentByTag(TSSelectPrismDialog.TAG) == null) {
            if(targetFragment != null) {
                tsSelectPrismDialog.setTargetFragment(targetFragment, requestCode);
            }

            tsSelectPrismDialog.show(fragmentManager, TSSelectPrismDialog.TAG);
        }

        return tsSelectPrismDialog;
    }
    public static TSSelectPrismDialog showTSPrismSelectDialog(FragmentManager fragmentManager) {
        return showTSPrismSelectDialog(fragmentManager, null, -1);
    }

    /**
     * Same pattern for the point manager popup under PointManagerPopup.TAG.
     */
    public static PointManagerPopup showSelectPopupDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        PointManagerPopup tsSelectPopupDialog = new PointManagerPopup();
        if(fragmentManager == null) {
            return tsSelectPopupDialog;
        }

        if (fragmentManager.findFragmentByTag(PointManagerPopup.TAG) == null) {
            if(targetFragment != null) {
                tsSelectPopupDialog.setTargetFragment(targetFragment, requestCode);
            }

            tsSelectPopupDialog.show(fragmentManager, PointManagerPopup.TAG);
        }

        return tsSelectPopupDialog;
    }

    public static StakePointManagerPopup showSelectStakeListPopupDialog(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        StakePointManagerPopup tsSelectStakeListPopupDialog = new StakePointManagerPopup();
        if(fragmentManager == null) {
            return tsSelectStakeListPopupDialog;
        }

        // Looks up and shows under PointManagerPopup.TAG rather than a tag of its own. An open
        // point manager popup therefore suppresses this one and vice versa, and a lookup by that
        // tag can return either class.
        if (fragmentManager.findFragmentByTag(PointManagerPopup.TAG) == null) {
            if(targetFragment != null) {
                tsSelectStakeListPopupDialog.setTargetFragment(targetFragment, requestCode);
            }

            tsSelectStakeListPopupDialog.show(fragmentManager, PointManagerPopup.TAG);
        }

        return tsSelectStakeListPopupDialog;
    }


    /**
     * Shows the resection setting dialog with no target. It shares its tag with
     * showTSResectionDialog.
     */
    public static TSResectionSettingDialog showTSResectionSettingDialog(FragmentManager fragmentManager) {
        TSResectionSettingDialog tsResectionSettingDialog = new TSResectionSettingDialog();
        if(fragmentManager == null) {
            return tsResectionSettingDialog;
        }

        if (fragmentManager.findFragmentByTag(TSResectionSettingDialog.TAG) == null) {
            tsResectionSettingDialog.show(fragmentManager, TSResectionSettingDialog.TAG);
        }

        return tsResectionSettingDialog;
    }

    public static TSResectionMeasureDialog showTSResectionMeasureDialog(FragmentManager fragmentManager, Bundle bundle) {
        TSResectionMeasureDialog tsResectionMeasureDialog = new TSResectionMeasureDialog();
        if(fragmentManager == null) {
            return tsResectionMeasureDialog;
        }

        // The bundle is attached only when the dialog is actually shown; a null bundle leaves it
        // with no arguments.
        if (fragmentManager.findFragmentByTag(TSResectionMeasureDialog.TAG) == null) {
            tsResectionMeasureDialog.setArguments(bundle);
            tsResectionMeasureDialog.show(fragmentManager, TSResectionMeasureDialog.TAG);
        }

        return tsResectionMeasureDialog;
    }

    public static void showNoTargetPopup(Activity activity) {
        // One-button message. The null listener means confirm only closes it. Any exception from
        // building or showing it is swallowed, so the caller gets no sign that nothing appeared.
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.ts_autotarget_no);
            builder.setPositiveButton(R.string.confirm, null);
            builder.create().show();
        } catch (Exception e) {}
    }


    public static void showTimeoutPopup(Activity activity) {
        // Same single-confirm popup for the timeout message, and failures are silently swallowed
        // in the same way.
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.ts_timeout);
            builder.setPositiveButton(R.string.confirm, null);
            builder.create().show();
        } catch (Exception e) {}
    }

    /**
     * 측설 HD 오차 확인 팝업.
     * 메시지의 "[#1]", "[#2]"를 각각 hd, disp 값으로 치환하여 보여줌.
     */
    public static void showStakeoutHdErrorPopup(Activity activity, String hd, String disp, DialogInterface.OnClickListener onClickListener) {
        try {
            // String.replace swaps every literal occurrence of each placeholder. A null hd or disp
            // makes replace throw, which the catch swallows, so no popup appears.
            String body = ConstantValueBase.getString(R.string.ts_stakeout_error_check);
            body = body.replace("[#1]", hd);
            body = body.replace("[#2]", disp);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(body);
            builder.setTitle(R.string.ts_stakeout_error_title);
            // Only confirm runs onClickListener. Cancel, labelled from another module's string
            // resources, just closes.
            builder.setPositiveButton(R.string.confirm, onClickListener);
            builder.setNegativeButton(dji.midware.R.string.cancel, null);
            builder.create().show();
        } catch (Exception e) {}
    }


    public static void moveEquipSetting(Activity activity) {
        // Both casts are unchecked and uncaught. An activity that does not implement
        // ViewInterface, or an application that is not SmartMGApplication, throws
        // ClassCastException.
        SmartMGApplication mgApplication = (SmartMGApplication) activity.getApplicationContext();
        ViewInterface vif = (ViewInterface) activity;
        // The off-work state alone decides which of the two screen ids is opened.
        if(mgApplication.isOffWork()) {
            vif.viewScreen(50210, null);
        } else {
            vif.viewScreen(50200, null);
        }
    }

    public static void moveMeasureValueSetting(Activity activity, Bundle bundle) {
        SmartMGApplication mgApplication = (SmartMGApplication) activity.getApplicationContext();
        ViewInterface vif = (ViewInterface) activity;

        // TS mode picks the screen id, and the bundle goes unchanged to whichever screen is
        // chosen.
        if(GLV.checkTSMode()) {
            vif.viewScreen(5050000, bundle);
        } else {
            vif.viewScreen(50500, bundle);
        }
    }

    public static void moveMeasureValueSetting(Activity activity) {
        // Opens the measure value screen with no bundle.
        moveMeasureValueSetting(activity, null);
    }
}
