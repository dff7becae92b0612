package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Appnext ad SDK, which no registry here serves: a rewarded video ad. It keeps the
 * reward details and shows them when the video is shown.
 */
public class RewardedVideo extends Ad {
    private final Map<String, String> mRewards = new LinkedHashMap<String, String>();

    public RewardedVideo(Context context, String placementId, RewardedConfig config) {
        super(context, placementId, config);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        mOnVideoEnded = callback;
    }

    public void setRewardsTransactionId(String transactionId) {
        mRewards.put("transactionId", transactionId);
    }

    public void setRewardsUserId(String userId) {
        mRewards.put("userId", userId);
    }

    public void setRewardsRewardTypeCurrency(String currency) {
        mRewards.put("currency", currency);
    }

    public void setRewardsAmountRewarded(String amountRewarded) {
        mRewards.put("amountRewarded", amountRewarded);
    }

    public void setRewardsCustomParameter(String customParameter) {
        mRewards.put("customParameter", customParameter);
    }

    @Override
    protected String describe() {
        return super.describe() + " rewards " + mRewards;
    }
}
