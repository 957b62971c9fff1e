/*
 * A dialog fragment that offers ways to unlock a CategoryItem read from the "extra_data" argument:
 * watching a video advert, or paying through DrunbilityPayFragment. Each button records an unlock
 * type and starts an activity for result. onActivityResult then stamps that type on the item,
 * reports success through OnUnlockCallback and dismisses. Build it with launch, set the callback,
 * then call show(); show and dismiss print exceptions instead of throwing them.
 */
package com.selritra.drunbility.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.ui.activity.VideoAdvertActivity;
import com.selritra.drunbility.ui.fragment.DrunbilityPayFragment;
import com.selritra.drunbility.utils.ToastUtils;
import com.zenbevia.gdtadvert.GdtAdvert;

public class UnlockDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "UnlockDialog";

    private Button mAdvertUnlock ,mCommentUnlock, mPayUnlock;
    private TextView mUnlockDesc;
    private ImageButton mDialogClose;
    private long mStartCommentTime = -1l;

    /**
     * mUnlockedType stays null until a button sets it, and mUnlockResult starts as "" so the
     * callback gets an empty string when no pay result arrives.
     */
    private String mUnlockedType ,mUnlockResult = "";

    /**
     * Request codes that tell the advert and pay results apart in onActivityResult.
     */
    public final static int UNLOCK_ADVERT_REQUEST_CODE = 0x00000030;
    public final static int UNLOCK_PAY_REQUEST_CODE = 0x00000020;

    private boolean mHasAppComment;
    private CategoryItem mCategoryItem;
    private FragmentManager mFragmentManager;
    private OnUnlockCallback mOnUnlockCallback;

    public static UnlockDialog launch(FragmentManager fragmentManager, CategoryItem item){
        Bundle bundle = new Bundle();
        // Stored under "extra_data", the key onCreate reads back.
        bundle.putSerializable("extra_data", item);
        return UnlockDialog.launch(fragmentManager, bundle);
    }

    /**
     * Only builds the fragment; nothing appears until show() uses the stored manager.
     */
    public static UnlockDialog launch(FragmentManager fragmentManager, Bundle parameters){
        UnlockDialog unlockDialog = new UnlockDialog();
        unlockDialog.setFragmentManager(fragmentManager);
        unlockDialog.setArguments(parameters);
        return unlockDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Without arguments mCategoryItem stays null, and onActivityCreated then changes no
            // option's visibility.
            mCategoryItem = (CategoryItem) getArguments().getSerializable("extra_data");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_drunbility_unlock,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnlockDesc = view.findViewById(R.id.unlock_desc);
        mAdvertUnlock = view.findViewById(R.id.unlock_advert_unlock);
        mCommentUnlock = view.findViewById(R.id.unlock_comment_unlock);
        mPayUnlock = view.findViewById(R.id.unlock_pay_unlock);
        mDialogClose = view.findViewById(R.id.dialog_close);
        mAdvertUnlock.setOnClickListener(this);
        mPayUnlock.setOnClickListener(this);
        mDialogClose.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pay label is first formatted with 0 and is replaced by the real price below when pay
        // unlock is offered.
        mPayUnlock.setText(getResources().getString(R.string.pay_unlock, Integer.valueOf(0)));
        // Options are shown only when the item's checkUnlock passes, and the advert option also
        // needs the advert library's check on this fragment to pass.
        if(mCategoryItem != null && mCategoryItem.checkUnlock()){
            int unlockTypeCount = 0;
            if(mCategoryItem.hasWatchAd() && GdtAdvert.getInstance().check(this)){
                mAdvertUnlock.setVisibility(View.VISIBLE);
                unlockTypeCount ++;
            }
            if(mCategoryItem.hasPayUnlock()){
                mPayUnlock.setVisibility(View.VISIBLE);
                mPayUnlock.setText(getResources().getString(R.string.pay_unlock, mCategoryItem.priceFormat()));
                unlockTypeCount ++;
            }
            // With exactly one option shown, the description switches to the single-option text;
            // with none or two shown, it keeps the layout's text.
            if(unlockTypeCount == 1){
                mUnlockDesc.setText(R.string.pay_now_unlock);
            }
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setOnUnlockCallback(OnUnlockCallback callback) {
        this.mOnUnlockCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Compares view identity against the fields found in onViewCreated.
        if(v == mAdvertUnlock){
            mUnlockedType = "watchAd";
            // Started from the fragment, so the result returns here with
            // UNLOCK_ADVERT_REQUEST_CODE.
            startActivityForResult(new Intent(getContext(), VideoAdvertActivity.class), UNLOCK_ADVERT_REQUEST_CODE);
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "ads_unlock");
        }else if(v == mCommentUnlock){
            // Opens the store page for this app's own package. The type and mHasAppComment are set
            // only if some activity can handle the Intent; otherwise a toast is shown. The
            // statistics event fires in both cases.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(goToMarket.resolveActivity(getActivity().getPackageManager()) != null){
                getActivity().startActivity(goToMarket);
                mUnlockedType = "comment";
                mHasAppComment = true;
            }else {
                ToastUtils.showShotMessage(getActivity(), R.string.drunbility_app_comment_not_market);
            }
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "comment_unlock");
        }else if(v == mPayUnlock){
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_order_info", mCategoryItem);
            // Goes through BaseDialogFragment.startFragmentForResult, so the pay screen's result
            // comes back here with UNLOCK_PAY_REQUEST_CODE; the item travels under
            // "extra_order_info".
            startFragmentForResult(UNLOCK_PAY_REQUEST_CODE, DrunbilityPayFragment.class, bundle);
            mUnlockedType = "money";
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "paid_unlock");
        }else if(v == mDialogClose){
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a paid result, "pay_result" is read from the data, and "" is kept when the data or
        // the extra is missing. Then the type is stamped, success is reported and the dialog
        // dismisses. With no callback set nothing happens and the dialog stays open.
        if(requestCode == UNLOCK_PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            if(mOnUnlockCallback != null) {
                if(data != null) {
                    mUnlockResult = data.getStringExtra("pay_result");
                    if(mUnlockResult == null) {
                        mUnlockResult = "";
                    }
                }
                mCategoryItem.unlockedType = mUnlockedType;
                mOnUnlockCallback.onUnlockSuccess(mCategoryItem, mUnlockResult);
                dismiss();
            }
        }else if(requestCode == UNLOCK_ADVERT_REQUEST_CODE){
            if(resultCode == Activity.RESULT_OK) {
                if(mOnUnlockCallback != null) {
                    mCategoryItem.unlockedType = mUnlockedType;
                    mOnUnlockCallback.onUnlockSuccess(mCategoryItem, mUnlockResult);
                    dismiss();
                }
            }else if(resultCode == VideoAdvertActivity.RESULT_LOAD_ERROR){
                // the video advert could not be loaded
                ToastUtils.showShotMessage(getContext(), R.string.advert_load_error);
            }
        }
    }

    public void show(){
        // Shows only when a manager was supplied and the fragment is not already added, so
        // repeated calls add no second copy.
        if(mFragmentManager != null && !isAdded()){
            try {
                show(mFragmentManager, TAG);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from the base dismiss is printed rather than rethrown, so the dismiss
            // calls in onClick and onActivityResult do not throw.
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStartCommentTime = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The item arrives with unlockedType set, and unlockResult is never null, because it starts as
     * "" and a null extra is replaced by "".
     */
    public interface OnUnlockCallback{
        void onUnlockSuccess(CategoryItem categoryItem, String unlockResult);
    }
}
