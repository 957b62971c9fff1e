/*
 * Shows the stored faces from FaceSqlManager in a three-column grid. A tap either opens a face in
 * GenerateSuccessFragment or, once editing is switched on from the title-bar menu, marks faces so
 * they can be deleted. A three-state mode (not editing, editing with nothing marked, editing with
 * something marked) decides what taps do, and switchMode keeps the menu label in step with it.
 * getData refills the shared mFaceItems list that the adapter draws from; it runs when the view is
 * created, after a deletion and on every MeFaceChangedEvent. Each FaceEntry's selected flag,
 * together with the mSelectNum counter, records the current selection.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.QuickAdapter;
import com.selritra.drunbility.adapter.ViewHolder;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.db.FaceEntry;
import com.selritra.drunbility.db.FaceSqlManager;
import com.selritra.drunbility.event.MeFaceChangedEvent;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.fragment.GenerateSuccessFragment;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.utils.ToastUtils;
import com.selritra.drunbility.utils.UriUtils;
import com.selritra.drunbility.utils.Verify;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class MeFaceFragment extends BaseFragment {

    private static final String TAG = "MeFaceFragment";

    /**
     * Values stored in mEditMode; only onMenuClick, the item click handler and getData move
     * between them, always through switchMode, and EDIT_SELECT_MODE means at least one entry is
     * marked.
     */
    private static final byte UN_EDIT_MODE        = 0x00;
    private static final byte EDIT_MODE           = 0x01;
    private static final byte EDIT_SELECT_MODE    = 0x02;

    /**
     * Number of entries whose selected flag is true; the click handler keeps it in step with the
     * flags, and it is reset to 0 when the list reloads or a deletion succeeds.
     */
    private int mSelectNum = 0;
    /**
     * Captured on the first onMenuClick; switchMode writes its label, which works because both
     * edit modes can only be reached after that first tap.
     */
    private MenuItem mMenuItem;
    private byte mEditMode = UN_EDIT_MODE;
    private GridView mGridView;

    /**
     * The same list instance the adapter was built with, so getData and the click handler change
     * it in place and then call notifyDataSetChanged rather than replacing the adapter.
     */
    private List<FaceEntry> mFaceItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // MeFaceChangedEvent for the whole fragment lifetime and not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = view.findViewById(R.id.grid_view);
        mGridView.setNumColumns(3);

        mFaceItems = new ArrayList<>();
        // Each cell loads the entry's image and shows the selection marker only in the two edit
        // modes; the marker's drawable follows the entry's selected flag.
        QuickAdapter<FaceEntry> adapter = new QuickAdapter<FaceEntry>(getContext(),mFaceItems, R.layout.item_mine_face_item) {
            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull FaceEntry item, int position) {
                helper.setListViewImage(R.id.face_img, UriUtils.uriToUrlOrNull(item.imageUri));
                helper.showOrHideView(R.id.image_select,mEditMode != UN_EDIT_MODE);
                ImageView imageSelect = helper.getView(R.id.image_select);
                if (item.selected){
                    imageSelect.setImageResource(R.mipmap.drunbility_item_mine_face_selected);
                }else {
                    imageSelect.setImageResource(R.mipmap.drunbility_item_mine_face_unselect);
                }
            }
        };
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In either edit mode a tap toggles the entry's flag and adjusts mSelectNum. For
                // example, marking two faces and then unmarking one leaves 1, so the menu stays on
                // delete; unmarking the last one drops back to EDIT_MODE.
                if (mEditMode  != UN_EDIT_MODE){
                    boolean select = !mFaceItems.get(position).selected ;
                    mFaceItems.get(position).selected = select;
                    if (select){
                        mSelectNum++;
                    }else {
                        mSelectNum--;
                    }
                    if (mSelectNum > 0){
                        switchMode(EDIT_SELECT_MODE);
                    }else {
                        switchMode(EDIT_MODE);
                    }
                    ((QuickAdapter)mGridView.getAdapter()).notifyDataSetChanged();
                }else {
                    // Outside edit mode the tap hands the face's image URI to
                    // GenerateSuccessFragment under the key "extra_uri".
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_uri", mFaceItems.get(position).imageUri);
                    startFragment(GenerateSuccessFragment.class,bundle);
                }
            }
        });
        getData();
    }

    /**
     * Loads every stored face and replaces the grid contents; the empty-state text is shown when
     * the query fails or returns null or an empty list.
     */
    private void getData(){
        Observable.create(new OnSubscribeImpl<List<FaceEntry>>() {
            @Override
            public List<FaceEntry> execute() throws Exception {
                return FaceSqlManager.get().findAll();
            }
        }).subscribe(new SubscriberHandler<List<FaceEntry>>() {
            @Override
            public void onSuccess(List<FaceEntry> response) throws Exception {
                // A reload discards the old entries along with their selected flags, so the
                // counter is zeroed and a delete-ready state falls back to plain edit mode to
                // match.
                mFaceItems.clear();
                mSelectNum = 0;
                if (mEditMode == EDIT_SELECT_MODE){
                    switchMode(EDIT_MODE);
                }
                if (response == null || response.size() == 0){
                    findViewById(R.id.text_no_data).setVisibility(View.VISIBLE);
                }else {
                    mFaceItems.addAll(response);
                    findViewById(R.id.text_no_data).setVisibility(View.GONE);
                }
                ((QuickAdapter)mGridView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                findViewById(R.id.text_no_data).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Each tap moves the mode on: not editing goes to editing, editing with nothing marked goes
     * back to not editing, and editing with marks deletes them. The grid is then redrawn so the
     * markers appear or vanish, and the tap is recorded as a statistics event.
     */
    public void onMenuClick(MenuItem menuItem) {
        if (mMenuItem == null){
            mMenuItem = menuItem;
        }
        switch (mEditMode){
            case UN_EDIT_MODE:
                switchMode(EDIT_MODE);
                break;
            case EDIT_MODE :
                switchMode(UN_EDIT_MODE);
                break;
            case EDIT_SELECT_MODE :
                deleteFaceItem();
                break;
        }
        ((QuickAdapter)mGridView.getAdapter()).notifyDataSetChanged();
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(),"emoji_mine_edit");
    }

    private void switchMode(byte mode){
        mEditMode = mode;
        switch (mode){
            case UN_EDIT_MODE:
                mMenuItem.setText(R.string.edit);
                break;
            case EDIT_MODE :
                mMenuItem.setText(R.string.complete);
                break;
            case EDIT_SELECT_MODE :
                mMenuItem.setText(R.string.delete);
                break;
        }
    }

    /**
     * Collects the marked entries from mFaceItems and removes them by ID, passing removeByID's
     * result to Verify.checkArgument; the collected list becomes the response whose size the toast
     * reports.
     */
    private void deleteFaceItem(){
        Observable.create(new OnSubscribeImpl<List<FaceEntry>>() {
            @Override
            public List<FaceEntry> execute() throws Exception {
                List<FaceEntry> faceEntries = new ArrayList<>();
                for (FaceEntry faceItem : mFaceItems) {
                    if (faceItem.selected){
                        faceEntries.add(faceItem);
                    }
                }
                Verify.checkArgument(FaceSqlManager.get().removeByID(faceEntries));
                return faceEntries;
            }
        }).subscribe(new SubscriberHandler<List<FaceEntry>>() {
            @Override
            public void onSuccess(List<FaceEntry> response) throws Exception {
                // Reports how many entries were removed (three marked faces give 3 in the
                // delete_info text), then reloads the list and returns to the non-editing state.
                ToastUtils.showShotMessage(getContext(), String.format(getString(R.string.delete_info),response.size()));
                mSelectNum = 0;
                getData();
                switchMode(UN_EDIT_MODE);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_me_face;
    }

    /**
     * Any MeFaceChangedEvent posted to the default EventBus triggers a fresh reload, delivered on
     * the main thread as the onEventMainThread name tells this EventBus to do.
     */
    public void onEventMainThread(MeFaceChangedEvent event){
        getData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
