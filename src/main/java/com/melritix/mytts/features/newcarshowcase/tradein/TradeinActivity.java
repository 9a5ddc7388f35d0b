package com.melritix.mytts.features.newcarshowcase.tradein;

import android.app.Activity;
import android.content.Intent;

import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.utils.RequestCode;

/**
 * Trade-in from a car page: the appraisal of the user's car, which ends with the trade-in request and
 * answers RESULT_OK to the car page under RequestCode.TRADE_IN.
 */
public class TradeinActivity extends AppraisalAutoHostActivity {

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TradeinActivity.class), RequestCode.TRADE_IN);
    }
}
