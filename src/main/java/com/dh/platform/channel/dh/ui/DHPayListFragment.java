/*
 * Dialog fragment that lists pay options and starts a payment for the chosen one. newInstance
 * allows one live instance at a time through a static field that onDestroy clears; the caller then
 * sets the callback and pay info and calls showDialog. Rows come from the channel ids in the
 * arguments and are drawn from the server's pay list when setOPayInfo supplied one, otherwise from
 * local resources. A tap goes through PayItemClickListener to itemClick, which starts a union or
 * web payment; union results reach the callback as request code 2 with result 0 or 1.
 */
package com.dh.platform.channel.dh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.dh.DHPlatform2dh;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHOverseaPayInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformPrefs;

import net.tsz.afinal.FinalBitmap;

public class DHPayListFragment extends DialogFragment {
    /**
     * Set by newInstance and cleared in onDestroy; while it is non-null, newInstance refuses to
     * build another list.
     */
    private static DHPayListFragment fragment;
    private View mContainer;
    private GridView mGridView;
    private ListView mListView;
    private IDHSDKCallback mCallback;
    private DHPlatformPayInfo mPayInfo;
    private DHOverseaPayInfo mOPayInfo;
    /**
     * Pay type ids as strings, such as "1" or "6"; their count is the adapter's row count in both
     * modes.
     */
    private String[] mChannels;
    private PayListAdapter mAdapter;
    private Context ctx;

