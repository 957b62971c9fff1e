/*
 * Default ShareHandler: the gallery platform goes through ShareGalleryKit with the share params,
 * every other platform goes through the authorization SDK's share call, and the call's result is
 * returned.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import com.tellario.authorization.AuthorizeSDK;

class DefaultShareHandler implements ShareHandler {

    private static final String LOG_TAG = "DefaultShareHandler:";

    @Override
    public boolean execute(Passage passage) {
        PlatformType platformType = passage.getPlatformType();
        return platformType == PlatformType.GALLERY
                ? new ShareGalleryKit(passage.getShareParams()).share()
                : AuthorizeSDK.getAPI().share(passage.getPlatformType().toAuthorizeType(),
                passage.getActivity(),passage.getShareContent(),passage.getShareCallback());
    }
}
