/*
 * Form for a contribution, with a contact field, a recommendation field, an ImageComponent and a
 * send button. ObtainImageManager is registered in onCreate, given every activity result and
 * unregistered in onDestroy, so it works with this fragment for the fragment's lifetime. Sending
 * first checks the contact text and the image component. It then runs a task through Observable
 * while a loading dialog is shown, toasts the task's message and closes the screen.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.ObtainImageManager;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.ui.widget.drunbilitywidget.ImageComponent;
import com.selritra.drunbility.utils.ToastUtils;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class ContributeFragment extends BaseFragment {

    private static final String TAG = "ContributeFragment";

    private EditText    mContactContent;

    private EditText    mRecommendContent;

    private ImageComponent mImageComponent;

    private Button      mSendAction;

    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy and with the forwarding in onActivityResult.
        ObtainImageManager.getDefault().register(this);
        // The dialog is created once here and is then only shown and dismissed by the send task.
        mLoadingDialog = LoadingDialog.launch(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitle(R.string.contribute_there_rewards);

        mContactContent = (EditText) findViewById(R.id.link_method);
        mRecommendContent = (EditText) findViewById(R.id.recommendation);
        mImageComponent = (ImageComponent) findViewById(R.id.image_component);
        mSendAction = (Button) findViewById(R.id.send_action);

        mImageComponent.setHint(R.string.add_material_image);

        // The fragment itself is the listener, and onClick dispatches by view.
        mSendAction.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == mSendAction) {
            sendContribute();
        }
    }

    private void sendContribute() {

        String s = mContactContent.getText().toString();
        // An empty contact stops the send with a prompt; the recommendation text is not checked.
        if(TextUtils.isEmpty(s)) {
            ToastUtils.showShotMessage(getContext(), R.string.please_enter_a_contact);
            return;
        }

        // When the image component's check fails, the send stops with no message from this method.
        if(!mImageComponent.check()) {
            return;
        }

        // The task waits 3000 ms and returns a fixed thank-you message. onStart shows the dialog,
        // onSuccess toasts the message and finishes the screen, and onFinally dismisses the
        // dialog.
        Observable.create(new OnSubscribeImpl<String>(){

            @Override
            public String execute() throws Exception {
                SystemClock.sleep(3000);
                return "感谢你的投稿,我们会尽快处理~";
            }
        }).subscribe(new SubscriberHandler<String>(){

            @Override
            public void onStart() {
                super.onStart();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(String s) throws Exception {
                ToastUtils.showShotMessage(getContext(), s);
                finish();
            }

            @Override
            protected void onFinally(String s) {
                super.onFinally(s);
                mLoadingDialog.dismiss();
            }
        });
}

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_contribute;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded together with this fragment, which has been registered with
        // ObtainImageManager since onCreate.
        ObtainImageManager.getDefault().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the registration made in onCreate.
        ObtainImageManager.getDefault().unregister(this);

    }
}