    /**
     * Request code 2 marks a pay result and result code 0 means success; if no callback is set,
     * the result is dropped.
     */
    public void callbackOk(String reason) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(2, 0, reason);
        }
    }

    /**
     * Same as callbackOk but with result code 1; it is used for a cancel, a missing union and a
     * failed pay.
     */
    public void callbackFail(String reason) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(2, 1, reason);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Clearing the static instance here lets newInstance build the next list.
        DHPayListFragment.fragment = null;
    }

    public void dismiss() {
        super.dismiss();
    }

    public void onAttach(Activity activity) {
        DHUIHelper.setLanguage(activity);

        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback and pay info, which live only in fields,
        // across a configuration change.
        setRetainInstance(true);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Stays null without arguments, which leaves the adapter empty.
            mChannels = bundle.getStringArray("channels");
        }
    }

    /**
     * A grid in landscape, a list in portrait; the cancel button and a tap beside the list cancel.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(DHResourceUtils.getLayout("dh_pay_list_fragment", ctx), container, false);
        mContainer = view.findViewById(DHResourceUtils.getId("dh_pay_list_container", ctx));
        mGridView = (GridView) view.findViewById(DHResourceUtils.getId("dh_pay_list_grid", ctx));
        mListView = (ListView) view.findViewById(DHResourceUtils.getId("dh_pay_list_list", ctx));
        mAdapter = new PayListAdapter();
        // Orientation is checked only here, so the grid or list choice follows the orientation
        // when the view is created.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListView.setVisibility(View.GONE);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new PayItemClickListener(this));
        } else {
            mGridView.setVisibility(View.GONE);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new PayItemClickListener(this));
        }
        view.findViewById(DHResourceUtils.getId("dh_pay_list_cancel", ctx)).setOnClickListener(new CancelButtonClickListener(this));
        // The container is the area around the list, so a tap there cancels just like the button.
        mContainer.setOnClickListener(new CancelContainerClickListener(this));
        return view;
    }

    public void onResume() {
        DHUIHelper.setLanguage(this.getActivity());
        super.onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHUIHelper.setLanguage(this.getActivity());
    }

    @SuppressLint("NewApi")
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.v("onViewStateRestored");
        // When the caller's pay info is not present, for example after the process was recreated,
        // the list closes without sending any callback result instead of paying without an order.
        if (getActivity() == null || mPayInfo == null) {
            dismissDialog();
        }
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d("onCancelDialog");
        // Back press and touch outside report a cancel here; closing through dismissDialog does
        // not pass through this method.
        callbackFail("user cancel");
    }

    public void onStart() {
        super.onStart();
        Log.d("onStart");
        adapterSize();
    }

    /**
     * 屏幕适配调整
     */
    public void adapterSize() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog window spans the full screen width.
        lp.width = -1;
        window.setAttributes(lp);
    }

    public void showDialog(Activity activity) {
        // The tag names this fragment in the activity's fragment manager.
        this.show(activity.getFragmentManager(), "dh_pay_list_fragment");
    }

    public void dismissDialog() {
        // Allowing state loss lets pay callbacks close the list after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public void setCallback(IDHSDKCallback callback) {
        this.mCallback = callback;
    }

    public void setPayInfo(DHPlatformPayInfo payinfo) {
        mPayInfo = payinfo;
    }

    public void setOPayInfo(DHOverseaPayInfo oPayInfo) {
        mOPayInfo = oPayInfo;
    }

    /**
     * Null while another pay list is still up.
     */
    public static DHPayListFragment newInstance(String[] channels) {
        // Returns null instead of a second dialog, so two pay lists never show at once; callers
        // must handle null.
        if (fragment != null) {
            return null;
        }
        fragment = new DHPayListFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("channels", channels);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With the server's list the row's pay method is used; otherwise the row is a pay type id whose
     * union pays.
     */
    final void itemClick(AdapterView<?> view, View item, int position, long id) {
        // With the server's list, position indexes its payList rather than mChannels.
        if (mOPayInfo != null) {
            payUnion(position, mOPayInfo);
            return;
        }
        Activity activity = getActivity();
        // Example: with mChannels {"1","6"}, position 1 gives PayType(6), whose channel name
        // selects the union; a non-numeric id throws NumberFormatException.
        IDHPlatformUnion union = PlatformPrefs.getUnionByChannel(
                new PlatformConstants.PayType(Integer.valueOf(mChannels[position])).getChannel());
        if (union != null) {
            // ActivityPayCallback forwards to PayListCallback, which reports the result and calls
            // dismissDialog again.
            union.pay(activity, mPayInfo, new ActivityPayCallback(this, activity));
        } else {
            callbackFail("no pay union for " + mChannels[position]);
        }
        // The list closes right after the pay starts or fails; the union's result still arrives
        // later through the callback.
        dismissDialog();
    }

    /**
     * Pays with entry position of the server's list: typeId 0 through the union named payName, any
     * other on its web page.
     */
    public void payUnion(int position, DHOverseaPayInfo payInfo) {
        DHOverseaPayInfo.PayItem item = payInfo.payList.get(position);
        // typeId 0 marks a union pay, the same test savePayTypes uses when saving pay types.
        if (item.typeId == 0) {
            IDHPlatformUnion union = PlatformPrefs.getUnionByChannel(item.payName);
            if (union != null) {
                union.pay(getActivity(), mPayInfo, new PayListCallback(this));
                // Returns without closing the list, because PayListCallback closes it once the
                // union reports.
                return;
            }
            callbackFail("no pay union for " + item.payName);
        } else {
            // No result reaches mCallback from this path; the list simply closes after the web pay
            // is opened.
            DHPlatform2dh.getInstance().payWeb(getActivity(), mPayInfo, item);
        }
        dismissDialog();
    }

    private class PayListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows mChannels even when the rows are drawn from the server's list.
            return mChannels == null ? 0 : mChannels.length;
        }

        @Override
        public String getItem(int position) {
            return mChannels == null ? null : mChannels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = getActivity();
            PayListHolder holder;
            // A new row view is inflated once and its subviews are cached in a holder tag, so
            // recycled rows skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(activity, DHResourceUtils.getLayout("dh_pay_list_item", activity), null);
                holder = new PayListHolder();

                holder.payItem = convertView.findViewById(DHResourceUtils.getId("dh_pay_list_item", activity));
                holder.payImg = (ImageView) convertView.findViewById(DHResourceUtils.getId("dh_pay_item_img", activity));
                holder.payTitle = (TextView) convertView.findViewById(DHResourceUtils.getId("dh_pay_item_title",
                        activity));
                holder.payDesc = (TextView) convertView.findViewById(DHResourceUtils.getId("dh_pay_item_desc", activity));
                Configuration mConfiguration = convertView.getContext().getResources().getConfiguration();
                int orientation = mConfiguration.orientation;
                mAdapter = new PayListAdapter();
                convertView.setTag(holder);
            } else {
                holder = (PayListHolder) convertView.getTag();
            }
            String type = getItem(position);
            // An empty id leaves a recycled row showing its previous content.
            if (!DHTextUtils.isEmpty(type)) {
                DHUIHelper.setLanguage(activity);
                if (mOPayInfo != null && mOPayInfo.payList != null) {
                    FinalBitmap.create(activity).display(holder.payImg, mOPayInfo.payList.get(position).icon);

                    holder.payTitle.setText(mOPayInfo.payList.get(position).payName + "");
                    // Example: the upay entry with dhPoint 120 shows "Balance:120" in bold; with a
                    // dhPoint of 0 it shows its remark instead.
                    if ("upay".equals(mOPayInfo.payList.get(position).payName) && mOPayInfo.dhPoint > 0) {
                        holder.payDesc.setText("Balance:" + mOPayInfo.dhPoint);
                        holder.payDesc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        holder.payDesc.setText(mOPayInfo.payList.get(position).remark + "");
                        // The typeface is reset because a recycled row may still be bold from a
                        // upay entry.
                        holder.payDesc.setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    // Local resources are found by channel name: dh_pay_<channel>_icon,
                    // dh_pay_<channel> and dh_pay_<channel>_desc.
                    String channel = new PlatformConstants.PayType(Integer.valueOf(type).intValue()).getChannel();
                    int resId = DHResourceUtils.getDrawable("dh_pay_" + channel + "_icon", activity);
                    holder.payImg.setImageResource(resId);

                    holder.payTitle.setText(DHResourceUtils.getString("dh_pay_" + channel, activity));
                    holder.payDesc.setText(DHResourceUtils.getString("dh_pay_" + channel + "_desc", activity));
                }
            }
            return convertView;
        }

        class PayListHolder {
            View payItem;
            ImageView payImg;
            TextView payTitle;
            TextView payDesc;
        }
    }
}
