package com.dh.ad.channel.topon;

import android.app.Activity;

import com.dh.ad.AdChannel;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.ad.provider.AdProvider;
import com.dh.callback.IDHSDKCallback;

/**
 * Singleton channel that keeps the last activity and callback given to couldPlayAd or playAd.
 */
public class DHAd2topon extends AdChannel{
    private static DHAd2topon instance = new DHAd2topon();

    private Activity mActivity;
    private IDHSDKCallback mCallback;

    private ADTopon adTopon;
    private DHAd2topon(){}

    public static DHAd2topon getInstance(){
        return instance;
    }
    
    private boolean isReady(){return null != adTopon && adTopon.isReady();}

    @Override
    public void init(final Activity activity, final IDHSDKCallback listener) {
        mActivity = activity;
        mCallback = listener;
        adTopon = new ADTopon(activity);
        loadAd();
        listener.onDHSDKResult(0, 0, "topon init");
    }
    
    /**
     * Both overloads taking DHAdPlayInfo are empty, so calls with that type have no effect.
     */
    @Override
    public void playAd(Activity context, DHAdPlayInfo adInfo, IDHSDKCallback listener){}
    
    @Override
    public void isReady(final Activity act, final DHAdPlayInfo adInfo, final IDHSDKCallback listener){}

    @Override
    public void onDestroy(Activity activity){
    }
    
    @Override
    public void couldPlayAd(final Activity act, final String placementId, final int adType,
            final IDHSDKCallback listener) {
        mActivity = act;
        mCallback = listener;

        // When ready, reports code 25 with status 0 at once; otherwise it only loads the
        // placement and sends no callback.
        if (isReady()){
    		mCallback.onDHSDKResult(25, 0, "ad is ready");
    	}else if (null != adTopon){
    		adTopon.setPlacementId(placementId);
    	}
    }
    /*
     * getAD
     */
    private void loadAd(){
    	if(null != adTopon && !isReady() ){
    		com.dh.logsdk.log.Log.d("getAD");
    		adTopon.setPlacementId("");
    	}
    }

    @Override
    public void playAd(final Activity act, final String placementId, final int adType,
            final IDHSDKCallback listener) {
        // Stores the latest activity and listener first, so the play callback goes to this caller.
        mActivity = act;
		mCallback = listener;
    	if (null == adTopon) {
    		AdProvider.playAd(act, null, mCallback);
    	} else {
    		adTopon.playAd(mCallback);
    	}
    }
    
}
