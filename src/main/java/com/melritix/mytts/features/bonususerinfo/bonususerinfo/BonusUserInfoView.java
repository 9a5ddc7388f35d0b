/*
 * Gathers what BonusUserInfoPresenter needs from its screen. Loading indicator and network stub
 * control come from the extended interfaces, along with showing loaded data and opening level
 * info.
 */
package com.melritix.mytts.features.bonususerinfo.bonususerinfo;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.BonusUserInfo;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface BonusUserInfoView extends NetworkConnectionErrorView, LoadingView {

    void setDataScreen(BonusUserInfo bonusUserInfo);

    void openBonusLevelInfo();
}
